/*
 * Manages the saved printers and scanners through a table of devices, buttons that add, edit,
 * delete and choose defaults, and a form with one card of fields per connection type. load reads
 * Devices.dat under app.home into the table and into the view, browser and accounting settings,
 * then announces the default printer and scanner to their listener lists with a
 * ParameterChangeEvent; store writes the same sections back, and exit cancels any edit before
 * storing. An edit starts with newDeviceAction or editDeviceAction and ends with okAction or
 * cancelAction, while editedDevice and adding decide what updateDisplay enables and what
 * valueChanged shows. Changing a default device first asks that device's listeners whether the old
 * device is in use, identifies bidirectional network printers over a socket, then fires the
 * change.
 */
package xes.act.deviceMgr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import xes.act.device.PrinterIDParameters;
import xes.act.device.PrinterMediaTypes;
import xes.act.drt.DRTEnableEvent;
import xes.act.drt.DRTEnableListener;
import xes.act.drt.DRTEnableProducerSupport;
import xes.act.jcl.FinessConfigInteractor;
import xes.act.jcl.PrinterIDEvent;
import xes.act.system.SystemMenuBar;
import xes.act.system.SystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.ConnectionParameters;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketConnection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.TaggedKeywordIO;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesTextField;

/**
 * The Device Manager panel: the table of devices, the buttons that add,
 * edit, delete and make a device the default printer or scanner, and the
 * form that shows the selected device and edits it. The default printer
 * is handed to the printer listeners, the default scanner to the scanner
 * listeners. The devices and the user's ACT settings (view, viewer or
 * browser, accounting preferences) are kept in a file under app.home.
 */
public class DeviceMgrPanel extends SystemPanel implements ListSelectionListener {
    /**
     * Passed to logStackTrace so logged errors name this source revision.
     */
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /**
     * Help page opened by helpAction.
     */
    private final static String HELP_FILE = "deviceMgr.htm";
    /**
     * File name of the saved devices and settings, resolved against the app.home system property
     * in both load and store.
     */
    private final static String DEVICE_FILE = "Devices.dat";
    private final static String MAIN_SECTION = "DeviceManager";
    private final static String ACCTG_SECTION = "Accounting";
    /**
     * Section names in the TaggedKeyword file; each device gets its own section made of this
     * prefix and its row index, e.g. Device0, Device1.
     */
    private final static String DEVICE_SECTION = "Device";

    /**
     * Port given to a new network device, and shown in the form when no device is selected.
     */
    private final static int DEFAULT_PORT = 2000;
    /**
     * Longest name, host or port text that checkLength accepts.
     */
    private final static int MAX_NAME_LENGTH = 64;
    /**
     * Milliseconds identify lets the socket connection wait on the printer.
     */
    private final static int CONNECT_TIMEOUT = 15000;

    // Connection type names, indexed by the ParameterChangeEvent type
    private final static String[] TYPE_KEYS = {
        "DM.Network", "DM.Parallel", "DM.Serial", "DM.File" };
    /**
     * The serial combo boxes hold the numbers themselves as text, so readForm parses the selected
     * item and showDevice selects by the number's text; for these uneditable boxes a value missing
     * from the list leaves the current selection unchanged.
     */
    private final static String[] BAUD_RATES = {
        "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200" };
    private final static String[] DATA_BITS = { "7", "8" };
    private final static String[] STOP_BITS = { "1", "2" };

    /**
     * Holds the devices in row order; store numbers the device sections by row.
     */
    private DeviceTable deviceTable;

    /**
     * Tools told of the default printer; they are also asked, through isDeviceInUse, before the
     * default printer is replaced, changed or deleted.
     */
    private Vector printerListeners = new Vector();
    /**
     * Tools told of the default scanner, asked the same way before it is replaced, changed or
     * deleted.
     */
    private Vector scannerListeners = new Vector();
    /**
     * Tells DRTEnable listeners when the Delete menu item and the View menu may be enabled.
     */
    private DRTEnableProducerSupport enableSupport = new DRTEnableProducerSupport();

    /**
     * Table view saved in the file; setView keeps a new view only when the table accepts it.
     */
    private String view = SystemMenuBar.DO_VIEW_ACT;
    private boolean browserUsed = false;
    /**
     * Accounting preferences, saved as one text item each (Item0, Item1...) in the Accounting
     * section; this panel only keeps, hands out and saves them.
     */
    private Vector acctg = new Vector();

    // The device being added or edited, null if none
    private Device editedDevice = null;
    /**
     * True while editedDevice is a row added by New; Cancel then removes the row instead of
     * restoring it, and only then may the connection type be changed.
     */
    private boolean adding = false;

    private JButton newButton;
    private JButton editButton;
    private JButton deleteButton;
    private JButton printerButton;
    private JButton scannerButton;
    private JButton okButton;
    private JButton cancelButton;

