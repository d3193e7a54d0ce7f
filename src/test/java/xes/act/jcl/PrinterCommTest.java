/*
 * Checks PJL exchanges with a ControllerStandIn and with a bare server socket. The first test
 * leaves one query's answer unread, so the next status query reads a reply that does not echo it
 * and must raise AppException. The second sends a PJL file twice: once to a file connection after
 * cancelling, which must write nothing, and once to a socket that the peer resets, which must fail
 * with AppException.
 */
package xes.act.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.act.device.FinessPrinter;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileConnection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.SocketConnection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;
import xes.stub.controller.ControllerStandIn;

/**
 * The PJL exchanges with a printer controller (the stand-in): an answer that
 * does not echo the query is an error. A PJL file sent stops when cancelled,
 * and a connection lost on the way is an error.
 */
public class PrinterCommTest {
    /**
     * Opens and closes each PJL job written here.
     */
    private static final String UEL = "\033%-12345X";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ControllerStandIn controller;
    private FinessPrinter printer;

    @Before
    public void setUp() throws Exception {
        System.setProperty("app.home", tmp.newFolder("home").getPath());
        controller = new ControllerStandIn(0, 0, new File("stubs/controller.properties"),
                tmp.newFolder("spool"), tmp.newFolder("scans"));
        controller.start();
        printer = new FinessPrinter();
        // getConnection opens to this host and port, the controller's PJL port.
        printer.getProperties().setSocketParameters(
                new SocketParameters("127.0.0.1", controller.getPjlPort()));
    }

    @After
    public void tearDown() {
        controller.stop();
    }

    @Test
    public void unexpectedEchoRaisesAppException() throws Exception {
        Connection connection = printer.getConnection();
        connection.open();
        // an answer left unread is taken for the answer to the next query
        FinessQueueInteractor stale = new FinessQueueInteractor();
        // The queue interactor sends the INFO ID query but nothing reads its answer.
        stale.resetJobCtrlBuffer();
        stale.jobCtrlBuffer.append(UEL + " @PJL INFO ID\n@PJL\n" + UEL);
        stale.sendJobCtrlCmds(connection);
        try {
            new FinessStatusInteractor().updateStatus(connection, new PrinterStatusEntry());
            fail("no AppException");
        } catch (AppException ae) {
            // The mismatch is reported with severity 4.
            assertEquals(4, ae.getSeverity());
        } finally {
            connection.close();
        }
    }

    @Test
    public void pjlFileSendStopsWhenCancelledAndFailsWhenTheConnectionIsLost() throws Exception {
        File file = tmp.newFile("plot.pjl");
        // 256 KiB of 'X'; ISO-8859-1 keeps one byte per character, so the file holds exactly the
        // bytes written.
        byte[] data = new byte[256 * 1024];
        Arrays.fill(data, (byte) 'X');
        Files.write(file.toPath(), (UEL + "@PJL ENTER LANGUAGE=HPGL2\n" + new String(data, "ISO-8859-1") + UEL)
                .getBytes("ISO-8859-1"));

        File out = tmp.newFile("out.prn");
        Connection toFile = new FileConnection(new FileParameters(out.getPath()));
        toFile.open();
        SendPJLFileInteractor cancelled = new SendPJLFileInteractor();
        // Cancelled before sending starts, so out.prn stays empty.
        cancelled.cancel(new CancelEvent(this));
        cancelled.sendFile(toFile, file.getPath());
        toFile.close();
        assertEquals(0, out.length());

        // Loopback only, backlog 1; the accepted socket stands in for the printer side.
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The 5000 is passed as the connection's timeout argument.
            Connection connection = new SocketConnection(
                    new SocketParameters("127.0.0.1", printer.getLocalPort()), 5000);
            connection.open();
            Socket accepted = printer.accept();
            accepted.setSoLinger(true, 0);      // the printer resets the connection
            accepted.close();
            try {
                new SendPJLFileInteractor().sendFile(connection, file.getPath());
                fail("no AppException");
            } catch (AppException ae) {
                // the caller reports the send as failed
            }
        }
    }
}
