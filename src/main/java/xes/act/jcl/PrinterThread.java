package xes.act.jcl;

import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducer;
import xes.javalib.window.event.StatusBarProducerSupport;

/**
 * Base of the threads that carry out an exchange with a printer over a
 * connection, report their progress to status bars and can be cancelled.
 * A cancel is passed on to the interactor at work and aborts the connection,
 * so that a pending read returns.
 */
public abstract class PrinterThread extends Thread
        implements StatusBarProducer, CancelListener {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /** Message of the error reported when the printer cannot be reached. */
    protected static final String CONNECTION_ERROR_MSG =
            UtilI18N.getText("Msg.PrinterConnectFailure");

    /** The connection to the printer. */
    protected Connection connection;

    /** Reports the progress to the status bars. */
    protected StatusBarProducerSupport statusSupport;

    private Vector cancelListeners = new Vector();
    /**
     * Written by cancel and read by the exchange, which may run on different threads.
     */
    private volatile boolean cancelled = false;

    /**
     * @param connection the connection to the printer, not yet open
     */
    public PrinterThread(Connection connection) {
        this.connection = connection;
        statusSupport = new StatusBarProducerSupport(this);
    }

    public void addStatusBarListener(StatusBarListener listener) {
        statusSupport.addStatusBarListener(listener);
    }

    /**
     * Cancels the exchange: the interactors at work stop and the
     * connection is aborted.
     */
    public void cancel(CancelEvent event) {
        // Set before the interactors are told, so any check made after their cancel already sees
        // it.
        cancelled = true;
        Vector listeners;
        // Copying under the lock lets interactors be added or removed while others are notified,
        // and the lock is not held during their cancel.
        synchronized (this) {
            listeners = (Vector) cancelListeners.clone();
        }
        for (int i = 0; i < listeners.size(); i++) {
            ((CancelListener) listeners.elementAt(i)).cancel(event);
        }
        // Aborted last, so a read pending on the connection returns only once the interactors are
        // already cancelled.
        connection.cancel(event);
    }

    /**
     * @return true once the exchange was cancelled
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Passes cancels on to an interactor while it works.
     */
    protected synchronized void addCancelListener(CancellableInteractor interactor) {
        // Every cancel reaches the interactor until removeCancelListener is called for it.
        cancelListeners.addElement(interactor);
    }

    protected synchronized void removeCancelListener(CancellableInteractor interactor) {
        cancelListeners.removeElement(interactor);
    }

    /**
     * @throws ConnectionException the printer cannot be reached
     */
    protected void openConnection(Connection connection) throws ConnectionException {
        connection.open();
    }

    /**
     * Closes the connection; a failure is only logged.
     */
    protected void closeConnection(Connection connection) {
        try {
            connection.close();
        } catch (ConnectionException ce) {
            UtilLog.log(ce.getMsgVector());
        }
    }
}
