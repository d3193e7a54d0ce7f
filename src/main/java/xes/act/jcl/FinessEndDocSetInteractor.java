package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;

/**
 * Sends the end of a document set (a print job) to a Finess printer:
 * <code>@PJL EOJ</code> and a UEL.
 */
public class FinessEndDocSetInteractor extends FinessCmdInteractor {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

	/**
	Send the end of job commands
	@throws AppException an error occurred
	 */
	public void sendEndDocSet(Connection connection) throws AppException {
		resetJobCtrlBuffer();

		jobCtrlBuffer.append(PJL_PREFIX + " " + EOJ_CMD + CR);
		jobCtrlBuffer.append(UEL_CMD);

		sendJobCtrlCmds(connection, "Msg.CommSendPJLerror");

		jobCtrlBuffer = null;
	}
} // FinessEndDocSetInteractor