    // Form fields
    private JComboBox typeBox;
    /**
     * One card per connection type, registered under its TYPE_KEYS entry, which typeAction shows
     * for the typeBox index.
     */
    private JPanel cards;
    private XesTextField socketName = new XesTextField(20);
    private XesTextField host = new XesTextField(20);
    private XesTextField port = new XesTextField(6);
    private JCheckBox biDi = new JCheckBox();
    private XesTextField serialPort = new XesTextField(20);
    private JComboBox baudRate = new JComboBox(BAUD_RATES);
    private JComboBox dataBits = new JComboBox(DATA_BITS);
    private JComboBox stopBits = new JComboBox(STOP_BITS);
    private JComboBox parity;
    private JComboBox flowControl;
    private XesTextField parallelPort = new XesTextField(20);
    private XesTextField fileName = new XesTextField(20);
    /**
     * Model and firmware labels show the identification of the shown device, empty when it has
     * none.
     */
    private JLabel model = new JLabel();
    private JLabel firmware = new JLabel();

  /**
   * Constructor
   *
   * @param parent   The frame holding the panel
   */
    public DeviceMgrPanel(JFrame parent) {
        super();
        // The inherited actionListener is set to a DMActionListener given this panel.
        actionListener = new DMActionListener(this);
        this.initialize();
    }

    private void initialize() {
        this.setLayout(new BorderLayout(5, 5));

        deviceTable = new DeviceTable(this);
        // Preferred widths of the first three columns; preferred and current width are both set so
        // the widths apply at once.
        int[] widths = { 200, 110, 110 };
        for (int i = 0; i < widths.length; i++) {
            deviceTable.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
            deviceTable.getColumnModel().getColumn(i).setWidth(widths[i]);
        }
        JScrollPane scroll = new JScrollPane(deviceTable);
        scroll.setPreferredSize(new Dimension(430, 150));
        this.add(scroll, BorderLayout.CENTER);

        // One column of buttons, kept at the top of the east side by the BorderLayout NORTH
        // position.
        JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
        newButton = addButton(buttons, "New", "newDeviceAction");
        editButton = addButton(buttons, "Edit", "editDeviceAction");
        deleteButton = addButton(buttons, "Delete", "deleteDeviceAction");
        printerButton = addButton(buttons, "DefaultPrinter", "defaultPrinterAction");
        scannerButton = addButton(buttons, "DefaultScanner", "defaultScannerAction");
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        this.add(east, BorderLayout.EAST);

        // Entries follow TYPE_KEYS order, so the selected index equals the ParameterChangeEvent
        // type used by readForm, showDevice and typeAction.
        String[] types = new String[TYPE_KEYS.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = UtilI18N.getText(TYPE_KEYS[i]);
        }
        typeBox = new JComboBox(types);
        // typeAction runs on every selection, including the one showDevice makes, so the visible
        // card always follows typeBox.
        typeBox.addActionListener(new JEventListener(this, "typeAction", "actionPerformed"));
        parity = new JComboBox(new String[] { UtilI18N.getText("DM.ParityNone"),
            UtilI18N.getText("DM.ParityOdd"), UtilI18N.getText("DM.ParityEven") });
        flowControl = new JComboBox(new String[] { UtilI18N.getText("DM.FlowNone"),
            UtilI18N.getText("DM.FlowXonXoff"), UtilI18N.getText("DM.FlowRtsCts") });

        // One card of fields for each connection type
        cards = new JPanel(new CardLayout());
        // Network card: device name, host, port and bidirectional box; the parallel and file cards
        // hold one field each and the serial card six.
        JPanel card = new JPanel(new GridBagLayout());
        addRow(card, 0, "DeviceName", socketName);
        addRow(card, 1, "DM.Host", host);
        addRow(card, 2, "DM.Port", port);
        addRow(card, 3, "DM.BiDi", biDi);
        addCard(card, TYPE_KEYS[ParameterChangeEvent.SOCKET]);
        card = new JPanel(new GridBagLayout());
        addRow(card, 0, "DM.Port", parallelPort);
        addCard(card, TYPE_KEYS[ParameterChangeEvent.PARALLEL]);
        card = new JPanel(new GridBagLayout());
        addRow(card, 0, "DM.Port", serialPort);
        addRow(card, 1, "DM.BaudRate", baudRate);
        addRow(card, 2, "DM.DataBits", dataBits);
        addRow(card, 3, "DM.StopBits", stopBits);
        addRow(card, 4, "DM.Parity", parity);
        addRow(card, 5, "DM.FlowControl", flowControl);
        addCard(card, TYPE_KEYS[ParameterChangeEvent.SERIAL]);
        card = new JPanel(new GridBagLayout());
        addRow(card, 0, "DM.FilePath", fileName);
        addCard(card, TYPE_KEYS[ParameterChangeEvent.FILE]);

        JPanel form = new JPanel(new GridBagLayout());
        addRow(form, 0, "DM.Connection", typeBox);
        GridBagConstraints c = new GridBagConstraints();
        // The cards panel spans both the label and field columns in row 1.
        c.gridy = 1;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        form.add(cards, c);
        addRow(form, 2, "DM.Model", model);
        addRow(form, 3, "DM.Firmware", firmware);
        JPanel okCancel = new JPanel();
        okButton = addButton(okCancel, "OK", "okAction");
        cancelButton = addButton(okCancel, "Cancel", "cancelAction");
        c.gridy = 4;
        form.add(okCancel, c);
        this.add(form, BorderLayout.SOUTH);

        // Fill the form with new-device values and disable its fields, as nothing is being edited
        // yet.
        showDevice(null);
        updateDisplay();
    }

