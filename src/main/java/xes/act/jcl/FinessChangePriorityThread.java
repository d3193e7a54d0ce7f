package xes.act.jcl;

import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Changes the priority of a job of the printer queue and reports the
 * refreshed queue to the registered ChangePriorityListener.
 */
public class FinessChangePriorityThread extends FinessJobCmdThread {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private String jobID;
    private String priority;
    private ChangePriorityListener listener = null;

    /**
     * @param connection the connection to the printer, not yet open
     * @param jobID the user job ID of the job
     * @param priority the new priority
     * @param jobName the job name, shown in the status bar
     */
    public FinessChangePriorityThread(Connection connection, String jobID,
            String priority, String jobName) {
        super(connection, UtilI18N.getText("Msg.ChangingPriority", new String[] { jobName }),
                "Msg.ChangePriorityFailed");
        this.jobID = jobID;
        this.priority = priority;
    }

    public void addChangePriorityListener(ChangePriorityListener listener) {
        this.listener = listener;
    }

    protected FinessCmdInteractor createCmdInteractor() {
        return new FinessChangePriorityInteractor();
    }

    protected void sendJobCmd(FinessCmdInteractor interactor) throws AppException {
        ((FinessChangePriorityInteractor) interactor).sendChangePriority(connection, jobID, priority);
    }

    protected void fireReport(Vector queueEntries, int status) {
        if (listener != null) {
            listener.reportChangePriority(new ChangePriorityEvent(this, queueEntries, status));
        }
    }
}
