/*
 * Holds a printer's connection settings: the connection type in use and one parameter object per
 * type. FinessPrinter.getConnection reads the type, then that type's parameters, and refuses a
 * type whose parameters are still null. Setting one type's parameters does not change the type in
 * use, so a caller switching connections sets both.
 */
package xes.act.device;

import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;

/**
 * The connection settings of a printer: the connection type in use
 * (FinessPrinter.SOCKET, PARALLEL, SERIAL, FILE or NONE) and the parameters
 * of each type.
 */
public class PrinterProperties {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /**
     * A new printer starts as a network printer, and getConnection throws until socketParameters
     * is set.
     */
    private int connectionType = FinessPrinter.SOCKET;
    /**
     * Each parameter field stays null until set, and is kept when the type changes, so switching
     * back to a type finds its earlier settings.
     */
    private SocketParameters socketParameters = null;
    private ParallelParameters parallelParameters = null;
    private SerialParameters serialParameters = null;
    private FileParameters fileParameters = null;

    public int getConnectionType() {
        return connectionType;
    }
    public void setConnectionType(int type) {
        connectionType = type;
    }
    public SocketParameters getSocketParameters() {
        return socketParameters;
    }
    public void setSocketParameters(SocketParameters parameters) {
        socketParameters = parameters;
    }
    public ParallelParameters getParallelParameters() {
        return parallelParameters;
    }
    public void setParallelParameters(ParallelParameters parameters) {
        parallelParameters = parameters;
    }
    public SerialParameters getSerialParameters() {
        return serialParameters;
    }
    public void setSerialParameters(SerialParameters parameters) {
        serialParameters = parameters;
    }
    public FileParameters getFileParameters() {
        return fileParameters;
    }
    public void setFileParameters(FileParameters parameters) {
        fileParameters = parameters;
    }
}
