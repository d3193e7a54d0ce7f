package xes.act.jcl;

import java.util.EventObject;

/**
 * Carries the files listed in a scan directory, or reports that the
 * listing failed.
 */
public class ListScannerEvent extends EventObject {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private String[] files = null;
    private boolean error = false;

    /**
     * @param source the sender
     * @param files the names of the files in the scan directory
     */
    public ListScannerEvent(Object source, String[] files) {
        super(source);
        this.files = files;
    }

    /**
     * @param source the sender
     * @param error true if the listing failed
     */
    public ListScannerEvent(Object source, boolean error) {
        super(source);
        this.error = error;
    }

    public String[] getFiles() {
        return files;
    }

    public boolean isError() {
        return error;
    }
}
