/* Replacement for the maker's xes.javalib library (not available): parameters of a parallel port device. */
package xes.javalib.connection;

/**
 * Parameters of a device on a parallel port (a device file such as
 * /dev/lp0). Parallel ports only send, unless set bidirectional.
 */
public class ParallelParameters extends ConnectionParameters {

    private String portName;

    /**
     * @param portName the port's device file
     */
    public ParallelParameters(String portName) {
        super(false);
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    public boolean equals(Object obj) {
        return super.equals(obj)
            && SocketParameters.same(portName, ((ParallelParameters) obj).portName);
    }

    /**
     * @return the port name
     */
    public String toString() {
        return portName;
    }
}
