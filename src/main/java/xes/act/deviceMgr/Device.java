package xes.act.deviceMgr;

import xes.act.device.PrinterIDParameters;
import xes.javalib.connection.ConnectionParameters;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;

/**
 * Defines the Device object maintained by the DeviceMgrDlg. A device object
 * contains the device connection parameters, the default printer and scanner
 * status, and the printer identification parameters.
 */
public class Device {
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    // Device Column Information
    public static final int DEVICE_NAME_COLUMN = 0;
    public static final int DEFAULT_PRINTER_COLUMN = 1;
    public static final int DEFAULT_SCANNER_COLUMN = 2;

    // Column Value Definitions
    public static final int DEVICE_NOT_AVAILABLE = -1;
    public static final int NOT_DEFAULT_DEVICE = 0;
    public static final int DEFAULT_DEVICE = 1;

    // The object containing the device parameters
    // (Serial, Parallel, File, Socket)
    private Object deviceParameters;

    // Is this peripheral the default printer
    private int defaultPrinterStatus;

    // Is this peripheral the default scanner
    private int defaultScannerStatus;

    // Printer identification parameters
    private PrinterIDParameters printerID;

  /**
   * Constructor : Create a Device record with the given
   * device parameters and the printer identification parameters
   *
   * @param param			 	The device connection parameters
   * @param printerID	 	The printer identification parameters
   */
    public Device(Object param, PrinterIDParameters printerID) {
        deviceParameters = param;
        defaultPrinterStatus = Device.NOT_DEFAULT_DEVICE;
        defaultScannerStatus = Device.NOT_DEFAULT_DEVICE;
        this.printerID = printerID;
    }

  /**
   * Constructor: Create a Device record with the given
   * device parameters and printer default status
   *
   * @param param			The device connection parameters
   * @param printer		Printer Status (DEFAULT_DEVICE or NOT_DEFAULT_DEVICE)
   * @param scanner		Scanner Status (DEFAULT_DEVICE or NOT_DEFAULT_DEVICE)
   */
    public Device(Object param, int printer, int scanner) {
        this.deviceParameters = param;
        this.defaultPrinterStatus = printer;
        this.defaultScannerStatus = scanner;
        this.printerID = new PrinterIDParameters();
    }

  /**
   * Constructor: Create a Device record with the given
   * device parameters, printer default status, and printer identification parameters.
   *
   * @param param			 	The device connection parameters
   * @param printer		 	Printer Status (DEFAULT_DEVICE or NOT_DEFAULT_DEVICE)
   * @param scanner		 	Scanner Status (DEFAULT_DEVICE or NOT_DEFAULT_DEVICE)
   * @param printerID	 	The printer identification parameters
   */
    public Device(Object param, int printer, int scanner, PrinterIDParameters printerID) {
        this.deviceParameters = param;
        this.defaultPrinterStatus = printer;
        this.defaultScannerStatus = scanner;
        this.printerID = printerID;
    }

  /**
   * This method returns the device parameters.
   *
   * @return Object		The device connection parameters
   */
    protected Object getDeviceParameters() {
        return this.deviceParameters;
    }

  /**
   * This method sets the device parameters.
   *
   * @param param   The device connection parameters
   */
    protected void setDeviceParameters(ConnectionParameters param) {
        this.deviceParameters = param;
    }

  /**
   * This method returns the default printer status
   *
   * @return int	Printer Status (DEFAULT_DEVICE or NOT_DEFAULT_DEVICE)
   */
    protected int getDefaultPrinterStatus() {
        return this.defaultPrinterStatus;
    }

  /**
   * This method sets the default printer status
   *
   * @param status  Printer status (DEFAULT_DEVICE or NOT_DEFAULT_DEVICE)
   */
    protected void setDefaultPrinterStatus(int status) {
        this.defaultPrinterStatus = status;
    }

  /**
   * This method returns the default scanner status
   *
   * @return int	Scanner Status (DEFAULT_DEVICE or NOT_DEFAULT_DEVICE)
   */
    protected int getDefaultScannerStatus() {
        return this.defaultScannerStatus;
    }

  /**
   * This method sets the default scanner status
   *
   * @param status  Scanner status (DEFAULT_DEVICE or NOT_DEFAULT_DEVICE)
   */
    protected void setDefaultScannerStatus(int status) {
        this.defaultScannerStatus = status;
    }

    protected PrinterIDParameters getPrinterIDParameters() {
        return this.printerID;
    }

    protected void setPrinterIDParameters(PrinterIDParameters id) {
        this.printerID = id;
    }
  /**
   * This method determines if this is the default printer.
   *
   * @return boolean		True if this device is the default printer
   */
    public boolean isDefaultPrinter() {
        if (defaultPrinterStatus == Device.DEFAULT_DEVICE) {
            return true;
        } else {
            return false;
        }
    }

  /**
   * This method determines if this is the default scanner.
   *
   * @return boolean		True if this device is the default scanner
   */
    public boolean isDefaultScanner() {
        if (defaultScannerStatus == Device.DEFAULT_DEVICE) {
            return true;
        } else {
            return false;
        }
    }

  /**
   * This method allows cloning of a Device object.
   *
   * @return Object		The cloned Device object
   */
    public Object clone() {
        Device retVal;
        if (this.deviceParameters instanceof SocketParameters) {
            retVal = new Device(((SocketParameters) this.deviceParameters).clone(), (PrinterIDParameters) this.printerID.clone());
        } else if (this.deviceParameters instanceof SerialParameters) {
            retVal = new Device(((SerialParameters) this.deviceParameters).clone(), (PrinterIDParameters) this.printerID.clone());
        } else if (this.deviceParameters instanceof ParallelParameters) {
            retVal = new Device(((ParallelParameters) this.deviceParameters).clone(), null);
        } else if (this.deviceParameters instanceof FileParameters) {
            retVal = new Device(((FileParameters) this.deviceParameters).clone(), null);
        } else {
            UtilLog.log("Trying to clone unknown device type");
            throw new Error(AppException.FATALERRMSG);
        }
        
        retVal.setDefaultPrinterStatus(this.defaultPrinterStatus);
        retVal.setDefaultScannerStatus(this.defaultScannerStatus);
        return retVal;
    }

   /**
   * Determines whether the given parameters equal this device's parameters.
   *
   * @param   obj  Device parameters we want compare with
   *
   * @return	 true if both are the same device parameters
   */
   public boolean equalsParameters(Object obj) {
      boolean retVal=false;

      if (deviceParameters==obj) {
		retVal=true;
      } else if (obj instanceof SocketParameters
		&& deviceParameters instanceof SocketParameters) {
			retVal=((SocketParameters) obj).equals(deviceParameters);
      } else if (obj instanceof SerialParameters
		&& deviceParameters instanceof SerialParameters) {
			retVal=((SerialParameters) obj).equals(deviceParameters);
      } else if (obj instanceof ParallelParameters
		&& deviceParameters instanceof ParallelParameters) {
			retVal=((ParallelParameters) obj).equals(deviceParameters);
      } else if (obj instanceof FileParameters
		&& deviceParameters instanceof FileParameters) {
			retVal=((FileParameters) obj).equals(deviceParameters);
      }
      return retVal;
   }
}
