/* Replacement for the maker's xes.javalib library (not available): parameters of a TCP/IP device. */
package xes.javalib.connection;

/**
 * Parameters of a network device: the name shown to the user, the host
 * and the TCP port. Network printers answer back, so they are
 * bidirectional unless set otherwise.
 */
public class SocketParameters extends ConnectionParameters {

    private String name;
    private String host;
    private int port;

    /**
     * Creates parameters named after the host.
     *
     * @param host the host name or address
     * @param port the TCP port
     */
    public SocketParameters(String host, int port) {
        this(host, host, port);
    }

    /**
     * @param name the name shown to the user
     * @param host the host name or address
     * @param port the TCP port
     */
    public SocketParameters(String name, String host, int port) {
        super(true);
        this.name = name;
        this.host = host;
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        SocketParameters other = (SocketParameters) obj;
        return port == other.port && same(name, other.name) && same(host, other.host);
    }

    /**
     * @return "name (host:port)"
     */
    public String toString() {
        return name + " (" + host + ":" + port + ")";
    }

    static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
