package xes.act.acct;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import xes.act.device.FinessPrinter;
import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.DeviceMgrPanel;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.jcl.AcctgEvent;
import xes.act.jcl.AcctgListener;
import xes.act.jcl.FinessAcctgThread;
import xes.act.pmt.PrinterTableModel;
import xes.act.system.SystemPanel;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;

/**
 * The Accounting panel: shows the accounting data of the default printer,
 * one row a account and sub account, and saves it to a report file through
 * its toolbar.
 */
public class AcctgPanel extends SystemPanel
                        implements ParameterChangeListener,
                                   AcctgListener,
                                   CancelListener
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";
    protected static final String DIALOG_TITLE = UtilI18N.getText("Title.ACCT");
    // Specific HTML File for Help
    private static final String HELP_FILE = "acctg.htm";
    // Number of visible rows in the accounting table
    private static final int INITIAL_ROW_COUNT = 8;

    /**
     * The frame the report dialog belongs to.
     */
    JFrame parent;

    private FinessPrinter printer = null;
    private AcctgToolbar toolbar;
    private PrinterTableModel acctgModel;
    private StatusBar statusBar;
    private FinessAcctgThread acctgThread = null;

    // Accounting table column headings
    private final String[] columnNames = {
        UtilI18N.getText("Account"),
        UtilI18N.getText("SubAccount"),
        UtilI18N.getText("Bond"),
        UtilI18N.getText("Vellum"),
        UtilI18N.getText("Film"),
        UtilI18N.getText("Scans")};

    /**
     * Creates the accounting panel for the given printer.
     * @param parentFrame the frame of the application
     * @param printerObject the printer to use, or null until the Device
     * Manager names the default printer
     */
    public AcctgPanel(JFrame parentFrame, FinessPrinter printerObject)
    {
        super();
        parent = parentFrame;
        setLayout(new BorderLayout());

        toolbar = new AcctgToolbar(this);
        // The model starts with no rows but with all six columns, so the headings show before any
        // data arrives.
        acctgModel = new PrinterTableModel(columnNames, new Object[0][columnNames.length]);
        JTable acctgTable = new JTable(acctgModel);
        // The viewport height is 8 rows of row height plus margin. With a row height of 16 and a
        // margin of 1 that is 8 × 17 = 136 pixels.
        acctgTable.setPreferredScrollableViewportSize(new Dimension(
            acctgTable.getColumnModel().getTotalColumnWidth(),
            INITIAL_ROW_COUNT * (acctgTable.getRowHeight() + acctgTable.getRowMargin())));
        JScrollPane scrollPane = new JScrollPane(acctgTable);
        // The titled border wraps the scroll pane's own border instead of replacing it.
        scrollPane.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(UtilI18N.getText("AccountingData")),
            scrollPane.getBorder()));
        statusBar = new StatusBar();
        statusBar.addCancelListener(this);

        add(toolbar, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);

        actionListener = new AcctActionListener(this);

        // Use the given printer (the stand-alone dialog's, which becomes the
        // default printer kept by the Device Manager), or create one until
        // the Device Manager names one.
        if (printerObject == null)
            printer = new FinessPrinter(this);
        else
        {
            printer = printerObject;
            loadDefaultPrinter();
        }

        updateDisplay();
    }

    /**
     * Reads the devices kept by the Device Manager, which names its default
     * printer to this panel, and the report choices it keeps.
     */
    private void loadDefaultPrinter()
    {
        DeviceMgrPanel deviceMgr = new DeviceMgrPanel(parent);
        deviceMgr.addPrinterListener(this);
        deviceMgr.load(new PrinterMediaTypes());
        setAccountingPreferences(deviceMgr.getAcctg());
    }

    /**
     * Asks the printer for its accounting data, unless a request is
     * already under way.  Nothing is asked without a usable printer.
     */
    public void updateDisplay()
    {
        // Only one request runs at a time. A call while the thread is alive is dropped, not
        // queued.
        if (acctgThread != null && acctgThread.isAlive())
            return;
        try
        {
            // An AppException from getConnection is ignored here. Only the Refresh command shows
            // it to the user.
            startRequest(getConnection());
        }
        catch (AppException ae)
        {
            // no usable default printer yet: nothing to ask
        }
    }

    /**
     * Toolbar Refresh: retrieves the accounting data of the printer.
     */
    public void getAccounting(ActionEvent e)
    {
        try
        {
            startRequest(getConnection());      // Will throw exception if no printer specified.
        }
        catch (AppException ae)
        {
            ae.appendMsg(UtilI18N.getText("Msg.AcctgIgnored"));
            SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, SwingAlert.OK, ae.getSeverity());
            statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
        }
    }

    /**
     * Starts the thread that asks the printer for its accounting data.
     */
    private void startRequest(Connection connection)
    {
        // Refresh stays disabled until reportAccounting or cancel enables it again.
        toolbar.enableRefresh(false);
        acctgThread = new FinessAcctgThread(connection);
        acctgThread.addAcctgListener(this);
        acctgThread.addStatusBarListener(statusBar);
        acctgThread.start();
    }

    /**
     * Shows the accounting data the printer reported, or the error.
     */
    public void reportAccounting(AcctgEvent event)
    {
        final AcctgEvent e = event;

        // reportAccounting is called from the request thread, so the table and toolbar are changed
        // only on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A status of 0 means the data arrived. Any other status is shown by postError.
                if (e.getStatus() == 0)
                {
                    Vector entries = e.getAcctgEntry();
                    // Each element of the entries Vector must be an Object[] row. copyInto throws
                    // ArrayStoreException for any other element type.
                    Object[][] data = new Object[entries.size()][];
                    entries.copyInto(data);
                    acctgModel.setData(data);
                    // Save is enabled only when the printer returned at least one row.
                    toolbar.enableSave(data.length > 0);
                }
                else
                    postError(e.getStatus());
                toolbar.enableRefresh(true);
            }
        });
    }

    /**
     * @return the rows of the report: the column headings, then the table rows
     */
    Object[][] getAcctgData()
    {
        // The report has one extra row for the headings. With 3 table rows the array has 4:
        // data[0] holds the headings and data[1..3] hold table rows 0..2.
        Object[][] data = new Object[acctgModel.getRowCount() + 1][];
        // The headings row is the columnNames array itself, so writing into data[0] changes the
        // headings.
        data[0] = columnNames;
        for (int i = 1; i < data.length; i++)
        {
            data[i] = new Object[columnNames.length];
            for (int j = 0; j < columnNames.length; j++)
                data[i][j] = acctgModel.getValueAt(i - 1, j);
        }
        return data;
    }

    /**
     * @return the report choices kept between sessions: the quote style
     * and the file delimiter indexes
     */
    public Vector getAcctgPreferences()
    {
        Vector prefs = new Vector();
        // The order here, quote style then delimiter, is the order setAccountingPreferences reads
        // back.
        prefs.addElement(Integer.toString(toolbar.getQuoteStyle()));
        prefs.addElement(Integer.toString(toolbar.getFileDelimiter()));
        return prefs;
    }

    /**
     * Restores the report choices returned by getAcctgPreferences.
     */
    public void setAccountingPreferences(Vector prefs)
    {
        // With fewer than two entries the toolbar keeps its current choices. A non-numeric entry
        // makes parseInt throw NumberFormatException, which is not caught here.
        if (prefs.size() < 2)
            return;
        toolbar.setQuoteStyle(Integer.parseInt(prefs.elementAt(0).toString()));
        toolbar.setFileDelimiter(Integer.parseInt(prefs.elementAt(1).toString()));
    }

    /**
     * Shows the acctg.htm help file
     */
    public void OnHelp(ActionEvent e)
    {
        showHelp();
    }

    /**
     * Shows the acctg.htm help file (also for the stand-alone dialog)
     */
    static void showHelp()
    {
        try {
            HelpViewer.showHelp(HELP_FILE);
        }
        catch(Exception ex) {
            AppException appException = new AppException(4);
            appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
            appException.logStackTrace(SOURCE_CODE_VERSION);

            SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), DIALOG_TITLE, SwingAlert.OK, 4);
        }
    }

    /**
     * Status bar Cancel: stops the running request.
     */
    public void cancel(CancelEvent event)
    {
        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelling...")));
        statusBar.enable(new StatusBarEvent(this, false));

        // Refresh is enabled again whether or not a request was running.
        if (acctgThread != null && acctgThread.isAlive())
            acctgThread.cancel(event);

        toolbar.enableRefresh(true);
        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready")));
    }

    /**
     * Always reports the device as not in use.
     */
    public boolean isDeviceInUse(ParameterChangeEvent event) {
        // Because this always answers false, the Device Manager may change the default printer
        // even while a request runs.
        return false;
    }

    /**
     * The Device Manager names a new default printer.
     */
    public void parameterChange(ParameterChangeEvent e)
    {
        switch(e.getType()) {
          // A socket printer is usable only when its parameters report BiDi.
          case ParameterChangeEvent.SOCKET:     // Socket: check for BiDi setting
            printer.setValidPrinter(e.getParameters().isBiDi());
            printer.getProperties().setSocketParameters((SocketParameters) e.getParameters());
            break;
          case ParameterChangeEvent.PARALLEL:   // Parallel: not supported
            printer.setValidPrinter(false);
            printer.getProperties().setParallelParameters((ParallelParameters) e.getParameters());
            break;
          case ParameterChangeEvent.SERIAL:
            printer.setValidPrinter(true);
            printer.getProperties().setSerialParameters((SerialParameters) e.getParameters());
            break;
          case ParameterChangeEvent.FILE:       // File: not supported
            printer.setValidPrinter(false);
            printer.getProperties().setFileParameters((FileParameters) e.getParameters());
            break;
          default:                              // No connection
            printer.setValidPrinter(false);
            break;
        }
        // The connection type is recorded for every event, including the no-connection default.
        printer.getProperties().setConnectionType(e.getType());

        // The data shown belonged to the former printer.
        acctgModel.clearTableData();
        toolbar.enableSave(false);
        statusBar.reportStatus(new StatusBarEvent(this, ""));
    }

    public void postError(int error)
    {
        switch (error)
        {
            case -2:
                SwingAlert.showAlert(UtilI18N.getText("Msg.AcctgFailed"), DIALOG_TITLE, SwingAlert.OK, 4);
                break;
            case -1:
                SwingAlert.showAlert(UtilI18N.getText("Msg.PrinterConnectFailure"), DIALOG_TITLE, SwingAlert.OK, 4);
                break;
            // Any status other than -1 or -2 is shown with its number.
            default:
                SwingAlert.showAlert(UtilI18N.getText("Msg.UnknownError", new Integer[]{new Integer(error)}), DIALOG_TITLE, SwingAlert.OK, 4);
        }
    }

    /**
     * Returns a connection retrieved from the printer
     */
    private Connection getConnection() throws AppException {

        if(printer.isValidPrinter())
            return printer.getConnection();

        AppException ae = new AppException(UtilI18N.getText("Msg.BadConnection"), 4);
        ae.appendMsg(UtilI18N.getText("Msg.NetworkSerialOnly"));
        ae.appendMsg(UtilI18N.getText("Msg.CheckDefaultPrinter"));
        throw ae;
    }

    /**
     * Stops a running request and notifies the async task listener that
     * the panel exits.
     */
    public void exit() {
        if (acctgThread != null && acctgThread.isAlive())
            acctgThread.cancel(new CancelEvent(this));
        if(asyncTaskListener != null) {
            asyncTaskListener.asyncTaskExit(0);
        }
    }

    public void showPanel() {
        super.showPanel();
        // The status bar listener of Connection is a single static one, so the panel shown last
        // receives connection status.
        Connection.setStatusBarListener(statusBar);
    }
}
