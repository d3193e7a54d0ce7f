package xes.act.jcl;

import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Cancels a job of the printer queue and reports the refreshed queue to
 * the registered CancelJobListener.
 */
public class FinessCancelJobThread extends FinessJobCmdThread {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private String jobID;
    private CancelJobListener listener = null;

    /**
     * @param connection the connection to the printer, not yet open
     * @param jobID the user job ID of the job to cancel
     */
    public FinessCancelJobThread(Connection connection, String jobID) {
        super(connection, UtilI18N.getText("Msg.CancellingPrintJob"), "Msg.CancelJobFailed");
        this.jobID = jobID;
    }

    public void addCancelJobListener(CancelJobListener listener) {
        this.listener = listener;
    }

    protected FinessCmdInteractor createCmdInteractor() {
        return new FinessCancelJobInteractor();
    }

    protected void sendJobCmd(FinessCmdInteractor interactor) throws AppException {
        ((FinessCancelJobInteractor) interactor).sendCancelJob(connection, jobID);
    }

    protected void fireReport(Vector queueEntries, int status) {
        if (listener != null) {
            listener.reportCancelJob(new CancelJobEvent(this, queueEntries, status));
        }
    }
}
