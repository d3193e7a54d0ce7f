package xes.act.device;

import xes.javalib.connection.Connection;
import xes.javalib.connection.FileConnection;
import xes.javalib.connection.ParallelConnection;
import xes.javalib.connection.SerialConnection;
import xes.javalib.connection.SocketConnection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * A printer driven with the FINESS protocol (PJL): its connection settings
 * and whether it can be used for the exchanges that need answers from the
 * printer (status, queue, cancel...). A new printer is a network printer,
 * valid once its socket parameters are set.
 */
public class FinessPrinter {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    // Connection types
    public static final int SOCKET = 0;
    public static final int PARALLEL = 1;
    public static final int SERIAL = 2;
    public static final int FILE = 3;
    public static final int NONE = 4;

    /** Milliseconds to wait for a network printer to accept and to answer. */
    public static final int SOCKET_TIMEOUT = 30000;

    private PrinterProperties properties = new PrinterProperties();
    private boolean validPrinter = true;

    public FinessPrinter() {
    }

    /**
     * @param owner the window or panel that uses the printer (not kept)
     */
    public FinessPrinter(Object owner) {
    }

    public PrinterProperties getProperties() {
        return properties;
    }

    public boolean isValidPrinter() {
        return validPrinter;
    }

    public void setValidPrinter(boolean valid) {
        validPrinter = valid;
    }

    /**
     * Creates a connection of the current type to the printer; the caller
     * opens it.
     * @return the connection
     * @throws AppException the connection type has no parameters
     */
    public Connection getConnection() throws AppException {
        switch (properties.getConnectionType()) {
            case SOCKET:
                if (properties.getSocketParameters() != null) {
                    return new SocketConnection(properties.getSocketParameters(), SOCKET_TIMEOUT);
                }
                break;
            case PARALLEL:
                if (properties.getParallelParameters() != null) {
                    return new ParallelConnection(properties.getParallelParameters());
                }
                break;
            case SERIAL:
                if (properties.getSerialParameters() != null) {
                    return new SerialConnection(properties.getSerialParameters());
                }
                break;
            case FILE:
                if (properties.getFileParameters() != null) {
                    return new FileConnection(properties.getFileParameters());
                }
                break;
            default:
                break;
        }
        throw new AppException(UtilI18N.getText("Msg.BadConnection"), 4);
    }
}
