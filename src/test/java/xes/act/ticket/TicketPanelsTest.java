/*
 * Opens the job and document ticket dialogs, edits their fields on the event thread, presses OK,
 * and checks the ticket objects, the layout of the hosted panels and a store-and-load round trip.
 * Fields are located by type and position in the component tree, so these tests depend on the
 * order in which each panel adds its components. The remaining tests build single panels without a
 * dialog to check their validation: fit to media against an automatic source, positions out of
 * range with a change of units, and when auto compose is enabled.
 */
package xes.act.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesTextField;

/**
 * Tickets edited through the two ticket dialogs, and the checks of the
 * panels they host (run under Xvfb).
 */
public class TicketPanelsTest {

    /**
     * One folder for the whole class, removed after the last test, serving as app home and holding
     * stored tickets.
     */
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    @BeforeClass
    public static void setUp() {
        // Set once before any dialog is built, so every test shares this home.
        System.setProperty("app.home", home.getRoot().getPath());
        // OK answers the alerts panels raise while validating.
        SwingAlert.setAnswer(SwingAlert.OK);
    }

    /** The index-th component of a type in a tree, in tree order. */
    private static <T extends Component> T component(Container tree, Class<T> type, int index) {
        // All matches are collected first and then indexed, so index counts in depth-first tree
        // order, and an index past the end throws IndexOutOfBoundsException.
        List<T> found = new ArrayList<T>();
        collect(tree, type, found);
        return found.get(index);
    }

