package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;

/**
 * Queries the printer for its accounting data and writes one row per
 * account and sub account to a Vector.  Each line of the answer holds
 * KEYWORD=value pairs; a row holds the values of ACCTG_KEYWORDS, in order.
 *
 * @version $Revision: 1.1 $
 */
public class FinessAcctgInteractor extends FinessCmdInteractor
	implements CancellableInteractor {
    /** The name and version for this class. */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /**
     * Keywords of the accounting answer: account, sub account, the prints
     * on bond, vellum and film, and the scans.
     */
    public static final String[] ACCTG_KEYWORDS = {
        ACCTNUM_CMD, SUBACCTNUM_CMD, "BOND", "VELLUM", "FILM", "SCANS"
    };

    /**
     * Get the accounting data of the printer.
     * Writes one String[] row per account and sub account to the Vector.
     */
    public void updateAccounting(Connection connection, Vector acctgEntries)
        throws AppException {
		// Send query to the printer
		sendAcctgCmd(connection);

		if (isCancelled()) {
			return;
		}

		// Get query response
		getAcctgResponse(connection, acctgEntries);
    }

    /**
     * Send the accounting command to the printer.
     */
    private void sendAcctgCmd(Connection connection) throws AppException {
		resetJobCtrlBuffer();
		jobCtrlBuffer.append(UEL_CMD + " " + PJL_PREFIX + " ");
		jobCtrlBuffer.append(XES_ACCOUNTING_CMD + CR);
		jobCtrlBuffer.append(PJL_PREFIX + CR);
		jobCtrlBuffer.append(UEL_CMD);

		sendJobCtrlCmds(connection, "Msg.AcctgSendFailure");
    }

    /**
     * Receives the accounting answer and writes its rows to the Vector.
     */
    private void getAcctgResponse(Connection connection, Vector list)
        throws AppException {
		StringBuffer stringBuffer = new StringBuffer(500);

		try {
			recvJobCtrlResponse(connection, 1, stringBuffer);
		}
		catch (AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.AcctgReceiveFailure"));
			throw ae;
		}

		// Request was cancelled while waiting for the response
		if (isCancelled()) {
			return;
		}

		BufferedReader reader = new BufferedReader(new StringReader(new String(stringBuffer)));

		try {
			String val = reader.readLine();
			validateEcho(val, getInfoCommand(XES_ACCOUNTING_CMD));

			while ((val = reader.readLine()) != null) {
				if (val.indexOf('=') < 0) {
					continue;       // the form feed ending the answer
				}
				String[] row = new String[ACCTG_KEYWORDS.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = "0";
				}
				StringTokenizer pairs = new StringTokenizer(val);
				while (pairs.hasMoreTokens()) {
					String pair = pairs.nextToken();
					int idx = pair.indexOf('=');
					for (int i = 0; idx > 0 && i < row.length; i++) {
						if (pair.substring(0, idx).equals(ACCTG_KEYWORDS[i])) {
							row[i] = pair.substring(idx + 1);
						}
					}
				}
				list.addElement(row);
			}
		} catch (IOException e) {
			AppException parseError = new AppException(UtilI18N.getText("Msg.AcctgParseFailure"));
			parseError.logStackTrace(SOURCE_CODE_VERSION);
			throw parseError;
		} finally {
			jobCtrlBuffer = null;
		}
    }

    /**
     * Gets notification when the user cancels the request.
     */
    public void cancel(CancelEvent event) {
        cancel();
    }
}
