/* Replacement for the maker's xes.javalib library (not available): parameters of a serial port device. */
package xes.javalib.connection;

/**
 * Parameters of a device on a serial port: the port (a device file such as
 * /dev/ttyS0) and its line settings. Serial printers answer back, so they
 * are bidirectional unless set otherwise.
 */
public class SerialParameters extends ConnectionParameters {

    private String portName;
    private int baudRate = 9600;
    private int dataBits = 8;
    private int stopBits = 1;
    private int parity = 0;
    private int flowControl = 1;

    /**
     * Creates parameters for the port with 9600 baud, 8 data bits,
     * 1 stop bit, no parity and XON/XOFF flow control.
     *
     * @param portName the port's device file
     */
    public SerialParameters(String portName) {
        super(true);
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public int getDataBits() {
        return dataBits;
    }

    public void setDataBits(int dataBits) {
        this.dataBits = dataBits;
    }

    public int getStopBits() {
        return stopBits;
    }

    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    /**
     * @return 0 none, 1 odd, 2 even
     */
    public int getParity() {
        return parity;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    /**
     * @return 0 none, 1 XON/XOFF, 2 RTS/CTS
     */
    public int getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(int flowControl) {
        this.flowControl = flowControl;
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        SerialParameters other = (SerialParameters) obj;
        return SocketParameters.same(portName, other.portName)
            && baudRate == other.baudRate && dataBits == other.dataBits
            && stopBits == other.stopBits && parity == other.parity
            && flowControl == other.flowControl;
    }

    /**
     * @return "port baud,parity letter,data bits,stop bits", e.g. "/dev/ttyS0 9600,N,8,1"
     */
    public String toString() {
        return portName + " " + baudRate + "," + "NOE".charAt(parity) + ","
            + dataBits + "," + stopBits;
    }
}
