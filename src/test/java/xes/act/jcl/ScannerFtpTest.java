/*
 * Runs FinessScannerImageManager over FTP against a ControllerStandIn serving a "drawings" scan
 * directory, with three names to retrieve in order. A listener records every callback as a string,
 * and the whole sequence is compared at the end. The missing image and the one whose transfer
 * breaks are each reported as a failure without stopping the run, and only the image retrieved is
 * removed from the scan directory.
 */
package xes.act.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.stub.controller.ControllerStandIn;

/**
 * Retrieving over FTP from a controller (the stand-in): an image it does not
 * hold, and one whose transfer fails between its two replies, are failures;
 * the next image is still retrieved.
 */
public class ScannerFtpTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ControllerStandIn controller;
    private File scanDir;
    /**
     * Callback records in arrival order, compared in one assertion.
     */
    private Vector events = new Vector();

    @Before
    public void setUp() throws Exception {
        System.setProperty("app.home", tmp.newFolder("home").getPath());
        File scans = tmp.newFolder("scans");
        scanDir = new File(scans, "drawings");
        scanDir.mkdirs();
        Files.write(new File(scanDir, "scan1.tif").toPath(), "II*\0first image".getBytes("ISO-8859-1"));
        // its name breaks the size in the transfer's first reply: the transfer fails before the last one
        Files.write(new File(scanDir, "plan (1).tif").toPath(), "II*\0plan".getBytes("ISO-8859-1"));
        controller = new ControllerStandIn(0, FTPConstants.FTP_PORT,
                new File("stubs/controller.properties"), tmp.newFolder("spool"), scans);
        controller.start();
    }

    @After
    public void tearDown() {
        controller.stop();
    }

    @Test
    public void failedRetrievalsAreReportedAndTheNextImageIsRetrieved() throws Exception {
        File target = tmp.newFolder("retrieved");
        // Names are retrieved in array order: missing.tif first, then plan (1).tif, then
        // scan1.tif; copies get the "job7_" prefix.
        FinessScannerImageManager manager = new FinessScannerImageManager(
                new FinessScannerInteractor("127.0.0.1", "drawings"),
                new String[] { "missing.tif", "plan (1).tif", "scan1.tif" }, target.getPath(), "job7_", false);
        manager.addScanListener(new ScanListener() {
            public void addFile(ScanEvent e) { events.addElement("add " + e.getTransferredFilename()); }
            public void removeFile(ScanEvent e) { events.addElement("remove " + e.getScanFilename()); }
            public void transferFailure(ScanEvent e) { events.addElement("failure"); }
            public void done(ScanEvent e) { events.addElement("done"); }
            public void transmit(ScanEvent e) { events.addElement("transmit " + e.getFilesRemaining()); }
            public void reportNumFiles(ScanEvent e) { events.addElement("files " + e.getTotalFiles()); }
        });
        manager.start();
        // The manager runs on its own thread; waiting up to 60 s lets every callback land before
        // checking.
        manager.join(60000);

        File retrieved = new File(target, "job7_scan1.tif");
        // Trace: the total is 3, then each transmit reports files remaining 3, 2, 1; the first two
        // fail, and only scan1.tif gives add with the copy's path, remove with the scan name, then
        // done.
        assertEquals("[files 3, transmit 3, failure, transmit 2, failure, transmit 1, add " + retrieved
                + ", remove scan1.tif, done]", events.toString());
        // A failed transfer leaves its source on the controller.
        assertTrue(new File(scanDir, "plan (1).tif").exists());
        assertFalse(new File(scanDir, "scan1.tif").exists());
    }
}
