package xes.act.jcl;

import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Sends the accounting query to the printer and passes the rows it
 * answers back to the registered AcctgListener when run() completes.
 */
public class FinessAcctgThread extends PrinterThread {
    /** The name and version for this class. */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private AcctgListener listener = null;

    /**
     * Class constructor
     */
    public FinessAcctgThread(Connection connection) {
		super(connection);
    }

    public void addAcctgListener(AcctgListener listener) {
		this.listener = listener;
    }

    /**
     * Get the accounting data.
     */
	public void run() {
		FinessAcctgInteractor acctgInteractor = new FinessAcctgInteractor();

		try {
			statusSupport.fireReportStatus(new StatusBarEvent(this,
					UtilI18N.getText("Msg.ConnectingToPrinter")));
			statusSupport.fireEnable(new StatusBarEvent(this, true));

			openConnection(connection);

			addCancelListener(acctgInteractor);
			statusSupport.fireReportStatus(new StatusBarEvent(this,
					UtilI18N.getText("Msg.AcctgRequestSent")));

			Vector acctgEntries = new Vector();
			acctgInteractor.updateAccounting(connection, acctgEntries);

			removeCancelListener(acctgInteractor);

			if (acctgInteractor.isCancelled()) {
				return;
			}

			// pass the rows back to the listener
			fireReportAccounting(new AcctgEvent(this, acctgEntries, 0));

			statusSupport.fireReportStatus(new StatusBarEvent(this,
					UtilI18N.getText("Msg.AcctgDone...Ready")));

			closeConnection(connection);

		} catch (ConnectionException ce) {
			// Connection errors after a cancel are ignored
			if (!isCancelled()) {
				AppException ae = new AppException(CONNECTION_ERROR_MSG);
				ae.logStackTrace(SOURCE_CODE_VERSION);

				// the code indicates a connect error
				fireReportAccounting(new AcctgEvent(this, -1));

				statusSupport.fireReportStatus(new StatusBarEvent(this,
						UtilI18N.getText("Msg.AcctgFailed...Ready")));
			}
		} catch (AppException ae) {
			try {
				acctgInteractor.flushIS(connection);
			} catch (AppException ae2) {
				UtilLog.log(ae2.getMsgVector());
			}

			closeConnection(connection);
			if (!isCancelled()) {
				ae.logStackTrace(SOURCE_CODE_VERSION);

				// the code indicates an accounting error
				fireReportAccounting(new AcctgEvent(this, -2));

				statusSupport.fireReportStatus(new StatusBarEvent(this,
						UtilI18N.getText("Msg.AcctgFailed...Ready")));
			}
		} finally {
			statusSupport.fireEnable(new StatusBarEvent(this, false));
		}
    }

    private void fireReportAccounting(AcctgEvent event) {
		if (listener != null) {
			listener.reportAccounting(event);
		}
	}
}
