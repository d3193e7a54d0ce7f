/*
 * Exercises the DRT panel end to end against a ControllerStandIn whose scan root holds a
 * "drawings" directory with three generated images. setUp builds a visible frame with the panel in
 * a tab and a SystemMenuBar registered as its enable listener, then points the panel at the
 * controller and at a retrieval directory with the prefix "job7_". Each test starts
 * DRTActionListener actions on the event thread and then uses waitFor, which polls until no job is
 * running and the image list model prints as expected. Menu state is read back from the menu bar
 * by localized item text. tearDown resets the preset alert answer, stops the controller and
 * disposes every window, so each test starts with no dialogs left over.
 */
package xes.act.drt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.jcl.FTPConstants;
import xes.act.system.SystemMenuBar;
import xes.javalib.connection.SocketParameters;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.TaggedKeywordIO;
import xes.javalib.util.AppInit;
import xes.javalib.window.SwingAlert;
import xes.stub.controller.ControllerStandIn;

/**
 * The Document Retrieval Tool against a controller stand-in serving three
 * scans in the scan directory "drawings".
 */
public class DRTPanelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ControllerStandIn controller;
    private File scanDir, retrievalDir;
    private JFrame frame;
    private DRTPanel panel;
    private DRTActionListener al;
    private SystemMenuBar mb;
    /**
     * Passed unchanged to every do... call on the action listener.
     */
    private final ActionEvent event = new ActionEvent(this, 0, "");

    @Before
    public void setUp() throws Exception {
        // Set before AppInit.init; previews are written under this home (app.home/preview) and the
        // polling test stores DRT.ini here for panel.load.
        System.setProperty("app.home", tmp.newFolder("home").getPath());
        AppInit.init("ACT");
        File scans = tmp.newFolder("scans");
        scanDir = new File(scans, "drawings");
        scanDir.mkdirs();
        // Three solid-colour 40x30 images, one of them TIFF; list() expects them in this order:
        // scan1.jpg, scan2.tif, scan3.jpg.
        writeImage("scan1.jpg", "jpg", 0xff0000);
        writeImage("scan2.tif", "tiff", 0x00ff00);
        writeImage("scan3.jpg", "jpg", 0x0000ff);
        retrievalDir = tmp.newFolder("retrieved");
        controller = new ControllerStandIn(0, FTPConstants.FTP_PORT,
                new File("stubs/controller.properties"), tmp.newFolder("spool"), scans);
        controller.start();
        // invokeAndWait makes every field below set before any test body runs.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame = new JFrame();
                panel = new DRTPanel(frame);
                mb = new SystemMenuBar();
                // Registering the menu bar as listener lets its items follow the panel's enable
                // state, which menuEnabled checks.
                panel.addDRTEnableListener(mb);
                JTabbedPane tp = new JTabbedPane();
                tp.addTab("DRT", panel);
                frame.setJMenuBar(mb);
                frame.getContentPane().add(tp);
                frame.pack();
                frame.setVisible(true);
                // Fills the View and tab menus for the DRT tab; menuEnabled throws AssertionError
                // for any key whose item text is not in this menu bar.
                mb.updateViewMenu(SystemMenuBar.DO_VIEW_DRT);
                mb.updateTabMenus(tp);
                al = (DRTActionListener) panel.getSystemActionListener();
                panel.getDRTListener().parameterChange(new ParameterChangeEvent(this,
                        new SocketParameters("scanner", "127.0.0.1", controller.getPjlPort())));
                // The prefix names retrieved copies, e.g. scan2.tif becomes job7_scan2.tif in
                // retrievalDir.
                panel.scanParametersPanel.setParameters("drawings", retrievalDir.getPath(), "job7_", null);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Clears any preset answer a test left, since tests set YES or OK.
        SwingAlert.setAnswer(0);
        controller.stop();
        // Also closes PreviewDialog and RenameImageDlg windows opened by the tests.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Colours every pixel; the assertion fails if ImageIO has no writer for the format, since
     * write then returns false.
     */
    private void writeImage(String name, String format, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        assertTrue(ImageIO.write(image, format, new File(scanDir, name)));
    }

    private void onEDT(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits until the panel has no job running and the condition holds. */
    private void waitFor(final Callable<Boolean> condition) throws Exception {
        // One-element array so the anonymous Runnable can hand its result back.
        final boolean[] ok = new boolean[1];
        // At most 300 rounds of 100 ms, about 30 s; sleeping first gives the action time to start
        // before the first check.
        for (int i = 0; i < 300 && !ok[0]; i++) {
            Thread.sleep(100);
            onEDT(new Runnable() {
                public void run() {
                    try {
                        // The device must not be in use, so the check never passes while the job
                        // is still running even if the list already looks right.
                        ok[0] = !panel.getDRTListener().isDeviceInUse(null) && condition.call();
                    } catch (Exception e) {
                        // invokeAndWait then throws, which fails the test.
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        assertTrue("timed out", ok[0]);
    }

    private Callable<Boolean> imagesAre(final String expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Compares the list model's printed form; scanned entries show as bare names and
                // retrieved ones as full File paths, e.g. "[scan1.jpg, scan3.jpg,
                // /tmp/.../job7_scan2.tif]".
                return imageList().getModel().toString().equals(expected);
            }
        };
    }

    private void list() throws Exception {
        onEDT(new Runnable() {
            public void run() {
                al.doList(event);
            }
        });
        // All three scans must be listed in order before list() returns.
        waitFor(imagesAre("[scan1.jpg, scan2.tif, scan3.jpg]"));
    }

    /**
     * Returns the enabled state of the first item in any menu whose text equals the localized key;
     * null entries are skipped.
     */
    private boolean menuEnabled(String key) {
        for (int m = 0; m < mb.getMenuCount(); m++) {
            for (int i = 0; i < mb.getMenu(m).getItemCount(); i++) {
                JMenuItem item = mb.getMenu(m).getItem(i);
                if (item != null && item.getText().equals(UtilI18N.getText(key))) {
                    return item.isEnabled();
                }
            }
        }
        throw new AssertionError(key);
    }

    /**
     * Depth-first search for the first component of the type; when text is given, a matching child
     * is cast to AbstractButton, so text must only be used with button types.
     */
    private Component find(Container c, Class type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return child;
            }
            Component found = (child instanceof Container) ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JList imageList() {
        // The first JList in the panel is taken as the image list.
        return (JList) find(panel, JList.class, null);
    }

    @Test
    public void listsThenRetrievesOneImageAndThenTheRest() throws Exception {
        list();
        assertTrue(menuEnabled("RetrieveAll"));
        assertFalse(menuEnabled("KeepAll"));
        // Read now because retrieving deletes the originals from the scan directory.
        byte[] served1 = Files.readAllBytes(new File(scanDir, "scan1.jpg").toPath());
        byte[] served2 = Files.readAllBytes(new File(scanDir, "scan2.tif").toPath());

        onEDT(new Runnable() {
            public void run() {
                // Index 1 is scan2.tif; after retrieval it leaves the scanned entries and its
                // copy's path is appended at the end.
                imageList().setSelectedIndex(1);
                al.doRetrieveImage(event);
            }
        });
        File copy2 = new File(retrievalDir, "job7_scan2.tif");
        waitFor(imagesAre("[scan1.jpg, scan3.jpg, " + copy2 + "]"));
        assertArrayEquals(served2, Files.readAllBytes(copy2.toPath()));
        assertFalse(new File(scanDir, "scan2.tif").exists());

        onEDT(new Runnable() {
            public void run() {
                // The remaining two are moved in list order, so the list ends as copy2, copy1,
                // copy3 and the scan directory is empty.
                al.doRetrieveAll(event);
            }
        });
        File copy1 = new File(retrievalDir, "job7_scan1.jpg");
        waitFor(imagesAre("[" + copy2 + ", " + copy1 + ", " + new File(retrievalDir, "job7_scan3.jpg") + "]"));
        assertArrayEquals(served1, Files.readAllBytes(copy1.toPath()));
        assertEquals(0, scanDir.list().length);
        assertEquals(3, retrievalDir.list().length);
        // With nothing left to retrieve, RetrieveAll is disabled and KeepAll enabled.
        assertFalse(menuEnabled("RetrieveAll"));
        assertTrue(menuEnabled("KeepAll"));

        // Merge All, then the merged TIFF merged with one image: every page is kept
        onEDT(new Runnable() {
            public void run() {
                al.doMergeAll(event);
            }
        });
        // Three single-page images give a three-page TIFF named after the first entry, job7_scan2.
        assertEquals(3, pages(new File(retrievalDir, "job7_scan2_merged.tif")));
        onEDT(new Runnable() {
            public void run() {
                // Index 1 is job7_scan1.jpg and index 3 the merged TIFF; the result is named after
                // job7_scan1 and holds 1 + 3 = 4 pages.
                imageList().setSelectedIndices(new int[] { 1, 3 });
                al.doMergeImage(event);
            }
        });
        assertEquals(4, pages(new File(retrievalDir, "job7_scan1_merged.tif")));
    }

    /**
     * Uses the first reader ImageIO offers for the stream; getNumImages(true) reads through the
     * file to count pages.
     */
    private static int pages(File tiff) throws Exception {
        ImageInputStream in = ImageIO.createImageInputStream(tiff);
        ImageReader reader = ImageIO.getImageReaders(in).next();
        reader.setInput(in);
        int pages = reader.getNumImages(true);
        in.close();
        return pages;
    }

    @Test
    public void previewsAScannedAndARetrievedImageAndRenamesTheRetrievedOne() throws Exception {
        list();
        onEDT(new Runnable() {
            public void run() {
                // Index 1 is scan2.tif, still on the controller.
                imageList().setSelectedIndex(1);
                al.doPreview(event);
            }
        });
        waitFor(imagesAre("[scan1.jpg, scan2.tif, scan3.jpg]"));
        // The scanned image's preview is a JPEG under app.home/preview with the original 40-pixel
        // width, and previewing leaves the scan in place.
        File scannedPreview = new File(System.getProperty("app.home"), "preview/scan2.JPG");
        assertEquals(40, ImageIO.read(scannedPreview).getWidth());
        assertTrue(new File(scanDir, "scan2.tif").exists());

        onEDT(new Runnable() {
            public void run() {
                al.doRetrieveImage(event);
            }
        });
        final File copy = new File(retrievalDir, "job7_scan2.tif");
        waitFor(imagesAre("[scan1.jpg, scan3.jpg, " + copy + "]"));
        onEDT(new Runnable() {
            public void run() {
                // Index 2 is now the retrieved copy, whose preview is written beside it as
                // job7_scan2.PJPG.
                imageList().setSelectedIndex(2);
                al.doPreview(event);
            }
        });
        assertTrue(new File(retrievalDir, "job7_scan2.PJPG").exists());

        // invokeLater, because the rename dialog is modal and would block invokeAndWait; the loop
        // below polls up to 10 s for it to show.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                al.doRename(event);
            }
        });
        RenameImageDlg dlg = null;
        for (int i = 0; i < 100 && dlg == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof RenameImageDlg && w.isVisible()) {
                    dlg = (RenameImageDlg) w;
                }
            }
        }
        final RenameImageDlg rename = dlg;
        onEDT(new Runnable() {
            public void run() {
                ((JTextField) find(rename, JTextField.class, null)).setText("plan.tif");
                ((AbstractButton) find(rename, AbstractButton.class, UtilI18N.getText("OK"))).doClick();
            }
        });
        // Renaming moves both the image and its .PJPG preview to the new name.
        File renamed = new File(retrievalDir, "plan.tif");
        waitFor(imagesAre("[scan1.jpg, scan3.jpg, " + renamed + "]"));
        assertTrue(renamed.exists());
        assertFalse(copy.exists());
        assertTrue(new File(retrievalDir, "plan.PJPG").exists());
        assertFalse(new File(retrievalDir, "job7_scan2.PJPG").exists());
    }

    @Test
    public void previewKeepsItsPlaceWhenAnImageBeforeTheOneShownIsDeleted() throws Exception {
        list();
        onEDT(new Runnable() {
            public void run() {
                // All three selected, so the preview dialog can step between them with Previous
                // and Next.
                imageList().setSelectedIndices(new int[] { 0, 1, 2 });
                al.doPreview(event);
            }
        });
        waitFor(imagesAre("[scan1.jpg, scan2.tif, scan3.jpg]"));
        PreviewDialog preview = null;
        for (Window w : Window.getWindows()) {
            // Keeps the last PreviewDialog in the window list.
            preview = (w instanceof PreviewDialog) ? (PreviewDialog) w : preview;
        }
        final AbstractButton previous = (AbstractButton) find(preview, AbstractButton.class, UtilI18N.getText("Previous"));
        final AbstractButton next = (AbstractButton) find(preview, AbstractButton.class, UtilI18N.getText("Next"));
        onEDT(new Runnable() {
            public void run() {
                previous.doClick();
            }
        });
        assertEquals("scan2.JPG", preview.getTitle());

        // YES answers the delete confirmation.
        SwingAlert.setAnswer(SwingAlert.YES);
        onEDT(new Runnable() {
            public void run() {
                imageList().setSelectedIndex(0);
                al.doDelete(event);
            }
        });
        waitFor(imagesAre("[scan2.tif, scan3.jpg]"));
        // Removing scan1.jpg before the shown image leaves the preview on scan2, and Next still
        // leads to scan3.
        assertEquals("scan2.JPG", preview.getTitle());
        onEDT(new Runnable() {
            public void run() {
                next.doClick();
            }
        });
        assertEquals("scan3.JPG", preview.getTitle());
    }

    @Test
    public void refusesABadScanDirectoryAndAMissingRetrievalDirectory() throws Exception {
        // With an answer preset, the alert shown on the event thread returns and its text can be
        // read from getLastMessage.
        SwingAlert.setAnswer(SwingAlert.OK);
        onEDT(new Runnable() {
            public void run() {
                // The "*" makes the scan directory invalid, so nothing is listed.
                panel.scanParametersPanel.setParameters("draw*ings", null, null, null);
                al.doList(event);
            }
        });
        assertEquals(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("DRT.ScanDirectory") })
                + "\n" + UtilI18N.getText("Msg.BadCharacter"), SwingAlert.getLastMessage());
        assertEquals(0, imageList().getModel().getSize());

        onEDT(new Runnable() {
            public void run() {
                panel.scanParametersPanel.setParameters("drawings", null, null, null);
            }
        });
        list();
        onEDT(new Runnable() {
            public void run() {
                // A retrieval directory that does not exist refuses Retrieve All, and all three
                // scans stay on the controller.
                panel.scanParametersPanel.setParameters("drawings", new File(retrievalDir, "none").getPath(), null, null);
                al.doRetrieveAll(event);
            }
        });
        assertEquals(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("DRT.RetrievalDirectory") }),
                SwingAlert.getLastMessage());
        assertEquals(3, scanDir.list().length);
    }

    @Test
    public void autoPollRetrievesNewScansUntilStopped() throws Exception {
        // Writes the DRT section that panel.load reads, with a one-unit poll interval so polling
        // starts at once.
        TaggedKeyword tk = new TaggedKeyword();
        tk.createSection("DRT");
        tk.selectSection("DRT");
        tk.setText("ScanDirectory", "drawings");
        tk.setText("RetrievalDirectory", retrievalDir.getPath());
        tk.setText("FilePrefix", "job7_");
        tk.setInteger("PollInterval", 1);
        new TaggedKeywordIO().store(new File(System.getProperty("app.home"), "DRT.ini").getPath(), tk);
        onEDT(new Runnable() {
            public void run() {
                panel.load();
                al.doPolling(event);
            }
        });
        // While polling, Stop is enabled and List is disabled.
        assertTrue(menuEnabled("Stop"));
        assertFalse(menuEnabled("List"));
        // Waits up to 10 s for the first three scans to be retrieved, then adds scan4 and waits
        // again for it.
        for (int i = 0; i < 100 && scanDir.list().length > 0; i++) {
            Thread.sleep(100);
        }
        writeImage("scan4.jpg", "jpg", 0xffffff);
        for (int i = 0; i < 100 && scanDir.list().length > 0; i++) {
            Thread.sleep(100);
        }
        onEDT(new Runnable() {
            public void run() {
                al.doStopPolling(event);
            }
        });
        // List becomes enabled again only once polling has stopped.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return menuEnabled("List");
            }
        });
        // Three earlier scans plus scan4, all listed in the panel.
        assertEquals(4, retrievalDir.list().length);
        assertTrue(new File(retrievalDir, "job7_scan4.jpg").exists());
        assertEquals(4, imageList().getModel().getSize());
        assertFalse(menuEnabled("Stop"));
    }
}
