package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;

/**
 * Asks the printer to change the priority of a queued job:
 * <br><code>UEL @PJL COMMENT XESJOBSET USERJOBID=id PRIORITY=n</code>
 * <br><code>@PJL</code>
 * <br><code>UEL</code>
 * <br>The printer sends no answer.
 */
public class FinessChangePriorityInteractor extends FinessCmdInteractor
        implements CancellableInteractor {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /**
     * @param connection an open connection to the printer
     * @param jobID the user job ID listed in the printer queue
     * @param priority the new priority
     */
    public void sendChangePriority(Connection connection, String jobID, String priority)
            throws AppException {
        resetJobCtrlBuffer();
        jobCtrlBuffer.append(UEL_CMD + " " + PJL_PREFIX + " " + XESJOBSET_CMD + "=" + jobID
                + " PRIORITY=" + priority + CR);
        jobCtrlBuffer.append(PJL_PREFIX + CR);
        jobCtrlBuffer.append(UEL_CMD);

        sendJobCtrlCmds(connection, "Msg.ChangePriorityFailed");
    }

    public void cancel(CancelEvent event) {
        cancel();
    }
} // FinessChangePriorityInteractor
