package xes.act.jcl;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Base of the interactors that exchange job control commands with a printer.
 * A derived class composes its commands in the job control buffer, sends them
 * with sendJobCtrlCmds() and reads the printer's answers with
 * recvJobCtrlResponse(); each answer of the printer ends with a form feed.
 */
public abstract class CmdInteractor {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /** The form feed that ends each answer of the printer. */
    private static final char RESPONSE_END = '\f';

    /** The job control commands to be sent next. */
    protected StringBuffer jobCtrlBuffer = new StringBuffer();

    /** Not null when debugging output is asked for (system property app.spew). */
    protected String spew = System.getProperty("app.spew");

    private volatile boolean cancelled = false;

    /**
     * Empties the job control buffer.
     */
    public void resetJobCtrlBuffer() {
        jobCtrlBuffer = new StringBuffer();
    }

    /**
     * Sends the job control buffer to the printer.
     * @param connection an open connection to the printer
     * @throws AppException the commands could not be sent
     */
    public void sendJobCtrlCmds(Connection connection) throws AppException {
        if (spew != null) {
            System.err.println("Sending: " + jobCtrlBuffer);
        }
        try {
            BufferedOutputStream bos = connection.getBufferedOutputStream();
            bos.write(jobCtrlBuffer.toString().getBytes("ISO-8859-1"));
            bos.flush();
        } catch (IOException e) {
            AppException ae = new AppException(UtilI18N.getText("Msg.JobCtrlSendFailure"), 4);
            ae.appendMsg(String.valueOf(e.getMessage()));
            throw ae;
        }
    }

    /**
     * Sends the job control buffer to the printer; on failure the message of
     * the given catalogue key is added to the exception.
     * @param connection an open connection to the printer
     * @param failureKey catalogue key of the message added on failure
     * @throws AppException the commands could not be sent
     */
    public void sendJobCtrlCmds(Connection connection, String failureKey) throws AppException {
        try {
            sendJobCtrlCmds(connection);
        } catch (AppException ae) {
            ae.appendMsg(UtilI18N.getText(failureKey));
            throw ae;
        }
    }

    /**
     * Reads the given number of answers from the printer, each ended by a
     * form feed, and appends them (form feeds included) to the buffer.
     * Returns early, with what was read, when this interactor is cancelled.
     * @param connection an open connection to the printer
     * @param nResponses the number of answers expected
     * @param response the buffer receiving the answers
     * @throws AppException the printer closed the connection or did not answer in time
     */
    public void recvJobCtrlResponse(Connection connection, int nResponses,
            StringBuffer response) throws AppException {
        int received = 0;

        try {
            BufferedReader reader = connection.getBufferedReader();

            while (received < nResponses && !isCancelled()) {
                int c = reader.read();

                if (c == -1) {
                    throw new IOException(UtilI18N.getText("Msg.ConnectionClosedByPrinter"));
                }
                response.append((char) c);
                if (c == RESPONSE_END) {
                    received++;
                }
            }
        } catch (IOException e) {
            if (isCancelled()) {
                return;
            }
            AppException ae = new AppException(UtilI18N.getText("Msg.JobCtrlReceiveFailure"), 4);
            ae.appendMsg(String.valueOf(e.getMessage()));
            throw ae;
        } finally {
            if (spew != null) {
                System.err.println("Received: " + response);
            }
        }
    }

    /**
     * Discards whatever the printer has sent and was not read yet.
     * @param connection the connection to the printer
     * @throws AppException the input could not be read
     */
    public void flushIS(Connection connection) throws AppException {
        try {
            BufferedReader reader = connection.getBufferedReader();

            while (reader.ready()) {
                reader.read();
            }
        } catch (IOException e) {
            AppException ae = new AppException(UtilI18N.getText("Msg.JobCtrlReceiveFailure"), 4);
            ae.appendMsg(String.valueOf(e.getMessage()));
            throw ae;
        }
    }

    /**
     * Stops this interactor at its next check.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * @return true once this interactor was cancelled
     */
    public boolean isCancelled() {
        return cancelled;
    }
} // CmdInteractor
