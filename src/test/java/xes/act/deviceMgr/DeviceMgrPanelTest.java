/*
 * Drives DeviceMgrPanel through its action methods instead of mouse clicks: new, edit, delete, OK,
 * cancel, default printer and default scanner. The helpers find a field by walking the component
 * tree for the visible label whose text is a localised key and taking the next sibling, so each
 * label must be directly followed by its field. Each test starts a ControllerStandIn on a fresh
 * temporary directory, so socket devices have a live PJL port from which the printer can be
 * identified. A Listener records the events sent to printer and scanner listeners and answers
 * whether the device is in use. The last test stores one panel and loads a new one from the same
 * app.home.
 */
package xes.act.deviceMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xes.act.device.Media;
import xes.act.device.PrinterMediaTypes;
import xes.act.system.SystemMenuBar;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.stub.controller.ControllerStandIn;

/**
 * Device Manager jobs through DeviceMgrPanel (run under Xvfb).
 */
public class DeviceMgrPanelTest {

    private ControllerStandIn controller;
    private DeviceMgrPanel panel;

    /** Records the events and answers isDeviceInUse with inUse. */
    static class Listener implements ParameterChangeListener {
        /**
         * Events in arrival order; last() gives the newest and throws NoSuchElementException when
         * none has arrived.
         */
        Vector events = new Vector();
        /**
         * What the panel gets when it asks before changing a default device; true makes it keep
         * the current one.
         */
        boolean inUse = false;

        public void parameterChange(ParameterChangeEvent e) {
            events.addElement(e);
        }

        public boolean isDeviceInUse(ParameterChangeEvent event) {
            return inUse;
        }

        ParameterChangeEvent last() {
            return (ParameterChangeEvent) events.lastElement();
        }
    }

    @Before
    public void setUp() throws Exception {
        // A new app.home for each test, so store and load in the round-trip test use only that
        // test's file and load in setUp starts with no devices.
        System.setProperty("app.home", Files.createTempDirectory("dm").toString());
        SwingAlert.setAnswer(SwingAlert.OK);
        File tmp = Files.createTempDirectory("ctl").toFile();
        controller = new ControllerStandIn(0, 0, new File("stubs/controller.properties"),
                                           new File(tmp, "spool"), new File(tmp, "scans"));
        controller.start();
        panel = new DeviceMgrPanel(null);
        panel.load(new PrinterMediaTypes());
    }

    @After
    public void tearDown() {
        controller.stop();
    }