    /**
     * Creates a localized button whose click calls the named method of this panel through
     * JEventListener; renaming a handler means changing its name string here too.
     */
    private JButton addButton(JPanel panel, String key, String method) {
        JButton button = new JButton(UtilI18N.getText(key));
        button.addActionListener(new JEventListener(this, method, "actionPerformed"));
        panel.add(button);
        return button;
    }

    /**
     * Puts the card at the top of a BorderLayout panel so its rows keep their preferred height
     * instead of spreading over the space of the largest card.
     */
    private void addCard(JPanel card, String key) {
        JPanel top = new JPanel(new BorderLayout());
        top.add(card, BorderLayout.NORTH);
        cards.add(top, key);
    }

    /**
     * Label and field share the row, the label placed first and the field after it.
     */
    private void addRow(JPanel panel, int row, String key, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(UtilI18N.getText(key)), c);
        panel.add(field, c);
    }

  /**
   * This method loads the saved devices and settings, then hands the
   * default printer and scanner to their listeners.
   *
   * @param mediaTypes  The media types of the printers (already read; the
   *                    PrinterMediaTypes lookups are shared by all tools)
   */
    public void load(PrinterMediaTypes mediaTypes) {
        File file = new File(System.getProperty("app.home"), DEVICE_FILE);
        // With no file yet the table stays empty and the settings keep the values set above.
        if (file.exists()) {
            try {
                TaggedKeyword tk = new TaggedKeyword();
                new TaggedKeywordIO().load(file.getPath(), tk);
                // Reads given this object and a default gather their problems here; if any were
                // gathered it is thrown after all devices are read, so one alert lists them all.
                AppException errors = new AppException(4);
                tk.selectSection(MAIN_SECTION);
                view = tk.getText("View", view, errors);
                browserUsed = tk.getBoolean("BrowserUsed", browserUsed, errors);
                // Both counts are read while the main section is selected, since the selected
                // section decides where keys are looked up.
                int count = tk.getInteger("Devices", 0, errors);
                int acctgCount = tk.getInteger("Accounting", 0, errors);
                tk.selectSection(ACCTG_SECTION);
                // A fresh Vector replaces the accounting preferences, so a file with Accounting=0
                // leaves none.
                acctg = new Vector();
                for (int i = 0; i < acctgCount; i++) {
                    acctg.addElement(tk.getText("Item" + i, "", errors));
                }
                for (int i = 0; i < count; i++) {
                    // Each device is read from its own section, added to the table and accepted,
                    // the same add-then-accept order New and OK use.
                    tk.selectSection(DEVICE_SECTION + i);
                    deviceTable.add(loadDevice(tk, errors));
                    deviceTable.acceptDevice();
                }
                if (errors.getMsgCount() > 0) {
                    throw errors;
                }
            } catch (AppException ae) {
                ae.logStackTrace(SOURCE_CODE_VERSION);
                SwingAlert.showAlert(ae.getMsgVector(), UtilI18N.getText("Title.DMGR"),
                                     SwingAlert.OK, ae.getSeverity());
            }
        }
        // No row is selected after loading, so the form shows no device until the user picks one.
        deviceTable.clearSelection();
        deviceTable.changeView(view);

        // The defaults are announced even when the file was missing or failed part way; a list
        // with no default device gets no event here.
        int row = findDefault(true);
        if (row >= 0) {
            fireParameterChange(printerListeners, deviceTable.getDevice(row));
        }
        row = findDefault(false);
        if (row >= 0) {
            fireParameterChange(scannerListeners, deviceTable.getDevice(row));
        }
    }

    /**
     * Name and Type have no default and throw when missing; Type 0, 1 and 2 give network, parallel
     * and serial parameters, and any other number gives file parameters.
     */
    private Device loadDevice(TaggedKeyword tk, AppException errors) throws AppException {
        ConnectionParameters param;
        String name = tk.getText("Name");
        switch (tk.getInteger("Type")) {
            case ParameterChangeEvent.SOCKET:
                param = new SocketParameters(name, tk.getText("Host"), tk.getInteger("Port"));
                break;
            case ParameterChangeEvent.PARALLEL:
                param = new ParallelParameters(name);
                break;
            case ParameterChangeEvent.SERIAL:
                SerialParameters serial = new SerialParameters(name);
                serial.setBaudRate(tk.getInteger("BaudRate"));
                serial.setDataBits(tk.getInteger("DataBits"));
                serial.setStopBits(tk.getInteger("StopBits"));
                serial.setParity(tk.getInteger("Parity"));
                serial.setFlowControl(tk.getInteger("FlowControl"));
                param = serial;
                break;
            default:
                param = new FileParameters(name);
        }
        // A missing BiDi key keeps whatever the new parameter object starts with.
        param.setBiDi(tk.getBoolean("BiDi", param.isBiDi(), errors));
        PrinterIDParameters id = new PrinterIDParameters(
            tk.getText("Model", PrinterIDParameters.UNKNOWN, errors),
            tk.getText("Firmware", PrinterIDParameters.UNKNOWN, errors));
        // A missing default status becomes Device.NOT_DEFAULT_DEVICE.
        return new Device(param, tk.getInteger("DefaultPrinter", Device.NOT_DEFAULT_DEVICE, errors),
                          tk.getInteger("DefaultScanner", Device.NOT_DEFAULT_DEVICE, errors), id);
    }

  /**
   * This method stores the devices and settings.
   */
    public void store() {
        // The file is built anew from the table, so devices deleted since load disappear from it;
        // the sections mirror those load reads.
        TaggedKeyword tk = new TaggedKeyword();
        int count = deviceTable.getRowCount();
        tk.createSection(MAIN_SECTION);
        tk.selectSection(MAIN_SECTION);
        tk.setText("View", view);
        tk.setBoolean("BrowserUsed", browserUsed);
        tk.setInteger("Devices", count);
        tk.setInteger("Accounting", acctg.size());
        tk.createSection(ACCTG_SECTION);
        tk.selectSection(ACCTG_SECTION);
        for (int i = 0; i < acctg.size(); i++) {
            tk.setText("Item" + i, String.valueOf(acctg.elementAt(i)));
        }
        // Rows become Device0 up to Device(count-1), which load reads back through the Devices
        // count.
        for (int i = 0; i < count; i++) {
            tk.createSection(DEVICE_SECTION + i);
            tk.selectSection(DEVICE_SECTION + i);
            storeDevice(tk, deviceTable.getDevice(i));
        }
        // A failed write only logs and shows an alert; the table and settings are unchanged.
        try {
            new TaggedKeywordIO().store(new File(System.getProperty("app.home"),
                                                 DEVICE_FILE).getPath(), tk);
        } catch (AppException ae) {
            ae.logStackTrace(SOURCE_CODE_VERSION);
            SwingAlert.showAlert(ae.getMsgVector(), UtilI18N.getText("Title.DMGR"),
                                 SwingAlert.OK, ae.getSeverity());
        }
    }

    private void storeDevice(TaggedKeyword tk, Device dev) {
        ConnectionParameters param = (ConnectionParameters) dev.getDeviceParameters();
        // The type number comes from ParameterChangeEvent, the same numbering loadDevice switches
        // on.
        tk.setInteger("Type", new ParameterChangeEvent(this, param).getType());
        tk.setText("Name", deviceName(param));
        tk.setBoolean("BiDi", param.isBiDi());
        // Only network and serial devices have extra keys; parallel and file devices are rebuilt
        // from their name alone.
        if (param instanceof SocketParameters) {
            tk.setText("Host", ((SocketParameters) param).getHost());
            tk.setInteger("Port", ((SocketParameters) param).getPort());
        } else if (param instanceof SerialParameters) {
            SerialParameters serial = (SerialParameters) param;
            tk.setInteger("BaudRate", serial.getBaudRate());
            tk.setInteger("DataBits", serial.getDataBits());
            tk.setInteger("StopBits", serial.getStopBits());
            tk.setInteger("Parity", serial.getParity());
            tk.setInteger("FlowControl", serial.getFlowControl());
        }
        tk.setInteger("DefaultPrinter", dev.getDefaultPrinterStatus());
        tk.setInteger("DefaultScanner", dev.getDefaultScannerStatus());
        // Without identification no Model or Firmware key is written, and load falls back to
        // UNKNOWN.
        if (dev.getPrinterIDParameters() != null) {
            tk.setText("Model", dev.getPrinterIDParameters().getModelName());
            tk.setText("Firmware", dev.getPrinterIDParameters().getFirmwareVersion());
        }
    }

    /**
     * Parallel and serial devices are named by their port; any object that is none of the first
     * three types is cast to FileParameters.
     */
    private static String deviceName(Object param) {
        if (param instanceof SocketParameters) {
            return ((SocketParameters) param).getName();
        } else if (param instanceof SerialParameters) {
            return ((SerialParameters) param).getPortName();
        } else if (param instanceof ParallelParameters) {
            return ((ParallelParameters) param).getPortName();
        }
        return ((FileParameters) param).getName();
    }

  /**
   * This method sets the buttons, the form and the Delete menu item
   * according to the selection and the editing state.
   */
    public void updateDisplay() {
        boolean editing = (editedDevice != null);
        Device selected = deviceTable.getSelectedDevice();
        // Buttons acting on the selection are off during an edit, so the edited row cannot be
        // deleted or made a default under the form.
        boolean canSelect = !editing && selected != null;

        newButton.setEnabled(!editing);
        editButton.setEnabled(canSelect);
        deleteButton.setEnabled(canSelect);
        // canSelect is tested first, so selected is never read while null.
        printerButton.setEnabled(canSelect && !selected.isDefaultPrinter());
        // Parallel and file devices cannot become the default scanner; only network and serial
        // devices can.
        scannerButton.setEnabled(canSelect && !selected.isDefaultScanner() &&
            !(selected.getDeviceParameters() instanceof ParallelParameters) &&
            !(selected.getDeviceParameters() instanceof FileParameters));
        okButton.setEnabled(editing);
        cancelButton.setEnabled(editing);
        // The connection type can be changed only for a new device; an existing one keeps its
        // type.
        typeBox.setEnabled(editing && adding);
        JComponent[] fields = { socketName, host, port, biDi, serialPort, baudRate,
            dataBits, stopBits, parity, flowControl, parallelPort, fileName };
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEnabled(editing);
        }
        // The Delete menu item follows the same rule as the Delete button.
        enableSupport.fireEnableDelete(new DRTEnableEvent(this, canSelect));
    }

    /** Table selection changed: show the selected device */
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events while the selection is still changing are skipped; the form changes
        // once it settles.
        if (e.getValueIsAdjusting()) {
            return;
        }
        // While an existing device is edited the form keeps the user's input; otherwise, including
        // while adding, it shows the selected device.
        if (editedDevice == null || adding) {
            showDevice(deviceTable.getSelectedDevice());
        }
        updateDisplay();
    }

  /**
   * This method fills the form with a device, or with the values of a
   * new device if dev is null.
   */
    private void showDevice(Device dev) {
        // All fields are reset first, so values of a previously shown type do not linger on the
        // other cards.
        socketName.setText(UtilI18N.getText("NewDevice"));
        host.setText("");
        port.setText(String.valueOf(DEFAULT_PORT));
        biDi.setSelected(true);
        // A fresh SerialParameters supplies the serial values shown when the device is not serial.
        SerialParameters serial = new SerialParameters("");
        parallelPort.setText("");
        fileName.setText("");
        model.setText("");
        firmware.setText("");

        // A null device, or parameters of none of the four types, leaves the reset values.
        Object param = (dev == null) ? null : dev.getDeviceParameters();
        if (param instanceof SocketParameters) {
            SocketParameters socket = (SocketParameters) param;
            socketName.setText(socket.getName());
            host.setText(socket.getHost());
            port.setText(String.valueOf(socket.getPort()));
            biDi.setSelected(socket.isBiDi());
        } else if (param instanceof SerialParameters) {
            serial = (SerialParameters) param;
        } else if (param instanceof ParallelParameters) {
            parallelPort.setText(((ParallelParameters) param).getPortName());
        } else if (param instanceof FileParameters) {
            fileName.setText(((FileParameters) param).getName());
        }
        serialPort.setText(serial.getPortName());
        baudRate.setSelectedItem(String.valueOf(serial.getBaudRate()));
        dataBits.setSelectedItem(String.valueOf(serial.getDataBits()));
        stopBits.setSelectedItem(String.valueOf(serial.getStopBits()));
        // Parity and flow control are kept as indexes into the lists none, odd, even and none,
        // XON/XOFF, RTS/CTS.
        parity.setSelectedIndex(serial.getParity());
        flowControl.setSelectedIndex(serial.getFlowControl());
        // Identification is shown only when the device has one, with UNKNOWN translated by idText.
        if (dev != null && dev.getPrinterIDParameters() != null) {
            model.setText(idText(dev.getPrinterIDParameters().getModelName()));
            firmware.setText(idText(dev.getPrinterIDParameters().getFirmwareVersion()));
        }
        // Selecting the type last makes typeAction show the card of the device's type, or the
        // network card for no device.
        typeBox.setSelectedIndex(param == null ? ParameterChangeEvent.SOCKET
                : new ParameterChangeEvent(this, (ConnectionParameters) param).getType());
    }

    private static String idText(String value) {
        return PrinterIDParameters.UNKNOWN.equals(value) ? UtilI18N.getText("UNKNOWN") : value;
    }

    /** Connection type chosen: show its fields */
    public void typeAction(ActionEvent e) {
        ((CardLayout) cards.getLayout()).show(cards, TYPE_KEYS[typeBox.getSelectedIndex()]);
    }

    /** New button: add a device and edit it */
    public void newDeviceAction(ActionEvent e) {
        // A new device is a network device with the default name and port, and default for
        // nothing.
        Device dev = new Device(new SocketParameters(UtilI18N.getText("NewDevice"), "", DEFAULT_PORT),
                                Device.NOT_DEFAULT_DEVICE, Device.NOT_DEFAULT_DEVICE);
        adding = true;
        editedDevice = dev;
        // The row is in the table at once; Cancel removes it again through cancelNew.
        deviceTable.add(dev);
        startEdit();
    }

    /** Edit button: edit the selected device */
    public void editDeviceAction(ActionEvent e) {
        adding = false;
        editedDevice = deviceTable.getSelectedDevice();
        deviceTable.editDevice();
        startEdit();
    }

    private void startEdit() {
        updateDisplay();
        // The View menu is off during an edit and turned back on by stopEdit.
        enableSupport.fireEnableViewMenu(new DRTEnableEvent(this, false));
        socketName.requestFocus();
    }

    private void stopEdit() {
        editedDevice = null;
        adding = false;
        enableSupport.fireEnableViewMenu(new DRTEnableEvent(this, true));
    }

  /**
   * OK button: check the form and keep the device. An empty or invalid
   * field, or the parameters of another device, are refused.
   */
    public void okAction(ActionEvent e) {
        Device dev = editedDevice;
        ConnectionParameters param;
        try {
            param = readForm();
            // Unchanged parameters skip both checks, so a device in use can still be confirmed as
            // long as its connection stays the same.
            if (!dev.equalsParameters(param)) {
                // A throwaway Device wraps the new parameters so isDeviceLoaded can refuse a
                // second device with the same connection.
                if (deviceTable.isDeviceLoaded(new Device(param, null))) {
                    throw new AppException(UtilI18N.getText("Msg.DeviceExists"), 4);
                }
                // The connection of a default device in use by a tool cannot be changed.
                checkNotInUse(dev);
            }
        } catch (AppException ae) {
            SwingAlert.showAlert(ae.getMsgVector(), UtilI18N.getText("Title.DMGR"),
                                 SwingAlert.OK, ae.getSeverity());
            return;
        }
        boolean changed = !dev.equalsParameters(param);
        if (changed) {
            dev.setDeviceParameters(param);
            // A new connection may reach a different printer, so the old identification goes back
            // to UNKNOWN.
            dev.setPrinterIDParameters(new PrinterIDParameters());
        }
        // The edit state is cleared before the row is accepted and before any listener runs.
        stopEdit();
        deviceTable.acceptDevice();
        // Only a changed default device is identified again and announced; other devices are
        // identified when they become a default.
        if (changed && (dev.isDefaultPrinter() || dev.isDefaultScanner())) {
            identify(dev);
            if (dev.isDefaultPrinter()) {
                fireParameterChange(printerListeners, dev);
            }
            if (dev.isDefaultScanner()) {
                fireParameterChange(scannerListeners, dev);
            }
        }
        showDevice(dev);
        updateDisplay();
    }

    /** Cancel button: drop the new device or the changes */
    public void cancelAction(ActionEvent e) {
        // adding is read before stopEdit clears it, to choose between dropping the new row and
        // restoring the edited one.
        boolean wasAdding = adding;
        stopEdit();
        if (wasAdding) {
            deviceTable.cancelNew();
        } else {
            deviceTable.cancelEdit();
        }
        showDevice(null);
        updateDisplay();
    }

  /**
   * This method reads the connection parameters from the form.
   *
   * @return ConnectionParameters  the parameters of the chosen type
   * @throws AppException   a field is empty or invalid
   */
    private ConnectionParameters readForm() throws AppException {
        ConnectionParameters param;
        switch (typeBox.getSelectedIndex()) {
            case ParameterChangeEvent.SOCKET:
                checkLength(socketName, "DeviceName");
                checkLength(host, "DM.Host");
                // -1 marks text that is not a number, so bad text and out-of-range numbers meet
                // the same check: "abc" gives -1 and fails the lower bound, 70000 fails the upper
                // one.
                int number = -1;
                try {
                    number = Integer.parseInt(port.getText().trim());
                } catch (NumberFormatException ex) {
                    // refused below
                }
                // fieldError always throws, so no parameters are built from a bad port.
                if (number < 1 || number > 65535) {
                    fieldError(port, "DM.Port", UtilI18N.getText("Msg.Range",
                               new Object[] { "1", "65535" }));
                }
                param = new SocketParameters(socketName.getText(), host.getText(), number);
                param.setBiDi(biDi.isSelected());
                break;
            case ParameterChangeEvent.PARALLEL:
                checkLength(parallelPort, "DM.Port");
                param = new ParallelParameters(parallelPort.getText());
                break;
            case ParameterChangeEvent.SERIAL:
                checkLength(serialPort, "DM.Port");
                SerialParameters serial = new SerialParameters(serialPort.getText());
                // The items are numeric text from the fixed lists above, so these parses succeed.
                serial.setBaudRate(Integer.parseInt((String) baudRate.getSelectedItem()));
                serial.setDataBits(Integer.parseInt((String) dataBits.getSelectedItem()));
                serial.setStopBits(Integer.parseInt((String) stopBits.getSelectedItem()));
                serial.setParity(parity.getSelectedIndex());
                serial.setFlowControl(flowControl.getSelectedIndex());
                param = serial;
                break;
            default:
                // The file path must not be blank and isValidFileName must accept it.
                if (fileName.getText().trim().length() == 0 || !fileName.isValidFileName()) {
                    fieldError(fileName, "DM.FilePath", UtilI18N.getText("Msg.EnterFileName"));
                }
                param = new FileParameters(fileName.getText());
        }
        return param;
    }

    private void checkLength(XesTextField field, String key) throws AppException {
        // Text of only spaces counts as empty; the text must also pass isValidStr for 1 to
        // MAX_NAME_LENGTH.
        if (field.getText().trim().length() == 0 || !field.isValidStr(1, MAX_NAME_LENGTH)) {
            fieldError(field, key, UtilI18N.getText("Msg.FieldLengthRange",
                       new Object[] { "1", String.valueOf(MAX_NAME_LENGTH) }));
        }
    }

    /**
     * Always throws: focus goes to the field, and the alert gets two messages, which field is
     * invalid and what it must be.
     */
    private void fieldError(XesTextField field, String key, String msg) throws AppException {
        field.requestFocus();
        AppException exception = new AppException(4);
        exception.appendMsg(UtilI18N.getText("InvalidValue",
                            new Object[] { UtilI18N.getText(key) }));
        exception.appendMsg(msg);
        throw exception;
    }

  /**
   * This method deletes the selected device. A default device in use by
   * a tool is not deleted; the tools lose a deleted default device.
   */
    public void deleteDeviceAction(ActionEvent e) {
        Device dev = deviceTable.getSelectedDevice();
        try {
            // A default device in use by a tool is kept and an alert is shown instead.
            checkNotInUse(dev);
        } catch (AppException ae) {
            SwingAlert.showAlert(ae.getMsgVector(), UtilI18N.getText("Title.DMGR"),
                                 SwingAlert.OK, ae.getSeverity());
            return;
        }
        deviceTable.deleteSelectedDevice();
        // Listeners get an event with null parameters, meaning there is no default device any
        // more.
        if (dev.isDefaultPrinter()) {
            fireParameterChange(printerListeners, null);
        }
        if (dev.isDefaultScanner()) {
            fireParameterChange(scannerListeners, null);
        }
        showDevice(null);
        updateDisplay();
    }

    /** Default Printer button: the selected device becomes the default printer */
    public void defaultPrinterAction(ActionEvent e) {
        setDefault(true);
    }

    /** Default Scanner button: the selected device becomes the default scanner */
    public void defaultScannerAction(ActionEvent e) {
        setDefault(false);
    }

  /**
   * This method makes the selected device the default printer or scanner,
   * identifies it and tells the listeners.
   *
   * @param printer  true for the default printer, false for the scanner
   */
    private void setDefault(boolean printer) {
        int row = deviceTable.getSelectedRow();
        Device dev = deviceTable.getDevice(row);
        // -1 when no device is the default yet; the table then has no old default to clear.
        int oldRow = findDefault(printer);
        Vector listeners = printer ? printerListeners : scannerListeners;
        // Only the users of the old default are asked, since the tools switch from the old default
        // to the new one.
        if (oldRow >= 0 && isInUse(listeners, deviceTable.getDevice(oldRow))) {
            SwingAlert.showAlert(UtilI18N.getText("Msg.DeviceInUse"),
                                 UtilI18N.getText("Title.DMGR"), SwingAlert.OK, 4);
            return;
        }
        if (printer) {
            deviceTable.setDefaultPrinter(row, oldRow);
        } else {
            deviceTable.setDefaultScanner(row, oldRow);
        }
        // Identification comes before the event, so listeners receive the model and firmware just
        // read.
        identify(dev);
        fireParameterChange(listeners, dev);
        showDevice(dev);
        updateDisplay();
    }

  /**
   * This method identifies a bidirectional network printer: its model
   * and firmware version are kept in the device's PrinterIDParameters,
   * and the media of the default printer become the known media types.
   */
    private void identify(Device dev) {
        Object param = dev.getDeviceParameters();
        // Only bidirectional network devices are asked; other devices keep the identification they
        // have.
        if (!(param instanceof SocketParameters) || !((SocketParameters) param).isBiDi()) {
            return;
        }
        SocketConnection connection = new SocketConnection((SocketParameters) param,
                                                           CONNECT_TIMEOUT);
        // The wait cursor covers the blocking exchange and is restored in finally whatever
        // happens.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            connection.open();
            PrinterIDEvent id = new FinessConfigInteractor().updatePrinterID(connection);
            connection.close();
            dev.setPrinterIDParameters(new PrinterIDParameters(id.getModelName(),
                                                               id.getFirmwareVersion()));
            // Only the default printer's media, and only a non-empty list, replace the media types
            // shared through PrinterMediaTypes.
            if (dev.isDefaultPrinter() && id.getMediaTypes() != null
                    && !id.getMediaTypes().isEmpty()) {
                PrinterMediaTypes.setMediaList(id.getMediaTypes());
            }
        } catch (AppException ae) {
            // The connection is closed on failure too; an error from that close is dropped so the
            // first error is the one reported.
            try {
                connection.close();
            } catch (AppException ae2) {
                // the identification failure is reported below
            }
            ae.logStackTrace(SOURCE_CODE_VERSION);
            ae.appendMsg(UtilI18N.getText("Msg.PrinterIDFailure"));
            // The device keeps its earlier identification; the alert is shown with severity 3.
            SwingAlert.showAlert(ae.getMsgVector(), UtilI18N.getText("Title.DMGR"),
                                 SwingAlert.OK, 3);
        } finally {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Row of the default printer or scanner, -1 if none */
    private int findDefault(boolean printer) {
        // Returns the first row flagged, scanning in row order.
        for (int i = 0; i < deviceTable.getRowCount(); i++) {
            Device dev = deviceTable.getDevice(i);
            if (printer ? dev.isDefaultPrinter() : dev.isDefaultScanner()) {
                return i;
            }
        }
        return -1;
    }

    /** Throws if a default device is in use by a tool */
    private void checkNotInUse(Device dev) throws AppException {
        // A device that is not a default is never reported as in use.
        if ((dev.isDefaultPrinter() && isInUse(printerListeners, dev)) ||
            (dev.isDefaultScanner() && isInUse(scannerListeners, dev))) {
            throw new AppException(UtilI18N.getText("Msg.DeviceInUse"), 4);
        }
    }

    private boolean isInUse(Vector listeners, Device dev) {
        // The listeners judge use from the device's connection parameters alone.
        ParameterChangeEvent event = new ParameterChangeEvent(this,
            (ConnectionParameters) dev.getDeviceParameters());
        for (int i = 0; i < listeners.size(); i++) {
            if (((ParameterChangeListener) listeners.elementAt(i)).isDeviceInUse(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null device sends null parameters and null identification, which deleteDeviceAction uses
     * to withdraw a default.
     */
    private void fireParameterChange(Vector listeners, Device dev) {
        ParameterChangeEvent event = new ParameterChangeEvent(this, (dev == null) ? null
            : (ConnectionParameters) dev.getDeviceParameters(),
            (dev == null) ? null : dev.getPrinterIDParameters());
        for (int i = 0; i < listeners.size(); i++) {
            ((ParameterChangeListener) listeners.elementAt(i)).parameterChange(event);
        }
    }

  /**
   * This method ends the Device Manager: the devices and settings are
   * stored and the exit is reported.
   */
    public void exit() {
        // An unfinished edit is cancelled first, so a row added by New and not confirmed is not
        // saved and changes in the form are dropped.
        if (editedDevice != null) {
            cancelAction(null);
        }
        store();
        // The exit is reported only when an async task listener has been set.
        if (asyncTaskListener != null) {
            asyncTaskListener.asyncTaskExit(0);
        }
    }

    /** Shows the Device Manager help page */
    public void helpAction(ActionEvent e) {
        try {
            HelpViewer.showHelp(HELP_FILE);
        } catch (Exception ex) {
            AppException appException = new AppException(4);
            appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
            appException.logStackTrace(SOURCE_CODE_VERSION);
            SwingAlert.showAlert(appException.getMsgVector(), null, SwingAlert.OK, 4);
        }
    }

  /**
   * This method changes the view (the columns of the device table).
   *
   * @param view  SystemMenuBar.DO_VIEW_ACT, DO_VIEW_DST, DO_VIEW_DRT or DO_VIEW_QUE
   */
    public void setView(String view) {
        // An unknown view is refused by the table and the saved view stays as it was.
        if (deviceTable.changeView(view)) {
            this.view = view;
        }
    }

    public String getView() {
        return view;
    }

    public boolean isBrowserUsed() {
        return browserUsed;
    }

    public void setBrowserUsed(boolean browserUsed) {
        this.browserUsed = browserUsed;
    }

    /** @return the accounting preferences kept for the Accounting panel */
    public Vector getAcctg() {
        // Returns the kept Vector itself, so a caller's changes to it are what store saves.
        return acctg;
    }

    public void setAcctg(Vector acctg) {
        this.acctg = acctg;
    }

    public void addPrinterListener(ParameterChangeListener listener) {
        // No check for duplicates: a listener added twice gets each event twice.
        printerListeners.addElement(listener);
    }

    public void addScannerListener(ParameterChangeListener listener) {
        scannerListeners.addElement(listener);
    }

    public void addDRTEnableListener(DRTEnableListener listener) {
        enableSupport.addDRTEnableListener(listener);
    }
}
