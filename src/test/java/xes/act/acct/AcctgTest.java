/*
 * Checks the accounting tab against a running ControllerStandIn. The first test sends three PJL
 * jobs charged to accounts to the controller's PJL port, names that controller as the default
 * printer, initialises the tab and polls until its table holds a header row and one row per
 * account. The other tests build an AcctgRptDlg on the panel's toolbar, put a name in its output
 * file field, save a two-row table and read the file back. They check quoting, delimiters, the
 * choices kept by the toolbar, the overwrite question and refused names. SwingAlert answers are
 * preset so no alert waits for a user.
 */
package xes.act.acct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xes.act.deviceMgr.ParameterChangeEvent;
import xes.javalib.connection.SocketParameters;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesJTextField;
import xes.stub.controller.ControllerStandIn;

/**
 * Accounting: the figures of the default printer through AcctgPanel, and the
 * report file rules of AcctgRptDlg (run under Xvfb).
 */
public class AcctgTest {

    /**
     * A new temporary directory for each test, also used as app.home; spool, scans and report
     * files all go under it.
     */
    private File dir;
    /**
     * Stays null unless a test starts a controller, so tearDown only stops one that exists.
     */
    private ControllerStandIn controller;
    private JFrame frame;
    private AcctgPanel panel;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("acct").toFile();
        // Set before the panel is built so that anything the panel reads or writes under app.home
        // stays inside this test's directory.
        System.setProperty("app.home", dir.getPath());
        // Preset so that any alert raised while the panel is built returns OK at once.
        SwingAlert.setAnswer(SwingAlert.OK);
        // invokeAndWait builds the frame and panel on the event thread and blocks until both
        // fields are set, so the tests never see them null.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            panel = new AcctgPanel(frame, null);    // as the Client makes it
        });
    }

    @After
    public void tearDown() throws Exception {
        // Resets the preset answer so it does not carry into the next test.
        SwingAlert.setAnswer(0);
        if (controller != null) {
            controller.stop();
        }
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Sends a one-document job charged to an account, as the client's job header does. */
    private void submit(String account, String subAccount, String media, int copies) throws Exception {
        // The UEL sequence opens the job, separates the PJL trailer from the plot data and closes
        // the job.
        String uel = "\u001B%-12345X";
        try (Socket s = new Socket("127.0.0.1", controller.getPjlPort())) {
            OutputStream out = s.getOutputStream();
            // One job: a PJL header with account, sub-account, copies and media type, a short
            // plot, then EOJ. ISO-8859-1 writes each character as one byte, escape included. The
            // socket closes when the try block ends, which ends the connection.
            out.write((uel + "@PJL JOB NAME=\"job\"\n@PJL SET ACCTNUM=" + account
                    + "\n@PJL SET SUBACCTNUM=" + subAccount + "\n@PJL SET COPIES=" + copies
                    + "\n@PJL SET MEDIATYPE=" + media + "\n@PJL ENTER LANGUAGE=HPGL\nIN;PA0,0;PD100,100;"
                    + uel + "@PJL EOJ\n" + uel).getBytes("ISO-8859-1"));
        }
    }

    @Test
    public void showsTheFiguresOfEachAccount() throws Exception {
        controller = new ControllerStandIn(0, 0, new File("stubs/controller.properties"),
                new File(dir, "spool"), new File(dir, "scans"));
        controller.start();
        // Account 125/10 gets BOND with 2 copies and FILM with 3; account 300/0 gets VELLUM with
        // 1.
        submit("125", "10", "BOND", 2);
        submit("300", "0", "VELLUM", 1);
        submit("125", "10", "FILM", 3);
        // Gives the controller time to record the three jobs before the panel asks for its
        // figures.
        Thread.sleep(300);

        // The Device Manager names the default printer, then the tab is shown.
        SwingUtilities.invokeAndWait(() -> {
            // The same event the Device Manager sends for a new default printer; init then makes
            // the panel fetch its figures.
            panel.parameterChange(new ParameterChangeEvent(this,
                    new SocketParameters("stand-in", "127.0.0.1", controller.getPjlPort())));
            panel.getSystemActionListener().init();
        });
        Object[][] data = null;
        // Polls at most 100 times, 100 ms apart. The empty invokeAndWait runs only after every
        // event already queued, so any table update the panel has posted is applied before
        // getAcctgData reads it.
        for (int i = 0; i < 100 && (data == null || data.length < 3); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
            data = panel.getAcctgData();
        }
        // Row 0 is the header, whose first cell is the localised "Account".
        assertEquals(3, data.length);
        assertEquals(UtilI18N.getText("Account"), data[0][0]);
        // Traces the jobs above: 125/10 shows 2 under the first media column (BOND) and 3 under
        // the third (FILM). 300/0 shows its single VELLUM copy in the second column. This gives
        // the column order BOND, VELLUM, FILM.
        assertArrayEquals(new Object[] { "125", "10", "2", "0", "3", "0" }, data[1]);
        assertArrayEquals(new Object[] { "300", "0", "0", "1", "0", "0" }, data[2]);
    }

    /**
     * Depth-first search for the first XesJTextField; the helpers use it as the dialog's output
     * file field.
     */
    private static XesJTextField outputFile(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof XesJTextField) {
                return (XesJTextField) child;
            }
            if (child instanceof Container && outputFile((Container) child) != null) {
                return outputFile((Container) child);
            }
        }
        return null;
    }

    private String save(int quote, int delimiter, String name) throws Exception {
        AcctgToolbar toolbar = (AcctgToolbar) panel.getComponent(0);
        // quote and delimiter are indexes into the quote and delimiter choices, in the order of
        // the arrays in the first report test.
        AcctgRptDlg dlg = new AcctgRptDlg(frame, toolbar, quote, delimiter);
        outputFile(dlg.getContentPane()).setText(name);
        // Saves a header row and one data row, so each expected file has exactly two lines.
        dlg.onSave(new Object[][] { { "Account", "Bond" }, { "125", "2" } });
        dlg.dispose();
        File file = new File(name);
        // Returns null when no regular file exists under the name, for example after a refused
        // name or a directory path.
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "ISO-8859-1") : null;
    }

    @Test
    public void reportQuotesAndDelimitsEachFieldAndKeepsTheChoices() throws Exception {
        String[] quotes = { "", "'", "\"" };
        String[] delimiters = { "\t", " ", "," };
        for (int q = 0; q < 3; q++) {
            // Gives the pairs (0,1), (1,2) and (2,0): no quote with a space, single quote with a
            // comma, double quote with a tab.
            int d = (q + 1) % 3;        // each delimiter once, never at the quote's index
            // q and d are in the name, so each pass writes a new file and no overwrite question is
            // asked.
            File file = new File(dir, "report" + q + d + ".txt");
            String x = quotes[q];
            // Each field is wrapped in the quote, fields are separated by the delimiter and each
            // row ends with CRLF. For q = 1 the first line is 'Account','Bond'.
            assertEquals(x + "Account" + x + delimiters[d] + x + "Bond" + x + "\r\n"
                    + x + "125" + x + delimiters[d] + x + "2" + x + "\r\n",
                    save(q, d, file.getPath()));
            AcctgToolbar toolbar = (AcctgToolbar) panel.getComponent(0);
            assertEquals(q, toolbar.getQuoteStyle());        // the next report opens with them
            assertEquals(d, toolbar.getFileDelimiter());
        }
    }

    @Test
    public void reportAsksBeforeOverwritingAndRefusesBadNames() throws Exception {
        String name = new File(dir, "report.txt").getPath();
        // Quote 2 and delimiter 2 are the double quote and the comma.
        save(2, 2, name);
        SwingAlert.setAnswer(SwingAlert.NO);
        // With NO the file keeps its first content even though this save asked for no quote and a
        // tab.
        assertEquals("\"Account\",\"Bond\"\r\n\"125\",\"2\"\r\n", save(0, 0, name));
        assertEquals(UtilI18N.getText("?.OverwriteFile", new Object[] { name }), SwingAlert.getLastMessage());
        SwingAlert.setAnswer(SwingAlert.YES);
        // With YES the file is rewritten with no quote and a tab.
        assertEquals("Account\tBond\r\n125\t2\r\n", save(0, 0, name));

        SwingAlert.setAnswer(SwingAlert.OK);
        // An empty name writes nothing and asks for a file name.
        assertEquals(null, save(0, 0, ""));
        assertEquals(UtilI18N.getText("Msg.EnterFileName"), SwingAlert.getLastMessage());
        save(0, 0, dir.getPath());          // a folder is no file name
        assertEquals(UtilI18N.getText("Msg.EnterFileName"), SwingAlert.getLastMessage());
        // The last path part is 300 'a' characters; save returns null because no file is left
        // under that name.
        String tooLong = new File(dir, new String(new char[300]).replace('\0', 'a')).getPath();
        assertEquals(null, save(0, 0, tooLong));
    }
}
