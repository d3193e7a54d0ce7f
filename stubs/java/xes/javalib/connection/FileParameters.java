/* Replacement for the maker's xes.javalib library (not available): parameters of a print-to-file device. */
package xes.javalib.connection;

/**
 * Parameters of a "device" that writes the data to a file. A file never
 * answers back.
 */
public class FileParameters extends ConnectionParameters {

    private String name;

    /**
     * @param name the path of the file to write
     */
    public FileParameters(String name) {
        super(false);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        return super.equals(obj)
            && SocketParameters.same(name, ((FileParameters) obj).name);
    }

    /**
     * @return the file path
     */
    public String toString() {
        return name;
    }
}
