/* Replacement for the maker's xes.javalib library (not available): a connection to a device on a serial port. */
package xes.javalib.connection;

import java.io.IOException;

/**
 * A connection to a device on the serial port named in its SerialParameters,
 * opened as a device file for reading and writing. The line settings are
 * those already set on the port; the parameters only record them.
 */
public class SerialConnection extends Connection {

    private SerialParameters parameters;

    /**
     * @param parameters the port to open
     */
    public SerialConnection(SerialParameters parameters) {
        this.parameters = parameters;
    }

    protected void openStreams() throws IOException {
        openFile(parameters.getPortName(), true);
    }

    protected String getName() {
        return parameters.getPortName();
    }
}
