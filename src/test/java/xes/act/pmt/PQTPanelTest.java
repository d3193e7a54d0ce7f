/*
 * Drives the Printer Queue Tool panel, built as PrinterManager builds it, against a
 * ControllerStandIn configured per test. startController copies the controller settings with a
 * chosen job completion time, submit sends PJL jobs with a given owner, and showPanel opens the
 * panel for the controller's PJL port. Toolbar clicks run on the event thread, and waitFor polls
 * the queue and status models until they settle. Jobs owned by the current user can have their
 * priority changed or be cancelled; another owner's cannot.
 */
package xes.act.pmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xes.act.device.FinessPrinter;
import xes.act.device.PrinterMediaTypes;
import xes.javalib.connection.SocketParameters;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.stub.controller.ControllerStandIn;

/**
 * The Printer Queue Tool jobs through the PQTPanel, built as PrinterManager
 * builds it, against the controller stand-in (run under Xvfb).
 */
public class PQTPanelTest {

    /**
     * Owner given to jobs that count as the current user's own.
     */
    private static final String USER = System.getProperty("user.name");

    private File dir;
    private ControllerStandIn controller;
    private JFrame frame;
    private PQTPanel panel;

    @Before
    public void setUp() throws Exception {
        // A fresh directory per test serves as app.home and holds the controller's settings, spool
        // and scans.
        dir = Files.createTempDirectory("pqt").toFile();
        System.setProperty("app.home", dir.getPath());
        // Preset answer so alerts return without waiting for a user.
        SwingAlert.setAnswer(SwingAlert.OK);
    }

    @After
    public void tearDown() throws Exception {
        SwingAlert.setAnswer(0);
        if (controller != null) {
            controller.stop();
        }
        // frame is null if a test failed before showing the panel.
        SwingUtilities.invokeAndWait(() -> { if (frame != null) frame.dispose(); });
    }