    private static <T extends Component> void collect(Container tree, Class<T> type, List<T> found) {
        for (Component c : tree.getComponents()) {
            // A matching container is added before its children, so a panel comes before the
            // components inside it.
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, found);
            }
        }
    }

    /** Swing has laid out the panel of a shown dialog: its first combo box has a size, inside the panel. */
    private static void assertLaidOut(Container panel) {
        JComboBox combo = component(panel, JComboBox.class, 0);
        // Converts the combo's bounds into panel coordinates so they can be compared with the
        // panel's own size.
        Rectangle bounds = SwingUtilities.convertRectangle(combo.getParent(), combo.getBounds(), panel);
        // A non-zero height and containment in the panel show the layout placed the combo inside
        // it.
        assertTrue(bounds.height > 0 && new Rectangle(panel.getSize()).contains(bounds));
    }

    /** Shows a dialog, makes the edits on the event thread, then presses OK. */
    private static boolean editAndPressOk(final TicketDlg dialog, final Callable<Boolean> show,
                                          final Runnable edits) throws Exception {
        final boolean[] result = new boolean[1];
        final CountDownLatch closed = new CountDownLatch(1);
        // showDialog runs later on the event thread and its result is kept; the latch counts down
        // once it returns, which happens after OK.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    result[0] = show.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                closed.countDown();
            }
        });
        // The test thread waits until the dialog is visible before making any edits.
        while (!dialog.isShowing()) {
            Thread.sleep(50);
        }
        // Edits and OK run in one event-thread task, so they take place together, before any later
        // event is handled.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                edits.run();
                // The OK handler is called directly rather than by clicking the button.
                dialog.okHocBarAction(null);
            }
        });
        // Allows ten seconds for showDialog to return after OK.
        assertTrue(closed.await(10, TimeUnit.SECONDS));
        dialog.dispose();
        // Read after the latch, so the value written on the event thread is visible here.
        return result[0];
    }

    @Test
    public void jobTicketEditedInTheDialogLoadsBackEqual() throws Exception {
        final JobPrintTicket ticket = new JobPrintTicket();
        // Overlay and size 104 are set before the dialog reads the ticket; the size is checked
        // unchanged after OK.
        ticket.getJobCompData().setOverlay(true);
        ticket.getJobCompData().setMediaSize(104);
        final JobSetupDlg dialog = new JobSetupDlg(null, ticket);

        assertTrue(editAndPressOk(dialog, new Callable<Boolean>() {
            public Boolean call() {
                return dialog.showDialog();
            }
        }, new Runnable() {
            public void run() {
                Container tree = dialog.getContentPane();
                component(tree, XesTextField.class, 0).setText("Plans");     // name
                component(tree, XesTextField.class, 1).setText("3");         // copies
                component(tree, XesTextField.class, 2).setText("ann");       // owner
                component(tree, XesTextField.class, 3).setText("42");        // account
                component(tree, JCheckBox.class, 0).setSelected(true);       // reverse order
            }
        }));
        // The edits reached the job setup and finishing sections, while the composition set
        // beforehand survived the dialog.
        assertEquals("Plans", ticket.getJobSetupData().getName());
        assertEquals(3, ticket.getJobSetupData().getCopies());
        assertTrue(ticket.getJobFinishingData().getPrintReverse());
        assertEquals(104, ticket.getJobCompData().getMediaSize());
        // Checked after OK: the panel keeps the layout it received while shown.
        assertLaidOut(component(dialog.getContentPane(), JobCompPanel.class, 0));

        String path = new File(home.getRoot(), "job.tkt").getPath();
        // Storing and loading through a file must give an equal ticket, so every edited field
        // survives the ticket format.
        ticket.store(path);
        JobPrintTicket loaded = new JobPrintTicket();
        loaded.load(path);
        assertEquals(ticket, loaded);
    }

    @Test
    public void docTicketEditedInTheDialogLoadsBackEqual() throws Exception {
        final DocPrintTicket ticket = new DocPrintTicket();
        // Size 104, source 2 and FIT are preset; FIT is still set after OK, so the dialog accepted
        // this combination.
        ticket.getPageSetupData().setMediaSize(104);
        ticket.getPageSetupData().setMediaSource(2);
        ticket.getPageSetupData().setScalingSelect(TktDefs.SCALING_FIT);
        final DocOptionsDlg dialog = new DocOptionsDlg(null, ticket);

        assertTrue(editAndPressOk(dialog, new Callable<Boolean>() {
            public Boolean call() {
                return dialog.showDialog();
            }
        }, new Runnable() {
            public void run() {
                Container tree = dialog.getContentPane();
                MediaPanel media = component(tree, MediaPanel.class, 0);
                TransformPanel transform = component(tree, TransformPanel.class, 0);
                // setSelectedItem matches by equality, so a new MenuMap with rotation 90 selects
                // the existing entry, as the entry MenuMap.find gives for VELLUM does.
                component(media, JComboBox.class, 1).setSelectedItem(
                    MenuMap.find("VELLUM", TktDefs.MENU_MEDIA_TYPE));
                component(transform, JComboBox.class, 1).setSelectedItem(
                    new MenuMap(90, TktDefs.MENU_ROTATION));
                // The second check box of the transform panel is the one that sets mirror X, as
                // the assertion below shows.
                component(transform, JCheckBox.class, 1).setSelected(true);
                component(component(tree, PageCompPanel.class, 0), XesTextField.class, 0).setText("2.5");
            }
        }));
        PageSetupData setup = ticket.getPageSetupData();
        assertEquals("VELLUM", setup.getMediaType());
        assertEquals(90, setup.getRotation());
        assertTrue(setup.getMirrorX());
        assertEquals(TktDefs.SCALING_FIT, setup.getScalingSelect());
        // Delta 0, so 2.5 must come back exactly as typed.
        assertEquals(2.5, ticket.getPageCompData().getXPos(), 0.0);
        Container tree = dialog.getContentPane();
        assertLaidOut(component(tree, MediaPanel.class, 0));
        assertLaidOut(component(tree, TransformPanel.class, 0));
        assertLaidOut(component(tree, PageCompPanel.class, 0));

        String path = new File(home.getRoot(), "doc.tkt").getPath();
        ticket.store(path);
        DocPrintTicket loaded = new DocPrintTicket();
        loaded.load(path);
        assertEquals(ticket, loaded);
    }

    @Test
    public void mediaPanelRefusesFitToMediaWithAutomaticSourceForSeriesSizes() {
        TransformPanel transform = new TransformPanel();
        MediaPanel media = new MediaPanel(null, transform);
        PageSetupData setup = new PageSetupData();
        setup.setMediaSize(2);
        setup.setMediaSource(1);
        setup.setScalingSelect(TktDefs.SCALING_FIT);
        // The transform panel is loaded first, so the media panel it was given sees FIT scaling
        // when checking the source.
        transform.updateValues(setup);
        assertTrue(media.updateValues(setup));

        JComboBox source = component(media, JComboBox.class, 2);
        // Choosing source 0 is refused: the combo stays on 1 and an alert with the
        // Msg.ScaleToFitErr text is shown.
        source.setSelectedItem(new MenuMap(0, TktDefs.MENU_MEDIA_SOURCE));
        assertEquals(1, ((MenuMap) source.getSelectedItem()).getTktDef());
        assertTrue(SwingAlert.getLastMessage().contains(UtilI18N.getText("Msg.ScaleToFitErr")));

        setup.setMediaSource(0);
        // Loading the refused combination makes updateValues return false.
        assertFalse(media.updateValues(setup));
    }

    @Test
    public void pageCompPanelRefusesPositionsOutOfRange() {
        PageCompPanel panel = new PageCompPanel();
        PageCompData data = new PageCompData();
        // 150 is out of range, so the entry is invalid and extraction yields 0.
        data.setXPos(150.0);
        panel.updateValues(data);
        assertFalse(panel.isValidEntry());
        PageCompData extracted = new PageCompData();
        panel.extractValues(extracted);
        assertEquals(0.0, extracted.getXPos(), 0.0);

        // 100 is accepted; with units switched to millimetres it is extracted as 100 × 25.4 =
        // 2540.
        data.setXPos(100.0);
        panel.updateValues(data);
        component(panel, JComboBox.class, 2).setSelectedItem(
            new MenuMap(0, TktDefs.MENU_UNITS));   // millimetres
        panel.extractValues(extracted);
        assertEquals(0, extracted.getUnits());
        assertEquals(2540.0, extracted.getXPos(), 1e-9);
    }

    @Test
    public void autoComposeOnlyWhenTheFilesFitTheMediaSize() {
        JobCompPanel panel = new JobCompPanel();
        JobCompData data = new JobCompData();
        data.setOverlay(true);
        data.setMediaSize(102);   // ANSI B: two ANSI A pages up
        // Three files leave the second check box, auto compose, disabled on size 102; with two
        // files it is enabled.
        data.setFileCount(3);
        panel.updateValues(data);
        JCheckBox autoCompose = component(panel, JCheckBox.class, 1);
        assertFalse(autoCompose.isEnabled());

        data.setFileCount(2);
        panel.updateValues(data);
        assertTrue(autoCompose.isEnabled());
    }
}
