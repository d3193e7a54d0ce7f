/*
 * Drives the main window end to end on a real display. Each test gets a fresh temporary app home
 * and a controller started with spool and scan folders in that home, then writes a device file
 * naming that controller as default printer and scanner before any Client is built. Static helpers
 * find menus and items by their localized text and click them on the event thread, so every
 * expectation is written as resource keys passed through UtilI18N. Exit scenarios launch ExitRun
 * in a separate JVM with the same home and class path, then inspect its output, its exit status
 * and the files it left in home.
 */
package xes.act.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xes.act.docset.DocSetPanel;
import xes.act.docset.DocSetTable;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.stub.controller.ControllerStandIn;

/**
 * The ACT main window with its five tabs, a default printer and scanner
 * on the controller stand-in (run under Xvfb). Exit ends the JVM, so it
 * runs in a child JVM (ClientTest.ExitRun) whose status is checked.
 */
public class ClientTest {

    /**
     * Temporary app home, made per test, handed to the client through the app.home property and to
     * the child JVM on its command line.
     */
    private File home;
    /**
     * A one-line document inside home, dropped on the document set table and passed to ExitRun.
     */
    private File doc;
    private ControllerStandIn controller;
    /**
     * Set by tests that build a window; tearDown disposes every window rather than this one alone.
     */
    private Client client;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own home, so settings written by one Exit, such as Devices.dat and
        // KnownUsers.txt, cannot reach the next test.
        home = Files.createTempDirectory("act").toFile();
        System.setProperty("app.home", home.getPath());
        doc = new File(home, "plan.plt");
        Files.write(doc.toPath(), "IN;PA0,0;".getBytes(StandardCharsets.ISO_8859_1));
        // Both ports are passed as zero, and the device entry below reads the port actually used
        // from getPjlPort.
        controller = new ControllerStandIn(0, 0, new File("stubs/controller.properties"),
                                           new File(home, "spool"), new File(home, "scans"));
        // Started before the device file is written, since that file needs the port the controller
        // listens on.
        controller.start();
        // Devices as the Device Manager stores them: one default printer and scanner
        Files.write(new File(home, "Devices.dat").toPath(), ("[DeviceManager]\nDevices=1\n"
            + "[Device0]\nType=0\nName=Local\nHost=127.0.0.1\nPort=" + controller.getPjlPort()
            + "\nDefaultPrinter=1\nDefaultScanner=1\n").getBytes(StandardCharsets.ISO_8859_1));
        // OK answers any alert the window raises during the test.
        SwingAlert.setAnswer(SwingAlert.OK);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the answer preset in setUp.
        SwingAlert.setAnswer(0);
        // Disposes every window, help dialogs as well as the Client, on the event thread and
        // waits, so the next test begins with no leftover windows.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        // Stopped last, after the windows that could still talk to it are gone.
        controller.stop();
    }

    /**
     * Runs r on the event thread and blocks until it finishes; an AssertionError thrown inside
     * comes back wrapped in an InvocationTargetException, which still fails the test.
     */
    static void onEDT(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Every menu bar component is cast to JMenu; when no label matches the localized key, null is
     * returned and the caller's next call on it throws a NullPointerException.
     */
    static JMenu menu(Client c, String key) {
        for (Component m : c.getJMenuBar().getComponents()) {
            if (((JMenu) m).getText().equals(UtilI18N.getText(key))) {
                return (JMenu) m;
            }
        }
        return null;
    }

    /**
     * The instanceof check skips separators and other non-item components; a missing item fails
     * with an AssertionError naming the key.
     */
    static JMenuItem item(Client c, String menuKey, String key) {
        for (Component i : menu(c, menuKey).getMenuComponents()) {
            if (i instanceof JMenuItem && ((JMenuItem) i).getText().equals(UtilI18N.getText(key))) {
                return (JMenuItem) i;
            }
        }
        throw new AssertionError("no menu item " + key);
    }

    static void click(final Client c, final String menuKey, final String key) throws Exception {
        // doClick(0) fires the item's action with no press delay, inside invokeAndWait, so the
        // action has run when click returns.
        onEDT(() -> item(c, menuKey, key).doClick(0));
    }

    /**
     * Joins tab titles with commas in tab order, for comparison with the string titles() builds.
     */
    static String tabs(Client c) {
        StringBuffer titles = new StringBuffer();
        for (int i = 0; i < c.tp.getTabCount(); i++) {
            titles.append(i > 0 ? "," : "").append(c.tp.getTitleAt(i));
        }
        return titles.toString();
    }

    /**
     * Comma-joined labels of the menus currently on the bar, in bar order.
     */
    static String menus(Client c) {
        StringBuffer names = new StringBuffer();
        for (Component m : c.getJMenuBar().getComponents()) {
            names.append(names.length() > 0 ? "," : "").append(((JMenu) m).getText());
        }
        return names.toString();
    }

    /**
     * Builds the expected string for tabs() or menus() from resource keys, so the comparisons hold
     * in any locale.
     */
    static String titles(String... keys) {
        StringBuffer titles = new StringBuffer();
        for (int i = 0; i < keys.length; i++) {
            titles.append(i > 0 ? "," : "").append(UtilI18N.getText(keys[i]));
        }
        return titles.toString();
    }

    /** Waits until the help dialog shows the page, then closes it. */
    static void assertHelpShows(final String page) throws Exception {
        // One-element array so the lambda can hand the last page seen back to the polling thread.
        final String[] shown = { null };
        // Polls at most 50 times, 100 ms apart, so about five seconds, and stops early once a page
        // ending in the expected path has been seen.
        for (int i = 0; i < 50 && (shown[0] == null || !shown[0].endsWith(page)); i++) {
            Thread.sleep(100);
            onEDT(() -> {
                for (Window w : Window.getWindows()) {
                    // Only showing dialogs are searched, and the first JEditorPane found in each
                    // is taken as the help viewer.
                    JEditorPane pane = (w instanceof JDialog && w.isShowing()) ? find((Container) w) : null;
                    if (pane != null && pane.getPage() != null) {
                        // getFile of the page URL gives its path; a dialog on another page stays
                        // open, but its path is still recorded and may be overwritten on the next
                        // round.
                        shown[0] = pane.getPage().getFile();
                        if (shown[0].endsWith(page)) {
                            // Closed once matched, so a later call does not read this dialog's old
                            // page.
                            w.dispose();
                        }
                    }
                }
            });
        }
        // The failure message is the last path seen, or null when no help page appeared.
        assertTrue(shown[0], shown[0] != null && shown[0].endsWith(page));
    }

    /**
     * Depth-first search that returns the first JEditorPane under c, or null when there is none.
     */
    static JEditorPane find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JEditorPane) {
                return (JEditorPane) child;
            }
            if (child instanceof Container && find((Container) child) != null) {
                return find((Container) child);
            }
        }
        return null;
    }

    /** Drops files on a component the way the desktop does. */
    static void drop(Component target, final File file) {
        // Uses the DropTarget the component installed; a component without one gives null here,
        // and dt.drop then throws.
        DropTarget dt = target.getDropTarget();
        // Offers only the file-list flavor, whose data is a one-element list holding the file.
        final Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }
            public boolean isDataFlavorSupported(DataFlavor f) {
                return DataFlavor.javaFileListFlavor.equals(f);
            }
            public Object getTransferData(DataFlavor f) {
                return Collections.singletonList(file);
            }
        };
        // The event goes straight to the drop target with no drag gesture; point (5, 5) lies
        // inside the component, and both source and drop actions are copy.
        dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), new Point(5, 5),
                                        DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            // The overrides return the prepared transferable and make accept and complete do
            // nothing, since no real drag session stands behind the context.
            public Transferable getTransferable() { return files; }
            public boolean isDataFlavorSupported(DataFlavor f) { return files.isDataFlavorSupported(f); }
            public void acceptDrop(int action) { }
            public void dropComplete(boolean success) { }
        });
    }

    @Test
    public void startUpBuildsTheFiveTabsAndBindsEachTabsMenus() throws Exception {
        // Building the Client shows the main window, which the isShowing check below confirms.
        client = new Client();
        final Client c = client;
        onEDT(() -> {
            assertEquals(UtilI18N.getText("Title.ACT"), c.getTitle());
            assertEquals(titles("Title.DST", "Title.QUE", "Title.ACCT", "Title.DRT", "Title.DMGR"), tabs(c));
            assertTrue(c.isShowing());
            // each tab brings its own commands
            assertTrue(menu(c, "Document").isEnabled());
            assertFalse(menu(c, "Retrieve").isEnabled());
            // Switching tabs rebinds the menus: the second tab disables Edit and New but keeps
            // Exit, and the fourth enables Retrieve and disables Document.
            c.tp.setSelectedIndex(1);
            assertFalse(menu(c, "Edit").isEnabled());
            assertFalse(item(c, "File", "New").isEnabled());
            assertTrue(item(c, "File", "Exit").isEnabled());
            c.tp.setSelectedIndex(3);
            assertTrue(menu(c, "Retrieve").isEnabled());
            assertTrue(item(c, "Retrieve", "List").isEnabled());
            assertFalse(menu(c, "Document").isEnabled());
            c.tp.setSelectedIndex(0);
            // a file dropped on the window joins the document set; Edit commands reach it
            drop(((DocSetPanel) c.tp.getComponentAt(0)).getDocSetTable(), doc);
        });
        final DocSetTable table = ((DocSetPanel) c.tp.getComponentAt(0)).getDocSetTable();
        assertEquals(1, table.getRowCount());
        // Select All selects the single row and Delete removes it, which shows Edit acts on the
        // document set table of the first tab.
        click(c, "Edit", "SelectAll");
        assertEquals(1, table.getSelectedRowCount());
        click(c, "Edit", "Delete");
        assertEquals(0, table.getRowCount());

        // help: Help Topics shows the contents, F1 the page of the tab on top
        onEDT(() -> c.systemSelectViewer(new ActionEvent(c, 0, SystemMenuBar.DO_VIEWER)));
        click(c, "Help", "HelpTopics");
        assertHelpShows("/help/help.htm");
        onEDT(() -> {
            // F1 goes through the keyboard focus manager with the tabbed pane as source, as a real
            // key press would, while the fifth tab is on top.
            c.tp.setSelectedIndex(4);
            KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchKeyEvent(new KeyEvent(
                    c.tp, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
        });
        assertHelpShows("/help/deviceMgr.htm");
    }

    @Test
    public void viewsShowTheirTabSetsAndMenus() throws Exception {
        client = new Client();
        final Client c = client;
        // Each row holds the View item key, the expected tab keys and the expected menu keys; the
        // order selects each of the four views twice, after different previous views.
        String[][] views = {
            { "Title.DST", "Title.DST,Title.QUE,Title.ACCT,Title.DMGR", "File,Edit,View,Job,Document,Help" },
            { "Title.DRT", "Title.DRT,Title.DMGR", "File,Edit,View,Retrieve,Image,Help" },
            { "Title.QUE", "Title.QUE,Title.DMGR", "File,Edit,View,Help" },
            { "Title.ACT", "Title.DST,Title.QUE,Title.ACCT,Title.DRT,Title.DMGR",
              "File,Edit,View,Job,Document,Retrieve,Image,Help" },
            { "Title.QUE", "Title.QUE,Title.DMGR", "File,Edit,View,Help" },
            { "Title.DST", "Title.DST,Title.QUE,Title.ACCT,Title.DMGR", "File,Edit,View,Job,Document,Help" },
            { "Title.DRT", "Title.DRT,Title.DMGR", "File,Edit,View,Retrieve,Image,Help" },
            { "Title.ACT", "Title.DST,Title.QUE,Title.ACCT,Title.DRT,Title.DMGR",
              "File,Edit,View,Job,Document,Retrieve,Image,Help" } };
        for (int i = 0; i < views.length; i++) {
            final String[] view = views[i];
            click(c, "View", view[0]);
            onEDT(() -> {
                assertEquals(UtilI18N.getText(view[0]), c.getTitle());
                assertEquals(titles(view[1].split(",")), tabs(c));
                assertEquals(titles(view[2].split(",")), menus(c));
                // Every switch leaves the first tab selected, whatever tab was selected before.
                assertEquals(0, c.tp.getSelectedIndex());
                // The item of the chosen view reports itself selected.
                assertTrue(item(c, "View", view[0]).isSelected());
            });
        }
    }

    /** Runs ExitRun in a child JVM; returns its output, checks it ended with status 0. */
    private String exitRun(String mode, String docset) throws Exception {
        // Runs the java binary of the current JRE with the same class path, so the child has the
        // same classes, and with app.home set to this test's home, so it reads the device file
        // from setUp.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Dapp.home=" + home.getPath(), "-cp", System.getProperty("java.class.path"),
            ExitRun.class.getName(), mode, doc.getPath(), docset).redirectErrorStream(true).start();
        // All output is read until the child closes it, before waitFor, so a full pipe cannot
        // stall the child.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Status 0 means Exit ended the JVM; ExitRun ends with 3 when it did not, and the output
        // then becomes the failure message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void exitWithoutChangesStoresSettingsAndTheViewIsKept() throws Exception {
        // The child switches to the DRT view, picks the viewer and exits with no unsaved changes.
        exitRun("plain", "");
        assertTrue(new File(home, "KnownUsers.txt").isFile());
        String settings = new String(Files.readAllBytes(new File(home, "Devices.dat").toPath()),
                                     StandardCharsets.ISO_8859_1);
        // Exit wrote the current view and the viewer choice into Devices.dat in home.
        assertTrue(settings, settings.contains("View=" + SystemMenuBar.DO_VIEW_DRT));
        assertTrue(settings, settings.contains("BrowserUsed=false"));
        // the next start opens in the view left
        client = new Client();
        onEDT(() -> {
            assertEquals(titles("Title.DRT", "Title.DMGR"), tabs(client));
            assertEquals(UtilI18N.getText("Title.DRT"), client.getTitle());
        });
    }

    @Test
    public void exitWithUnsavedDocumentSetOffersSaving() throws Exception {
        // The set file does not exist yet; the child stores it, changes it, then exits.
        File docset = new File(home, "set.ds");
        String out = exitRun("unsaved", docset.getPath());
        // The child printed the alert text it saw at the first, cancelled Exit; it must name the
        // set file.
        assertTrue(out, out.contains("asked: " + UtilI18N.getText("?.SaveDocSet",
                                                                 new String[] { docset.getName() })));
        // Cancel at the save question keeps the window up.
        assertTrue(out, out.contains("cancelled, still showing: true"));
        String saved = new String(Files.readAllBytes(docset.toPath()), StandardCharsets.ISO_8859_1);
        // The set was first stored with one document; DOCUMENTS=2 shows the Yes at the second Exit
        // saved it again after the second add.
        assertTrue(saved, saved.contains("DOCUMENTS=2"));
    }

    /**
     * Child JVM: starts the Client and exits through File > Exit.
     * plain: goes to the DRT view and picks the viewer first;
     * unsaved: changes a saved document set, cancels the first Exit at the
     * save question and answers Yes to the second.
     * Args: mode, document file, document set file.
     */
    public static class ExitRun {
        public static void main(String[] args) throws Exception {
            // OK answers alerts raised while the child starts, as setUp does in the parent.
            SwingAlert.setAnswer(SwingAlert.OK);
            final Client c = new Client();
            if (args[0].equals("plain")) {
                click(c, "View", "Title.DRT");
                onEDT(() -> c.systemSelectViewer(new ActionEvent(c, 0, SystemMenuBar.DO_VIEWER)));
                // With Cancel preset, an Exit that asked to save would be cancelled and the parent
                // would see status 3.
                SwingAlert.setAnswer(SwingAlert.CANCEL);
            } else {
                final File doc = new File(args[1]);
                final DocSetPanel dp = (DocSetPanel) c.tp.getComponentAt(0);
                onEDT(() -> {
                    // Adding, storing, then adding again leaves a saved set with an unsaved
                    // change, which is what makes Exit ask.
                    dp.getDocSetTable().dropAdd(doc.getName(), doc.getParent(), doc.getPath());
                    try {
                        dp.getDocSetData().store(args[2]);
                    } catch (Exception e) {
                        // Wrapped because a Runnable cannot throw checked exceptions;
                        // invokeAndWait then passes the failure on to main.
                        throw new RuntimeException(e);
                    }
                    dp.getDocSetTable().dropAdd(doc.getName(), doc.getParent(), doc.getPath());
                });
                SwingAlert.setAnswer(SwingAlert.CANCEL);
                click(c, "File", "Exit");
                // getLastMessage gives the text of the question just answered; the parent compares
                // it with the localized ?.SaveDocSet text.
                System.out.println("asked: " + SwingAlert.getLastMessage());
                System.out.println("cancelled, still showing: " + c.isShowing());
                // Yes at the second Exit saves the set and lets the program end.
                SwingAlert.setAnswer(SwingAlert.YES);
            }
            // A working Exit ends the JVM here, so the lines below run only when it did not.
            click(c, "File", "Exit");
            // Ten seconds of grace before reporting failure with status 3, which the parent's
            // status check turns into a failed test.
            Thread.sleep(10000);
            System.out.println("Exit did not end the program");
            System.exit(3);
        }
    }
}
