/*
 * Builds document sets through the DocSetActionListener of a DocSetPanel on the Swing thread and
 * checks the bytes that reach a file device or a ControllerStandIn. setUp writes three inputs to a
 * temporary app.home: two plain plot files and one that carries its own PJL header and a long run
 * of data after its SET RESOLUTION line. printAndRead runs a print action, polls until the
 * listener no longer reports the device in use and the output file exists, then reads that file.
 * The tests cover refusals, reordering by cut and paste, store and reopen, job name and owner in
 * the controller's queue, reverse order, an orientation plot in hot mode, and colour lines chosen
 * by the default printer's model.
 */
package xes.act.docset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.DeviceMgrPanel;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.jcl.FinessQueueInteractor;
import xes.act.jcl.QueueEntry;
import xes.act.system.SystemMenuBar;
import xes.act.ticket.JobSetupData;
import xes.javalib.connection.ConnectionParameters;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.SocketConnection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.AppInit;
import xes.javalib.window.SwingAlert;
import xes.stub.controller.ControllerStandIn;

/**
 * Document Submission jobs through the DocSetPanel and its
 * DocSetActionListener, joined as the Client joins them (run under Xvfb).
 */
public class DocSetPrintTest {

    /**
     * The PJL universal exit sequence that opens and closes each job.
     */
    private static final String UEL = "\u001B%-12345X";

