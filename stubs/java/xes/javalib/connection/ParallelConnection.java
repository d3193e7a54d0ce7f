/* Replacement for the maker's xes.javalib library (not available): a connection to a device on a parallel port. */
package xes.javalib.connection;

import java.io.IOException;

/**
 * A connection to a device on the parallel port named in its
 * ParallelParameters, opened as a device file: for writing, and for
 * reading too when the parameters say the port is bidirectional.
 */
public class ParallelConnection extends Connection {

    private ParallelParameters parameters;

    /**
     * @param parameters the port to open
     */
    public ParallelConnection(ParallelParameters parameters) {
        this.parameters = parameters;
    }

    protected void openStreams() throws IOException {
        openFile(parameters.getPortName(), parameters.isBiDi());
    }

    protected String getName() {
        return parameters.getPortName();
    }
}
