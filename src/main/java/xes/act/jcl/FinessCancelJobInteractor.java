package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;

/**
 * Asks the printer to cancel a job, given by its user job ID:
 * <br><code>UEL @PJL COMMENT XESCANCEL USERJOBID=id</code>
 * <br><code>@PJL</code>
 * <br><code>UEL</code>
 * <br>or by its name (<code>@PJL COMMENT XESCANCEL NAME="name"</code>).
 * The printer sends no answer.
 */
public class FinessCancelJobInteractor extends FinessCmdInteractor
        implements CancellableInteractor {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /**
     * Cancels the job with the given user job ID.
     * @param connection an open connection to the printer
     * @param jobID the user job ID listed in the printer queue
     */
    public void sendCancelJob(Connection connection, String jobID) throws AppException {
        sendCancel(connection, XESCANCEL_CMD + "=" + jobID);
    }

    /**
     * Cancels the job with the given name, e.g. a job being submitted.
     * @param connection an open connection to the printer
     * @param name the job name
     */
    public void sendCancelJobWithName(Connection connection, String name) throws AppException {
        sendCancel(connection, XESCANCEL_NAME_CMD + "=\"" + name + "\"");
    }

    private void sendCancel(Connection connection, String command) throws AppException {
        resetJobCtrlBuffer();
        jobCtrlBuffer.append(UEL_CMD + " " + PJL_PREFIX + " " + command + CR);
        jobCtrlBuffer.append(PJL_PREFIX + CR);
        jobCtrlBuffer.append(UEL_CMD);

        sendJobCtrlCmds(connection, "Msg.CancelJobFailed");
    }

    public void cancel(CancelEvent event) {
        cancel();
    }
} // FinessCancelJobInteractor
