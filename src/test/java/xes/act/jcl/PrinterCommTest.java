package xes.act.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.act.device.FinessPrinter;
import xes.act.device.Media;
import xes.javalib.connection.Connection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.stub.controller.ControllerStandIn;

/**
 * The PJL exchanges with a printer controller (the stand-in): status, queue
 * and media, cancel and change priority, identification, and their errors.
 */
public class PrinterCommTest {
    private static final String UEL = "\033%-12345X";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ControllerStandIn controller;
    private FinessPrinter printer;
    private PrinterCommStatusEvent reported;

    @Before
    public void setUp() throws Exception {
        System.setProperty("app.home", tmp.newFolder("home").getPath());
        controller = new ControllerStandIn(0, 0, new File("stubs/controller.properties"),
                tmp.newFolder("spool"), tmp.newFolder("scans"));
        controller.start();
        printer = new FinessPrinter();
        printer.getProperties().setSocketParameters(
                new SocketParameters("127.0.0.1", controller.getPjlPort()));
    }

    @After
    public void tearDown() {
        controller.stop();
    }

    /** Sends a PJL job as a raw file, the way a prepared print file goes out. */
    private void submit(String name, String owner) throws Exception {
        int before = queue().size();
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write((UEL + "@PJL JOB NAME=\"" + name + "\"\n@PJL SET OWNER=" + owner
                + "\n@PJL ENTER LANGUAGE=HPGL2\nIN;SP1;PA0,0;PD1000,1000;" + UEL + "@PJL EOJ\n" + UEL)
                .getBytes("ISO-8859-1"));
        out.close();
        Connection connection = printer.getConnection();
        connection.open();
        new SendRawFileInteractor(file.length()).sendFile(connection, file.getPath());
        connection.close();
        for (int i = 0; i < 50 && queue().size() == before; i++) {
            Thread.sleep(100);
        }
    }

    private Vector queue() throws Exception {
        Connection connection = printer.getConnection();
        connection.open();
        Vector entries = new Vector();
        new FinessQueueInteractor().updateQueue(connection, entries);
        connection.close();
        return entries;
    }

    private PrinterCommStatusEvent runStatusThread() throws Exception {
        FinessPrinterStatusThread thread = new FinessPrinterStatusThread(printer.getConnection());
        thread.addPrinterStatusListener(new PrinterStatusListener() {
            public void reportPrinterStatus(PrinterStatusEvent event) {
                reported = event;
            }
        });
        return runThread(thread);
    }

    private PrinterCommStatusEvent runThread(Thread thread) throws Exception {
        reported = null;
        thread.start();
        thread.join(20000);
        assertFalse("thread still running", thread.isAlive());
        return reported;
    }

    private QueueEntry entry(Vector queue, String name) {
        for (int i = 0; i < queue.size(); i++) {
            QueueEntry e = (QueueEntry) queue.elementAt(i);
            if (e.getJobName().equals(name)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void statusThreadReportsStatusQueueAndMedia() throws Exception {
        submit("plan A", "bob");
        submit("plan B", "ann");

        PrinterStatusEvent event = (PrinterStatusEvent) runStatusThread();

        assertEquals(0, event.getStatus());
        assertEquals("READY", event.getPrinterStatusEntry().getState());
        assertEquals("plan A", event.getPrinterStatusEntry().getJobName());
        assertFalse(event.getPrinterStatusEntry().getPowerSaver());

        Vector queue = event.getQueueEntry();
        assertEquals(2, queue.size());
        QueueEntry b = entry(queue, "plan B");
        assertEquals("ann", b.getOwner());
        assertEquals("ACTIVE", b.getState());
        assertEquals("HPGL2", b.getDataFormat());
        assertEquals("50", b.getPriority());
        assertTrue(b.isActivePrintJob());

        // roll 4 is empty: three rolls are asked for
        Vector media = event.getMediaEntry();
        assertEquals(3, media.size());
        MediaEntry roll3 = (MediaEntry) media.elementAt(2);
        assertEquals("24IN", roll3.getWidth());
        assertEquals("FILM", roll3.getType());
        assertEquals("LOW", roll3.getStatus());
    }

    @Test
    public void changePriorityAndCancelChangeTheQueue() throws Exception {
        submit("plan A", "bob");
        submit("plan B", "ann");
        String idA = entry(queue(), "plan A").getJobID();

        FinessChangePriorityThread priority =
                new FinessChangePriorityThread(printer.getConnection(), idA, "80", "plan A");
        priority.addChangePriorityListener(new ChangePriorityListener() {
            public void reportChangePriority(ChangePriorityEvent event) {
                reported = event;
            }
        });
        ChangePriorityEvent changed = (ChangePriorityEvent) runThread(priority);
        assertEquals(0, changed.getStatus());
        assertEquals("80", entry(changed.getQueueEntry(), "plan A").getPriority());
        assertEquals("50", entry(changed.getQueueEntry(), "plan B").getPriority());

        FinessCancelJobThread cancel = new FinessCancelJobThread(printer.getConnection(), idA);
        cancel.addCancelJobListener(new CancelJobListener() {
            public void reportCancelJob(CancelJobEvent event) {
                reported = event;
            }
        });
        CancelJobEvent cancelled = (CancelJobEvent) runThread(cancel);
        assertEquals(0, cancelled.getStatus());
        assertEquals(1, cancelled.getQueueEntry().size());
        assertEquals("plan B", ((QueueEntry) cancelled.getQueueEntry().elementAt(0)).getJobName());
    }

    @Test
    public void printerIdentificationGivesModelFirmwareAndMedia() throws Exception {
        Connection connection = printer.getConnection();
        connection.open();
        PrinterIDEvent id = new FinessConfigInteractor().updatePrinterID(connection);
        connection.close();

        assertEquals("XES 8830", id.getModelName());
        assertEquals("10.0", id.getFirmwareVersion());
        assertEquals(3, id.getMediaTypes().size());
        Media vellum = (Media) id.getMediaTypes().elementAt(1);
        assertEquals("VELLUM", vellum.getKey());
    }

    @Test
    public void refusedConnectionReportsStatusMinusOne() throws Exception {
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        printer.getProperties().setSocketParameters(new SocketParameters("127.0.0.1", port));

        assertEquals(-1, runStatusThread().getStatus());
    }

    @Test
    public void unexpectedEchoRaisesAppException() throws Exception {
        Connection connection = printer.getConnection();
        connection.open();
        // an answer left unread is taken for the answer to the next query
        FinessQueueInteractor stale = new FinessQueueInteractor();
        stale.resetJobCtrlBuffer();
        stale.jobCtrlBuffer.append(UEL + " @PJL INFO ID\n@PJL\n" + UEL);
        stale.sendJobCtrlCmds(connection);
        try {
            new FinessStatusInteractor().updateStatus(connection, new PrinterStatusEntry());
            fail("no AppException");
        } catch (AppException ae) {
            assertEquals(4, ae.getSeverity());
        } finally {
            connection.close();
        }
    }
}
