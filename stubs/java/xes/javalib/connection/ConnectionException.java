/* Replacement for the maker's xes.javalib library (not available): failure to open or close a connection. */
package xes.javalib.connection;

import xes.javalib.error.AppException;

/**
 * Thrown when a connection to a device cannot be opened or closed.
 */
public class ConnectionException extends AppException {

    /**
     * @param msg the user-visible description of the failure
     */
    public ConnectionException(String msg) {
        super(msg);
    }
}
