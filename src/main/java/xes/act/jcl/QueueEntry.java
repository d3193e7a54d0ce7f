package xes.act.jcl;

/**
 * One job of a printer queue, as listed by the printer.
 */
public class QueueEntry {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /** States of jobs that are over: they stay listed but no longer print. */
    private static final String[] DONE_STATES = { "COMPLETED", "CANCELLED" };

    private String jobID = "";
    private String jobName = "";
    private String state = "";
    private String priority = "";
    private String dataFormat = "";
    private String size = "";
    private String port = "";
    private String owner = "";

    /**
     * @return true if the job is still to print (it is not completed or cancelled)
     */
    public boolean isActivePrintJob() {
        for (int i = 0; i < DONE_STATES.length; i++) {
            if (DONE_STATES[i].equals(state)) {
                return false;
            }
        }
        return true;
    }

    public void setJobID(String value) {
        jobID = value;
    }
    public String getJobID() {
        return jobID;
    }
    public void setJobName(String value) {
        jobName = value;
    }
    public String getJobName() {
        return jobName;
    }
    public void setState(String value) {
        state = value;
    }
    public String getState() {
        return state;
    }
    public void setPriority(String value) {
        priority = value;
    }
    public String getPriority() {
        return priority;
    }
    public void setDataFormat(String value) {
        dataFormat = value;
    }
    public String getDataFormat() {
        return dataFormat;
    }
    public void setSize(String value) {
        size = value;
    }
    public void setPort(String value) {
        port = value;
    }
    public void setOwner(String value) {
        owner = value;
    }
    public String getOwner() {
        return owner;
    }
}
