/* Replacement for the maker's xes.javalib library (not available): base of the connections to a device. */
package xes.javalib.connection;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * Base of the connections to a device (socket, serial port, parallel port,
 * file). A subclass opens the device's streams; this class hands them out,
 * plain or layered (a buffered output stream with a print writer over it
 * for commands, a buffered reader for answers; text is sent byte for byte
 * as ISO-8859-1), and closes them.
 * <p>
 * A connection is a CancelListener: a cancel aborts it (closing its
 * streams, which stops a pending open or transfer) and marks it as
 * cancelled until the next open.
 */
public abstract class Connection implements CancelListener {

    /** Status bar told when a connection is being opened, if any. */
    private static StatusBarListener statusBarListener = null;

    private InputStream in = null;
    private OutputStream out = null;
    private BufferedOutputStream bufferedOut = null;
    private PrintWriter printWriter = null;
    private BufferedReader reader = null;
    private volatile boolean cancelledAction = false;

    /**
     * Sets the status bar that shows which device is being connected to.
     *
     * @param listener the status bar, or null for none
     */
    public static void setStatusBarListener(StatusBarListener listener) {
        statusBarListener = listener;
    }

    /**
     * Opens the connection, unless it is open already. Returns without
     * error when the opening was cancelled (see isCancelledAction).
     *
     * @throws ConnectionException if the device cannot be reached
     */
    public synchronized void open() throws ConnectionException {
        if (out != null) {
            return;
        }
        cancelledAction = false;
        StatusBarListener listener = statusBarListener;
        if (listener != null) {
            listener.reportStatus(new StatusBarEvent(this,
                UtilI18N.getText("Msg.OpeningConnection", new String[] { getName() })));
        }
        try {
            openStreams();
        } catch (IOException e) {
            abort();
            if (!cancelledAction) {
                throw new ConnectionException(UtilI18N.getText("Msg.OpenConnectionFailed",
                    new String[] { getName(), String.valueOf(e.getMessage()) }));
            }
        }
        if (cancelledAction) {
            abort();
        }
    }

    /**
     * Sends what is still buffered and closes the connection.
     *
     * @throws ConnectionException if the data cannot be sent or the device
     *         not released
     */
    public synchronized void close() throws ConnectionException {
        try {
            if (printWriter != null) {
                printWriter.flush();
            }
            if (bufferedOut != null) {
                bufferedOut.flush();
            }
            closeStreams();
        } catch (IOException e) {
            throw new ConnectionException(UtilI18N.getText("Msg.CloseConnectionFailed",
                new String[] { getName(), String.valueOf(e.getMessage()) }));
        } finally {
            clear();
        }
    }

    /**
     * Aborts the connection: a pending open or transfer stops.
     */
    public void cancel(CancelEvent event) {
        cancelledAction = true;
        abort();
    }

    /**
     * @return true if the connection was cancelled since it was last opened
     */
    public boolean isCancelledAction() {
        return cancelledAction;
    }

    public InputStream getInputStream() throws IOException {
        if (in == null) {
            throw notOpen();
        }
        return in;
    }

    public OutputStream getOutputStream() throws IOException {
        if (out == null) {
            throw notOpen();
        }
        return out;
    }

    /**
     * @return the buffered stream all output of this connection goes through
     */
    public synchronized BufferedOutputStream getBufferedOutputStream() throws IOException {
        if (bufferedOut == null) {
            bufferedOut = new BufferedOutputStream(getOutputStream());
        }
        return bufferedOut;
    }

    /**
     * @return a print writer over the buffered output stream, for commands
     */
    public synchronized PrintWriter getPrintWriter() throws IOException {
        if (printWriter == null) {
            printWriter = new PrintWriter(new OutputStreamWriter(getBufferedOutputStream(),
                "ISO-8859-1"));
        }
        return printWriter;
    }

    /**
     * @return the reader of the device's answers, kept for the life of the
     *         connection so that no buffered answer is lost between reads
     */
    public synchronized BufferedReader getBufferedReader() throws IOException {
        if (reader == null) {
            reader = new BufferedReader(new InputStreamReader(getInputStream(), "ISO-8859-1"));
        }
        return reader;
    }

    /**
     * Opens the device and hands its streams to setStreams.
     */
    protected abstract void openStreams() throws IOException;

    /**
     * @return the device name used in messages
     */
    protected abstract String getName();

    /**
     * Releases the device. Closes the streams; subclasses holding more
     * (a socket) override this.
     */
    protected void closeStreams() throws IOException {
        try {
            if (in != null) {
                in.close();
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * @param in  the device's input, or null if it cannot answer
     * @param out the device's output
     */
    protected void setStreams(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    /**
     * Opens a device file (a port or a plain file) for writing and,
     * if asked, for reading.
     */
    protected void openFile(String path, boolean read) throws IOException {
        OutputStream fileOut = new FileOutputStream(path);
        setStreams(read ? new FileInputStream(path) : null, fileOut);
    }

    private void abort() {
        try {
            closeStreams();
        } catch (IOException e) {
            // the connection is given up either way
        }
        clear();
    }

    private void clear() {
        in = null;
        out = null;
        bufferedOut = null;
        printWriter = null;
        reader = null;
    }

    private IOException notOpen() {
        return new IOException(UtilI18N.getText("Msg.ConnectionNotOpen", new String[] { getName() }));
    }
}