    /** Starts the stand-in; jobs turn COMPLETED after completeSeconds (0 = never). */
    private int startController(int completeSeconds) throws Exception {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/controller.properties")) {
            settings.load(in);
        }
        // Overrides only job completion; 1 makes a job COMPLETED after one second, 0 keeps every
        // job active.
        settings.setProperty("job.completeSeconds", String.valueOf(completeSeconds));
        File file = new File(dir, "controller.properties");
        try (FileOutputStream out = new FileOutputStream(file)) {
            settings.store(out, null);
        }
        controller = new ControllerStandIn(0, 0, file, new File(dir, "spool"), new File(dir, "scans"));
        controller.start();
        return controller.getPjlPort();
    }

    /** The frame and panel as PrinterManager makes them, for a printer on this port. */
    private void showPanel(int port) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            // SwingAlert and HelpViewer are given the frame before the printer and panel are made.
            SwingAlert.init(frame);
            HelpViewer.init(frame);
            FinessPrinter printer = new FinessPrinter(frame);
            printer.getProperties().setSocketParameters(
                    new SocketParameters(PrinterManager.DEFAULT_NAME, "127.0.0.1", port));
            panel = new PQTPanel(printer);
            frame.getContentPane().add(panel);
            frame.pack();
            frame.setVisible(true);
        });
    }

    /** Sends a one-document PJL job to the stand-in. */
    private void submit(String name, String owner) throws Exception {
        String uel = "\u001B%-12345X";
        try (Socket s = new Socket("127.0.0.1", controller.getPjlPort())) {
            OutputStream out = s.getOutputStream();
            out.write((uel + "@PJL JOB NAME=\"" + name + "\"\n@PJL SET OWNER=" + owner
                    + "\n@PJL ENTER LANGUAGE=HPGL\nIN;PA0,0;PD100,100;" + uel + "@PJL EOJ\n" + uel)
                    .getBytes("ISO-8859-1"));
        }
        // Gives the controller time to queue the job, so rows follow submission order.
        Thread.sleep(200);
    }

    private static <T> T onEDT(Callable<T> c) throws Exception {
        // One-element array carries the result out of the event-thread lambda.
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (T) result[0];
    }

    /** Waits up to 10 s for the condition, checked on the event thread. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 checks 100 ms apart, then one last check that fails the test if still false.
        for (int i = 0; i < 100 && !onEDT(condition); i++) {
            Thread.sleep(100);
        }
        assertTrue(onEDT(condition));
    }

    private AbstractButton button(String key) {
        // Finds a toolbar button by its localized text and throws AssertionError if there is none.
        for (Component c : panel.toolbar.getComponents()) {
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(UtilI18N.getText(key))) {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError(key);
    }

    private void click(String key) throws Exception {
        SwingUtilities.invokeAndWait(() -> button(key).doClick());
    }

    private Object cell(int row, int column) throws Exception {
        return onEDT(() -> panel.queueModel.getValueAt(row, column));
    }

    /** Gets the whole queue and selects its first row as a mouse click does. */
    private void getQueueAndSelectFirstJob(int rows) throws Exception {
        click("GetQueue");
        waitFor(() -> panel.queueModel.getRowCount() == rows);
        SwingUtilities.invokeAndWait(() -> {
            panel.queueTable.setRowSelectionInterval(0, 0);
            // Setting the selection in code does not refresh the toolbar; updateComponentListUI
            // enables or disables the job buttons for the selected row.
            panel.updateComponentListUI();
        });
    }

    @Test
    public void getQueueShowsStatusQueueAndMedia() throws Exception {
        showPanel(startController(0));
        submit("plan-1", USER);
        submit("plan-2", "someone");

        click("GetQueue");
        waitFor(() -> panel.queueModel.getRowCount() == 2);

        assertEquals(UtilI18N.getText("PJL.PrinterState.READY"), onEDT(() -> panel.txtStatus.getText()));
        assertEquals("plan-1", cell(0, 0));
        assertEquals(UtilI18N.getText("HPGL"), cell(0, 1));
        // A newly submitted job shows priority 50.
        assertEquals("50", cell(0, 2));
        assertEquals(UtilI18N.getText("PJL.JobStatus.ACTIVE"), cell(0, 3));
        assertEquals(USER, cell(0, 4));
        assertEquals("someone", cell(1, 4));
        // roll 4 is empty: three rolls are shown
        assertEquals(3, (int) onEDT(() -> panel.mediaTable.getRowCount()));
        assertEquals("24IN", onEDT(() -> panel.mediaTable.getValueAt(2, 1)));
        assertEquals(PrinterMediaTypes.findMedia("FILM").toString(), onEDT(() -> panel.mediaTable.getValueAt(2, 2)));
        assertEquals(UtilI18N.getText("PJL.MediaStatus.LOW"), onEDT(() -> panel.mediaTable.getValueAt(2, 3)));
    }

    @Test
    public void getActiveQueueShowsOnlyActiveJobs() throws Exception {
        // Jobs complete after 1 s; the 1.2 s pause lets "done" complete before "waiting" is
        // submitted, so only "waiting" is active.
        showPanel(startController(1));
        submit("done", USER);
        Thread.sleep(1200);
        submit("waiting", USER);

        click("GetActiveQueue");
        waitFor(() -> panel.queueModel.getRowCount() == 1);
        assertEquals("waiting", cell(0, 0));
    }

    @Test
    public void changePriorityOfOwnJob() throws Exception {
        showPanel(startController(0));
        submit("plan-1", USER);
        submit("plan-2", "someone");
        getQueueAndSelectFirstJob(2);

        SwingUtilities.invokeLater(() -> button("ChangePriority_").doClick());   // modal dialog
        ChangePriorityDlg dlg = null;
        for (int i = 0; i < 100 && dlg == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof ChangePriorityDlg && w.isShowing()) {
                    dlg = (ChangePriorityDlg) w;
                }
            }
        }
        final ChangePriorityDlg shown = dlg;
        SwingUtilities.invokeAndWait(() -> {
            // The slider value becomes the new priority when the dialog closes.
            find(shown, JSlider.class).setValue(80);
            shown.closeDialog(null);
        });

        waitFor(() -> "80".equals(panel.queueModel.getValueAt(0, 2)));
        // Only the selected row's priority changes.
        assertEquals("50", cell(1, 2));     // the other job keeps its priority
    }

    @Test
    public void cancelOwnJobAfterConfirmation() throws Exception {
        showPanel(startController(0));
        submit("plan-1", USER);
        submit("plan-2", "someone");
        getQueueAndSelectFirstJob(2);

        // YES confirms the cancel prompt.
        SwingAlert.setAnswer(SwingAlert.YES);
        click("CancelJob");
        waitFor(() -> panel.queueModel.getRowCount() == 1);
        assertEquals("plan-2", cell(0, 0));
        assertEquals(UtilI18N.getText("?.ConfirmJobCancel"), SwingAlert.getLastMessage());
    }

    @Test
    public void anotherOwnersJobCannotBeChanged() throws Exception {
        showPanel(startController(0));
        submit("plan-1", "someone");
        getQueueAndSelectFirstJob(1);

        assertFalse(onEDT(() -> button("ChangePriority_").isEnabled()));
        assertFalse(onEDT(() -> button("CancelJob").isEnabled()));
    }

    @Test
    public void printerThatDoesNotAnswerGivesErrorAlert() throws Exception {
        int port;
        // The port is freed before use, so connecting finds no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        showPanel(port);

        click("GetQueue");
        waitFor(() -> UtilI18N.getText("Msg.CompletionError").equals(panel.txtStatus.getText()));
        assertEquals(UtilI18N.getText("Msg.PrinterConnectFailure"), SwingAlert.getLastMessage());
        // After the failure GetQueue is enabled again for another try.
        assertTrue(onEDT(() -> button("GetQueue").isEnabled()));
    }

    @Test
    public void queueMenuOfPrinterManagerFollowsTheSelectedJob() throws Exception {
        int port = startController(0);
        submit("plan-1", USER);
        submit("plan-2", "someone");
        // The manager's content pane holds its PQTPanel, and menu 0 is the queue menu.
        PrinterManager manager = onEDT(() -> new PrinterManager());
        frame = manager;
        panel = find(manager.getContentPane(), PQTPanel.class);
        JMenu queue = manager.getJMenuBar().getMenu(0);
        assertFalse(onEDT(() -> item(queue, "ChangePriority_").isEnabled()));   // nothing selected

        SwingUtilities.invokeAndWait(() -> {
            FinessPrinter printer = new FinessPrinter(manager);
            printer.getProperties().setSocketParameters(
                    new SocketParameters(PrinterManager.DEFAULT_NAME, "127.0.0.1", port));
            // Showing the frame for a printer loads the queue, giving two rows.
            manager.showFrame(printer);
        });
        waitFor(() -> panel.queueModel.getRowCount() == 2 && item(queue, "GetQueue").isEnabled());
        for (int row = 0; row < 2; row++) {
            final int selected = row;
            SwingUtilities.invokeAndWait(() -> {
                panel.queueTable.setRowSelectionInterval(selected, selected);
                panel.updateComponentListUI();
            });
            // Row 0 is USER's job, row 1 belongs to "someone"; the menu items follow the same
            // owner rule as the toolbar.
            boolean own = (row == 0);
            assertEquals(own, onEDT(() -> item(queue, "ChangePriority_").isEnabled()));
            assertEquals(own, onEDT(() -> item(queue, "CancelJob").isEnabled()));
        }
    }

    private static AbstractButton item(JMenu menu, String key) {
        // Looks through the menu's items for the localized text and throws AssertionError if none
        // matches.
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(UtilI18N.getText(key))) {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError(key);
    }

    /**
     * Depth-first; returns the first component of the type, or null when there is none.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
