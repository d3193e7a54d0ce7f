package xes.act.jcl;

import xes.act.ticket.DocPrintTicket;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Sends end of document commands to a Finess printer.
 */
public class FinessEndDocInteractor extends FinessCmdInteractor {
 private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";


	/**
	Send the end of document commands
	@throws AppException an error occurred
	 */
	public void sendEndDocument(Connection connection, DocPrintTicket docTicket,
			int documentType) throws AppException {
		if (documentType == 1) {
			// Nothing to send for document type 1.
			return;
		}

		resetJobCtrlBuffer();

		// UEL returns the printer from the current language
		jobCtrlBuffer.append(UEL_CMD + " " + PJL_PREFIX + CR);

		try {
			sendJobCtrlCmds(connection);
		} catch (AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.CommSendPJLerror"));

			throw ae;
		}

		jobCtrlBuffer = null;
	}

} // FinessEndDocInteractor