    private File dir;
    private ControllerStandIn controller;
    private DocSetPanel panel;
    private DocSetActionListener listener;
    /**
     * Paths of the three input files, used both to add documents and to check which ones came
     * back.
     */
    private String a, b, c;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("dst").toFile();
        // Input files and Devices.dat are written here, and the panel reads under app.home.
        System.setProperty("app.home", dir.getPath());
        AppInit.init("ACT");
        SwingAlert.setAnswer(SwingAlert.OK);
        a = write("a.plt", "IN;DOC-A;");
        // more than a buffer of data follows the SET RESOLUTION line before the next @
        b = write("b.pjl", UEL + "@PJL SET RESOLUTION=400\nIN;" + new String(new char[600]).replace("\0", "PD;")
                  + "\n@PJL ENTER LANGUAGE=HPGL2\nIN;DOC-B;" + UEL);
        c = write("c.plt", "IN;DOC-C;");
        SwingUtilities.invokeAndWait(() -> {
            // The listener is the panel's own, so calls on it act as the menu items would.
            panel = new DocSetPanel(new JFrame(), new SystemMenuBar());
            listener = (DocSetActionListener) panel.getSystemActionListener();
        });
    }

    @After
    public void tearDown() {
        // Clears the preset answer and hot mode so neither leaks into the next test.
        SwingAlert.setAnswer(0);
        System.clearProperty("app.hot");
        if (controller != null) {
            controller.stop();
        }
    }

    private String write(String name, String text) throws Exception {
        File file = new File(dir, name);
        // ISO-8859-1 writes one byte per character, so the file holds the escape and text exactly
        // as written.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file.getPath();
    }

    /** The Device Manager names the default printer. */
    private void setPrinter(ConnectionParameters parameters) {
        ((ParameterChangeListener) panel.getSystemActionListener())
            .parameterChange(new ParameterChangeEvent(this, parameters));
    }

    private void run(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    private void select(int row) throws Exception {
        // Selects one row on the event thread; cut, paste and the orientation plot act on the
        // selection.
        run(() -> panel.getDocSetTable().setRowSelectionInterval(row, row));
    }

    /** Prints, waits for the job to be sent and returns what it left in the file. */
    private String printAndRead(Runnable print, File result) throws Exception {
        // The action runs on the event thread; the job itself is sent afterwards while the
        // listener reports the device in use.
        run(print);
        // Waits at most 300 × 100 ms, stopping once the device is free and the output exists.
        for (int i = 0; i < 300 && (listener.isDeviceInUse(null) || !result.exists()); i++) {
            Thread.sleep(100);
        }
        // Gives the writer time to finish after the file first appears.
        Thread.sleep(200);
        return new String(Files.readAllBytes(result.toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The paths of the files this process has open (Linux). */
    private static String openFiles() throws Exception {
        StringBuilder open = new StringBuilder();
        // Each entry of /proc/self/fd is a link to a file this process has open; the tests check
        // that no input file stays open after printing.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // The descriptor may close between listing and reading, which throws here and is
                // skipped.
                open.append(Files.readSymbolicLink(fd.toPath())).append('\n');
            } catch (IOException e) {
                // closed meanwhile
            }
        }
        return open.toString();
    }

    @Test
    public void buildReorderSaveAndPrintToController() throws Exception {
        // refused: no default printer, then an empty set
        run(() -> listener.doAddDocument("a.plt", dir.getPath(), a));
        // With a document but no default printer the print is refused.
        run(() -> listener.doFilePrint(null));
        assertEquals(UtilI18N.getText("Msg.NoDefaultPrinter"), SwingAlert.getLastMessage());
        run(() -> listener.doClearAll(null));
        setPrinter(new FileParameters(new File(dir, "out.prn").getPath()));
        // With a printer but an empty set the print is refused.
        run(() -> listener.doFilePrint(null));
        assertEquals(UtilI18N.getText("Msg.NoDocuments"), SwingAlert.getLastMessage());

        // a, b, c then c cut and pasted before a: c, a, b
        run(() -> listener.doAddDocument("a.plt", dir.getPath(), a));
        run(() -> listener.doAddDocument("b.pjl", dir.getPath(), b));
        run(() -> listener.doAddDocument("c.plt", dir.getPath(), c));
        // c is cut from row 2 and pasted at row 0, before a, giving c, a, b.
        select(2);
        run(() -> listener.doCut(null));
        select(0);
        run(() -> listener.doPaste(null));
        DocSetData data = panel.getDocSetData();
        JobSetupData setup = data.getJobPrintTicket().getJobSetupData();
        // Name and owner are later read back from the controller's queue.
        setup.setName("Plans");
        setup.setOwner("tester");

        // saved, cleared and opened again unchanged
        File saved = new File(dir, "set.dst");
        // Stored, cleared and reopened from the saved file; order and job name must survive.
        data.store(saved.getPath());
        run(() -> listener.doClearAll(null));
        assertEquals(0, data.getDocumentCount());
        panel.openDocSet(saved.getPath());
        assertEquals(c, data.getDocumentName(0));
        assertEquals(a, data.getDocumentName(1));
        assertEquals(b, data.getDocumentName(2));
        assertEquals("Plans", data.getJobPrintTicket().getJobSetupData().getName());
        // The DEFAULT_COLUMN value of row 1 also survives the reopen.
        assertEquals(Boolean.TRUE, data.getDocumentList().getValueAt(1, DocSetDefs.DEFAULT_COLUMN));

        controller = new ControllerStandIn(0, 0, new File("stubs/controller.properties"),
                                           new File(dir, "spool"), new File(dir, "scans"));
        controller.start();
        // From here on the controller is the printer; its first job is spooled as job1.prn.
        setPrinter(new SocketParameters("127.0.0.1", controller.getPjlPort()));
        String spool = printAndRead(() -> listener.doFilePrint(null), new File(dir, "spool/job1.prn"));

        // The spool keeps the pasted order c, a, b.
        assertTrue(spool.indexOf("DOC-C") < spool.indexOf("DOC-A"));
        assertTrue(spool.indexOf("DOC-A") < spool.indexOf("DOC-B"));
        SocketConnection connection = new SocketConnection(
            new SocketParameters("127.0.0.1", controller.getPjlPort()), 5000);
        connection.open();
        Vector queue = new Vector();
        new FinessQueueInteractor().updateQueue(connection, queue);
        connection.close();
        // One queued job, carrying the name and owner set on the ticket.
        assertEquals(1, queue.size());
        assertEquals("Plans", ((QueueEntry) queue.elementAt(0)).getJobName());
        assertEquals("tester", ((QueueEntry) queue.elementAt(0)).getOwner());
    }

    @Test
    public void jobStreamToFileDevice() throws Exception {
        run(() -> listener.doAddDocument("a.plt", dir.getPath(), a));
        run(() -> listener.doAddDocument("b.pjl", dir.getPath(), b));
        panel.getDocSetData().getJobPrintTicket().getJobSetupData().setName("Rev");
        // Reverse order prints the last document first.
        panel.getDocSetData().getJobPrintTicket().getJobFinishingData().setPrintReverse(true);
        File out = new File(dir, "out.prn");
        setPrinter(new FileParameters(out.getPath()));

        String stream = printAndRead(() -> listener.doFilePrint(null), out);
        // The input file was closed after sending.
        assertFalse(openFiles().contains(a));

        // begin and end of the job
        assertTrue(stream.startsWith(UEL + " @PJL JOB NAME=\"Rev\"\n"));
        // The job ends with EOJ and a closing UEL.
        assertTrue(stream.endsWith("@PJL EOJ\n" + UEL));
        // reverse order: the PJL file first, with its own ENTER only
        int docB = stream.indexOf("DOC-B");
        int docA = stream.indexOf("DOC-A");
        assertTrue(docB < docA);
        // b carries its own PJL, so its own ENTER line stands directly before its data.
        assertTrue(stream.substring(0, docB).endsWith("@PJL ENTER LANGUAGE=HPGL2\nIN;"));
        // That ENTER line occurs once, so no second one is added for b.
        assertEquals(stream.indexOf("ENTER LANGUAGE=HPGL2"), stream.lastIndexOf("ENTER LANGUAGE=HPGL2"));
        // the raw file is entered by ACT and ended by a UEL
        assertTrue(stream.substring(docB, docA).endsWith("@PJL ENTER LANGUAGE=AUTO\nIN;"));
        // After a's data a UEL and a bare @PJL line follow.
        assertTrue(stream.substring(docA).startsWith("DOC-A;" + UEL + " @PJL\n"));

        // an orientation plot of the selected document: one document, one copy, the plot settings;
        // sent as in hot mode
        out.delete();
        // Row 0 is a; the reverse setting changes print order only, not the table.
        select(0);
        // Hot mode stays on only until tearDown clears it.
        System.setProperty("app.hot", "true");
        String plot = printAndRead(() -> listener.doOrientationPlot(null), out);
        assertFalse(openFiles().contains(a));
        assertTrue(plot.contains("DOC-A"));
        assertTrue(!plot.contains("DOC-B"));
        // The plot is sent with one copy and the plot settings, whatever the ticket says.
        assertTrue(plot.contains("@PJL SET COPIES=1\n"));
        assertTrue(plot.contains("@PJL SET MEDIASIZE=ROLL11\n@PJL SET AUTOROTATE=OFF\n"));
    }

    /** The Device Manager, joined as the Client joins it, starts with one file device as the default printer. */
    private void startDeviceManager(File out, String model) throws Exception {
        // A device list with one file device (type 3) as default printer, with the given model and
        // firmware, for DeviceMgrPanel to load.
        Files.write(new File(dir, "Devices.dat").toPath(), ("[DeviceManager]\nDevices=1\n[Device0]\nType=3\nName="
            + out.getPath() + "\nDefaultPrinter=1\nModel=" + model + "\nFirmware=10.0\n")
            .getBytes(StandardCharsets.ISO_8859_1));
        run(() -> {
            DeviceMgrPanel deviceManager = new DeviceMgrPanel(null);
            // The DocSet listener is added before load, so load's default-printer event reaches it
            // just as in the running program.
            deviceManager.addPrinterListener(listener);
            deviceManager.load(new PrinterMediaTypes());
        });
    }

    @Test
    public void colourSettingsFollowTheDefaultPrintersModel() throws Exception {
        run(() -> listener.doAddDocument("a.plt", dir.getPath(), a));
        run(() -> listener.doAddDocument("c.plt", dir.getPath(), c));
        File out = new File(dir, "out.prn");

        startDeviceManager(out, "XES 6279");
        String colour = printAndRead(() -> listener.doFilePrint(null), out);
        // One CIECOLOR=OFF line per document for this model. Two matches split the stream into
        // three pieces, so the count is 3 − 1 = 2; the -1 limit keeps a trailing empty piece, so a
        // match at the very end is still counted.
        assertEquals(2, colour.split("@PJL SET CIECOLOR=OFF\n", -1).length - 1);

        out.delete();
        startDeviceManager(out, "XES 8830");
        // For the second model no CIECOLOR line is written at all.
        assertTrue(!printAndRead(() -> listener.doFilePrint(null), out).contains("CIECOLOR"));
    }
}
