package xes.act.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.act.device.FinessPrinter;
import xes.javalib.connection.Connection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.stub.controller.ControllerStandIn;

/**
 * The PJL exchanges with a printer controller (the stand-in): an answer that
 * does not echo the query is an error.
 */
public class PrinterCommTest {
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
