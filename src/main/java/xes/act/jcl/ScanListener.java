package xes.act.jcl;

import java.util.EventListener;

/**
 * Follows the retrieval of scanned images (see ScanProducerSupport).
 */
public interface ScanListener extends EventListener {
    /** An image was retrieved into a local file. */
    public void addFile(ScanEvent event);

    /** An image was deleted from the scanner. */
    public void removeFile(ScanEvent event);

    /** An image could not be retrieved. */
    public void transferFailure(ScanEvent event);

    /** The retrieval is over. */
    public void done(ScanEvent event);

    /** An image is being retrieved. */
    public void transmit(ScanEvent event);

    /** The number of images to retrieve. */
    public void reportNumFiles(ScanEvent event);
}