    /** The field the label of the key names, among the fields shown. */
    private static Component field(Container tree, String key) {
        // Only visible children are searched, so the hidden fields of other connection types,
        // which may share a label, are never matched.
        Component[] children = tree.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (!children[i].isVisible()) {
                continue;
            }
            if (children[i] instanceof JLabel
                    && UtilI18N.getText(key).equals(((JLabel) children[i]).getText())) {
                // Returns the sibling right after the label; this relies on each field being added
                // directly after its label.
                return children[i + 1];
            }
            // When no label matches at this level, the search goes depth first into each visible
            // container.
            Component found = (children[i] instanceof Container) ? field((Container) children[i], key) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void type(String key, String text) {
        ((JTextField) field(panel, key)).setText(text);
    }

    /**
     * The first DeviceTable found depth first, visible or not.
     */
    private static DeviceTable table(Container tree) {
        for (Component c : tree.getComponents()) {
            Component found = (c instanceof DeviceTable) ? c : (c instanceof Container) ? table((Container) c) : null;
            if (found != null) {
                return (DeviceTable) found;
            }
        }
        return null;
    }

    /**
     * Opens a new row. The connection combo index is taken to equal the type constant, so the
     * combo order must match SOCKET, FILE and SERIAL.
     */
    private void newDevice(int type) {
        panel.newDeviceAction(null);
        ((JComboBox) field(panel, "DM.Connection")).setSelectedIndex(type);
    }

    private void addSocket(String name, String host, String port) {
        newDevice(ParameterChangeEvent.SOCKET);
        type("DeviceName", name);
        type("DM.Host", host);
        type("DM.Port", port);
        // okAction checks the fields and, if they pass, adds the device and closes the new row.
        panel.okAction(null);
    }

    private void addFile(String path) {
        newDevice(ParameterChangeEvent.FILE);
        type("DM.FilePath", path);
        panel.okAction(null);
    }

    private void addSerial(String port) {
        newDevice(ParameterChangeEvent.SERIAL);
        type("DM.Port", port);
        ((JComboBox) field(panel, "DM.BaudRate")).setSelectedItem("19200");
        panel.okAction(null);
    }

    private String controllerPort() {
        // The controller's live port as text for the Port field.
        return String.valueOf(controller.getPjlPort());
    }

    @Test
    public void addEditAndDeleteDevices() {
        // Rows come out in the order added: socket 0, file 1, serial 2.
        addSocket("Plotter", "127.0.0.1", controllerPort());
        addFile(new File(System.getProperty("app.home"), "out.prn").getPath());
        addSerial("/dev/ttyS9");
        DeviceTable table = table(panel);
        assertEquals(3, table.getRowCount());
        assertEquals("Plotter", ((SocketParameters) table.getDevice(0).getDeviceParameters()).getName());
        // The chosen text "19200" is stored as the int 19200.
        assertEquals(19200, ((SerialParameters) table.getDevice(2).getDeviceParameters()).getBaudRate());

        // An empty name, a bad port or a copy of a device is refused; the new row stays open
        String[][] refused = {
            { "", "2000", UtilI18N.getText("InvalidValue", new Object[] { UtilI18N.getText("DeviceName") }) },
            { "X", "70000", UtilI18N.getText("InvalidValue", new Object[] { UtilI18N.getText("DM.Port") }) },
            { "Plotter", controllerPort(), UtilI18N.getText("Msg.DeviceExists") } };
        // Each attempt is refused: an empty name, port 70000 (above 65535, the largest TCP port)
        // and a second device equal to Plotter. The message is checked with startsWith because
        // more text may follow it. The table stays disabled while the new row is open, and
        // cancelAction closes the row before the next attempt.
        for (int i = 0; i < refused.length; i++) {
            addSocket(refused[i][0], "127.0.0.1", refused[i][1]);
            assertTrue(SwingAlert.getLastMessage(), SwingAlert.getLastMessage().startsWith(refused[i][2]));
            assertFalse(table.isEnabled());
            panel.cancelAction(null);
        }
        // None of the refused devices was added.
        assertEquals(3, table.getRowCount());

        // Edit the file device, then delete it
        table.scrollToRow(1);
        // scrollToRow(1) selected the file device, so edit and delete act on row 1.
        panel.editDeviceAction(null);
        type("DM.FilePath", "/tmp/other.prn");
        panel.okAction(null);
        // A FileParameters name is its path.
        assertEquals("/tmp/other.prn", ((FileParameters) table.getDevice(1).getDeviceParameters()).getName());
        table.scrollToRow(1);
        panel.deleteDeviceAction(null);
        assertEquals(2, table.getRowCount());
        // After row 1 is deleted the serial device moves up from row 2 to row 1.
        assertTrue(table.getDevice(1).getDeviceParameters() instanceof SerialParameters);
    }

    @Test
    public void defaultsNotifyListenersAndIdentifyThePrinter() {
        Listener printers = new Listener();
        Listener scanners = new Listener();
        panel.addPrinterListener(printers);
        panel.addScannerListener(scanners);
        // Serial is row 0 and socket is row 1.
        addSerial("/dev/ttyS9");
        addSocket("Plotter", "127.0.0.1", controllerPort());
        DeviceTable table = table(panel);

        // Emptied first so that the three media checked below can only come from the default
        // printer.
        PrinterMediaTypes.setMediaList(new Vector());
        table.scrollToRow(1);
        // Making the socket device the default printer identifies it over the controller's port,
        // which fills in the model and firmware.
        panel.defaultPrinterAction(null);
        table.scrollToRow(1);
        panel.defaultScannerAction(null);
        assertEquals(ParameterChangeEvent.SOCKET, printers.last().getType());
        // A socket connection reports itself as two-way.
        assertTrue(printers.last().getParameters().isBiDi());
        assertEquals(ParameterChangeEvent.SOCKET, scanners.last().getType());
        assertEquals("XES 8830", table.getDevice(1).getPrinterIDParameters().getModelName());
        assertEquals("10.0", table.getDevice(1).getPrinterIDParameters().getFirmwareVersion());
        // The panel's model label shows the identified model.
        assertEquals("XES 8830", ((JLabel) field(panel, "DM.Model")).getText());
        // The media of the default printer become the known media types
        assertEquals(3, PrinterMediaTypes.getMediaList().size());
        assertEquals("VELLUM", ((Media) PrinterMediaTypes.getMediaList().elementAt(1)).getKey());

        // A default printer in use is kept
        printers.inUse = true;
        // Row 0 is the serial device; while the listener says the device is in use, the default
        // stays on row 1 and no second event is sent.
        table.scrollToRow(0);
        panel.defaultPrinterAction(null);
        assertTrue(table.getDevice(1).isDefaultPrinter());
        assertEquals(1, printers.events.size());
        printers.inUse = false;
        // Now the change goes through: the default printer moves to row 0 and the one event is of
        // type SERIAL.
        panel.defaultPrinterAction(null);
        assertTrue(table.getDevice(0).isDefaultPrinter());
        assertFalse(table.getDevice(1).isDefaultPrinter());
        assertEquals(ParameterChangeEvent.SERIAL, printers.last().getType());

        // Deleting the default scanner leaves the scanner tools without a device
        table.scrollToRow(1);
        // Row 1 is the default scanner; deleting it sends a NONE event with null parameters.
        panel.deleteDeviceAction(null);
        assertEquals(ParameterChangeEvent.NONE, scanners.last().getType());
        assertNull(scanners.last().getParameters());
    }

    @Test
    public void storeAndLoadRoundTrip() {
        addSocket("Plotter", "127.0.0.1", controllerPort());
        addSerial("/dev/ttyS9");
        addFile("/tmp/out.prn");
        table(panel).scrollToRow(0);
        // Row 0, the socket device, becomes default printer and row 1, the serial device, default
        // scanner.
        panel.defaultPrinterAction(null);
        table(panel).scrollToRow(1);
        panel.defaultScannerAction(null);
        // View, browser use and the accounting values are stored along with the devices.
        panel.setView(SystemMenuBar.DO_VIEW_DRT);
        panel.setBrowserUsed(true);
        Vector acctg = new Vector();
        acctg.addElement("1234");
        acctg.addElement("true");
        panel.setAcctg(acctg);
        // Writes everything under this test's app.home for the new panel below to load.
        panel.store();

        DeviceMgrPanel loaded = new DeviceMgrPanel(null);
        Listener printers = new Listener();
        Listener scanners = new Listener();
        // The listeners are added before load so the events that load sends reach them.
        loaded.addPrinterListener(printers);
        loaded.addScannerListener(scanners);
        loaded.load(new PrinterMediaTypes());
        DeviceTable table = table(loaded);
        assertEquals(3, table.getRowCount());
        for (int i = 0; i < 3; i++) {
            // Each loaded row has the same parameters as the row at the same index in the stored
            // panel.
            assertTrue(table.getDevice(i).equalsParameters(table(panel).getDevice(i).getDeviceParameters()));
        }
        assertTrue(table.getDevice(0).isDefaultPrinter());
        assertTrue(table.getDevice(1).isDefaultScanner());
        // The model identified before store comes back with load, without a new identification.
        assertEquals("XES 8830", table.getDevice(0).getPrinterIDParameters().getModelName());
        assertEquals(SystemMenuBar.DO_VIEW_DRT, loaded.getView());
        // The stored view gives the table two columns.
        assertEquals(2, table.getColumnCount());
        assertTrue(loaded.isBrowserUsed());
        assertEquals(acctg, loaded.getAcctg());
        // Load announces the stored defaults: socket as printer, serial as scanner.
        assertEquals(ParameterChangeEvent.SOCKET, printers.last().getType());
        assertEquals(ParameterChangeEvent.SERIAL, scanners.last().getType());
        // After load no row is open for editing.
        assertTrue(table.isEnabled());
    }
}
