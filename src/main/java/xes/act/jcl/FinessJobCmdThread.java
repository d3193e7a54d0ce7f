package xes.act.jcl;

import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Base of the threads that send a command about one job of the printer
 * queue (cancel, change priority) and then read the queue again, so that
 * the refreshed queue can be reported with the completion status
 * (0 done, -1 printer not reached, -2 exchange failed).
 */
public abstract class FinessJobCmdThread extends PrinterThread {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /** The status shown while the command is sent. */
    private String workingStatus;
    /** Catalogue key of the status shown when the command failed. */
    private String failedKey;

    protected FinessJobCmdThread(Connection connection, String workingStatus, String failedKey) {
        super(connection);
        this.workingStatus = workingStatus;
        this.failedKey = failedKey;
    }

    /**
     * @return the interactor that sends the command about the job
     */
    protected abstract FinessCmdInteractor createCmdInteractor();

    /**
     * Sends the command about the job with the given interactor.
     */
    protected abstract void sendJobCmd(FinessCmdInteractor interactor) throws AppException;

    /**
     * Reports the refreshed queue (empty on failure) and the completion status.
     */
    protected abstract void fireReport(Vector queueEntries, int status);

    public void run() {
        FinessCmdInteractor cmdInteractor = createCmdInteractor();
        FinessQueueInteractor queueInteractor = new FinessQueueInteractor();

        try {
            statusSupport.fireReportStatus(new StatusBarEvent(this,
                    UtilI18N.getText("Msg.ConnectingToPrinter")));
            statusSupport.fireEnable(new StatusBarEvent(this, true));

            openConnection(connection);

            addCancelListener((CancellableInteractor) cmdInteractor);
            statusSupport.fireReportStatus(new StatusBarEvent(this, workingStatus));
            sendJobCmd(cmdInteractor);
            removeCancelListener((CancellableInteractor) cmdInteractor);

            addCancelListener(queueInteractor);
            statusSupport.fireReportStatus(new StatusBarEvent(this,
                    UtilI18N.getText("Msg.QueueRequestSent")));
            Vector queueEntries = new Vector();
            if (!isCancelled()) {
                queueInteractor.updateQueue(connection, queueEntries);
            }
            removeCancelListener(queueInteractor);

            closeConnection(connection);
            if (isCancelled()) {
                return;
            }

            fireReport(queueEntries, 0);
            statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
        } catch (ConnectionException ce) {
            if (!isCancelled()) {
                AppException ae = new AppException(CONNECTION_ERROR_MSG);
                ae.logStackTrace(SOURCE_CODE_VERSION);
                fireReport(new Vector(), -1);
                statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText(failedKey)));
            }
        } catch (AppException ae) {
            try {
                cmdInteractor.flushIS(connection);
            } catch (AppException ae2) {
                UtilLog.log(ae2.getMsgVector());
            }
            closeConnection(connection);
            if (!isCancelled()) {
                ae.logStackTrace(SOURCE_CODE_VERSION);
                fireReport(new Vector(), -2);
                statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText(failedKey)));
            }
        } finally {
            statusSupport.fireEnable(new StatusBarEvent(this, false));
        }
    }
}
