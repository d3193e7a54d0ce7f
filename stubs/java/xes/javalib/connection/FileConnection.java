/* Replacement for the maker's xes.javalib library (not available): a connection that writes to a file. */
package xes.javalib.connection;

import java.io.IOException;

/**
 * A connection that writes everything sent to the file named in its
 * FileParameters (replacing the file's content). It cannot be read.
 */
public class FileConnection extends Connection {

    private FileParameters parameters;

    /**
     * @param parameters the file to write
     */
    public FileConnection(FileParameters parameters) {
        this.parameters = parameters;
    }

    protected void openStreams() throws IOException {
        openFile(parameters.getName(), false);
    }

    protected String getName() {
        return parameters.getName();
    }
}
