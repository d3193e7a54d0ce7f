package xes.act.deviceMgr;

import java.util.EventObject;

import xes.act.device.PrinterIDParameters;
import xes.javalib.connection.ConnectionParameters;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;

/**
 * Event sent by the Device Manager to its printer and scanner listeners:
 * the connection type and parameters of the default device.
 */
public class ParameterChangeEvent extends EventObject {
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    // Connection types
    public static final int SOCKET = 0;
    public static final int PARALLEL = 1;
    public static final int SERIAL = 2;
    public static final int FILE = 3;
    public static final int NONE = 4;

    private ConnectionParameters parameters;
    private PrinterIDParameters printerID;

  /**
   * Constructor
   *
   * @param source      the Device Manager
   * @param parameters  the device connection parameters, null when there
   *                    is no default device
   */
    public ParameterChangeEvent(Object source, ConnectionParameters parameters) {
        super(source);
        this.parameters = parameters;
    }

  /**
   * Constructor for the default printer
   *
   * @param source      the Device Manager
   * @param parameters  the device connection parameters, null when there
   *                    is no default device
   * @param printerID   the printer identification, null when there is no
   *                    default device
   */
    public ParameterChangeEvent(Object source, ConnectionParameters parameters,
                                PrinterIDParameters printerID) {
        this(source, parameters);
        this.printerID = printerID;
    }

  /**
   * This method returns the connection type.
   *
   * @return int  SOCKET, PARALLEL, SERIAL, FILE or NONE
   */
    public int getType() {
        if (parameters instanceof SocketParameters) {
            return SOCKET;
        } else if (parameters instanceof ParallelParameters) {
            return PARALLEL;
        } else if (parameters instanceof SerialParameters) {
            return SERIAL;
        } else if (parameters instanceof FileParameters) {
            return FILE;
        }
        return NONE;
    }

  /**
   * This method returns the connection parameters.
   *
   * @return ConnectionParameters   the parameters, null for NONE
   */
    public ConnectionParameters getParameters() {
        return parameters;
    }

  /**
   * This method returns the printer identification.
   *
   * @return PrinterIDParameters   the model and firmware, null when unknown
   */
    public PrinterIDParameters getPrinterIDParameters() {
        return printerID;
    }
}
