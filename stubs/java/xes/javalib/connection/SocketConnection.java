/* Replacement for the maker's xes.javalib library (not available): a TCP connection to a network device. */
package xes.javalib.connection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection to the host and port of the given SocketParameters.
 */
public class SocketConnection extends Connection {

    private SocketParameters parameters;
    private int timeout;
    private Socket socket = null;

    /**
     * @param parameters the host and port to connect to
     * @param timeout    the time in milliseconds to wait for the connection
     *                   and for each read
     */
    public SocketConnection(SocketParameters parameters, int timeout) {
        this.parameters = parameters;
        this.timeout = timeout;
    }

    protected void openStreams() throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(parameters.getHost(), parameters.getPort()), timeout);
        socket.setSoTimeout(timeout);
        setStreams(socket.getInputStream(), socket.getOutputStream());
    }

    protected void closeStreams() throws IOException {
        if (socket != null) {
            Socket s = socket;
            socket = null;
            s.close();
        }
    }

    protected String getName() {
        return parameters.getHost() + ":" + parameters.getPort();
    }
}
