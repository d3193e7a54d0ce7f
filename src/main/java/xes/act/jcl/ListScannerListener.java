package xes.act.jcl;

import java.util.EventListener;

/**
 * Receives the listing of a scan directory.
 */
public interface ListScannerListener extends EventListener {
    /**
     * Receives the files listed.
     */
    public void listScannerFiles(ListScannerEvent event);

    /**
     * Told when the listing is over, whether it succeeded or not.
     */
    public void done(ListScannerEvent event);
}
