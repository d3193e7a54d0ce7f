package xes.act.pmt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import xes.act.device.FinessPrinter;
import xes.act.device.Media;
import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.jcl.CancelJobEvent;
import xes.act.jcl.CancelJobListener;
import xes.act.jcl.ChangePriorityEvent;
import xes.act.jcl.ChangePriorityListener;
import xes.act.jcl.FinessCancelJobThread;
import xes.act.jcl.FinessChangePriorityThread;
import xes.act.jcl.FinessPrinterStatusThread;
import xes.act.jcl.MediaEntry;
import xes.act.jcl.PrinterStatusEntry;
import xes.act.jcl.PrinterStatusEvent;
import xes.act.jcl.PrinterStatusListener;
import xes.act.jcl.QueueEntry;
import xes.act.system.SystemPanel;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;

/**
 * This class creates and maintains the UI for the Printer Queue and Media Tables.
 * Toolbar actions are handled by the public methods of this panel, and the UI
 * updates itself when the printer information is reported back.
 */
public class PQTPanel extends SystemPanel
                                implements MouseListener,
                                           CancelListener,
                                           PrinterStatusListener,
                                           ChangePriorityListener,
                                           CancelJobListener,
                                           ParameterChangeListener
{
    /********************************************************************************
     *                            TYPE CONSTANTS                                    *
     ********************************************************************************/
    private static final long serialVersionUID = 7526472295622777712L;

    /********************************************************************************
     *                     CONSTRUCTORS AND FRIENDLY NEIGHBORS                      *
     ********************************************************************************/
    /**
     * Creates the printer queue panel for the given printer.
     * @param printerObject the printer to use, or null for a default printer
     */
    public PQTPanel(FinessPrinter printerObject)
    {
        super();

        // All field initializers have finished by the time this runs, so cmdEnableListener, owner
        // and the column headings already exist. initialize depends on all of them.
        initialize(printerObject);
    }

    /**
     * This method initializes all PQTPanel components
     */
    private void initialize(FinessPrinter printerObject)
    {
        setLayout(new BorderLayout());

        createJToolBar(this);

        // Create panels
        JPanel mainPanel = new JPanel(new BorderLayout(), false);
        JPanel panelStatus = new JPanel(new BorderLayout(), false);
        JPanel panelMediaTable = createMediaTable();
        JPanel panelQueueTable = createQueueTable();

        // Create a text field to display the static or dynamic status
        // of the printer and form the printer status panel.
        txtStatus = new JTextField("", 30);
        txtStatus.setEditable(false);
        txtStatus.setBackground(Color.white);
        statusBar = new StatusBar();

        panelStatus.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("PrinterStatus")));
        panelStatus.add(txtStatus,      BorderLayout.NORTH);
        panelStatus.add(panelQueueTable, BorderLayout.CENTER);
        panelStatus.add(panelMediaTable, BorderLayout.SOUTH);

        mainPanel.add(panelStatus,  BorderLayout.CENTER);
        add(mainPanel, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);

        statusBar.addCancelListener(this);      // Receive messages from statusBar.
        // enableUI later removes and re-adds this listener, so it is never registered twice.
        queueTable.addMouseListener(this);      // Detect user selected job for change priority and/or cancel.
        // createJToolBar must run first, because the toolbar is registered here as a command
        // listener.
        addCmdEnableListener(toolbar);          // Enable the buttons and menu items when the event occurs.

        actionListener = new PQTActionListener(this);

        // Use the given printer, or create a default one.
        if (printerObject == null)
            printer = new FinessPrinter(this);
        else
            printer = printerObject;

        queueTable.clearSelection();
        // With no row selected, this disables cancel and priority change.
        updateComponentListUI();        // Set the current state of buttons and menu items.
    }

    private void createJToolBar(Object listener) {
        toolbar = new PQTToolbar(listener);

        add(toolbar, BorderLayout.NORTH);
    }

    /**
     * Creates the Media Table gui
     */
    private JPanel createMediaTable() {
        JPanel panel = new JPanel();

        mediaTable = new MediaTable();
        mediaScrollPane = MediaTable.createScrollPaneForTable(mediaTable);

        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BorderLayout());
        panel.add(mediaScrollPane, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Creates the Queue Table gui
     */
    private JPanel createQueueTable() {
        JPanel panel = new JPanel();

        // The model starts with no rows and five columns, in the order of queueColumnNames. The
        // row count passed to the JTable only builds a default model, which setModel then
        // replaces.
        queueModel = new PrinterTableModel(queueColumnNames, new Object[0][5]);
        queueTable = new JTable(INITIAL_QUEUE_ROW_COUNT, 5);
        queueTable.setModel(queueModel);
        // The preferred viewport set next is sized for INITIAL_QUEUE_ROW_COUNT rows. With a row
        // height of 16 and an intercell spacing height of 1, that is 6 * (16 + 1) = 102 pixels.
        queueScrollPane = new JScrollPane(queueTable);

        // Set the size of the table - the width is based on
        // the total column table width.
        queueTable.setPreferredScrollableViewportSize(new Dimension(queueTable.getColumnModel().getTotalColumnWidth(),
                INITIAL_QUEUE_ROW_COUNT * (queueTable.getRowHeight() + queueTable.getIntercellSpacing().height)));

        // Set the mode so that only a single queue entry can be selected at a time.
        queueTable.setRowSelectionAllowed(true);
        // Single selection matters because changePriority and cancelJob act only on
        // getSelectedRow.
        queueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Set a border around the panel and add the queue table into the panel
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BorderLayout());
        panel.add(queueScrollPane, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Clears the status, printer queue, and media data
     */
    private void clearDisplay() {
        queueModel.clearTableData();
        mediaTable.clearTable();
        txtStatus.setText("");
        statusBar.reportStatus(new StatusBarEvent(this, ""));
    }

    /**
     * This method is called upon change of status in order to report to the status window.
     *
     * @param e the printer status event
     */
    public void reportPrinterStatus(PrinterStatusEvent e) {
        // A new prefix buffer is made per event and appended to once inside run. This gives
        // message keys of the form "PJL.PrinterState." followed by the reported state.
        StringBuffer s = new StringBuffer("PJL.PrinterState.");

        // Result events arrive from the worker threads, so every Swing update is posted to the
        // event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A status of 0 means success. Any other value is an error code handled by
                // postError.
                if (e.getStatus() == 0) {
                    // Display either the power saver state, or the current state of the printer.
                    printerStatus = e.getPrinterStatusEntry();

                    // The PowerSaver state takes precedence over the Printer State.
                    if(printerStatus.getPowerSaver()) {
                        // Power Saver state set from the Printer Status Entry.
                        txtStatus.setText(UtilI18N.getText("PowerSaver"));
                    }
                    else {
                        // All message IDs are new StringBuffer("PJL.PrinterState.").append(xyz);
                        txtStatus.setText(UtilI18N.getText(s.append(printerStatus.getState()).toString()));
                    }

                    // After updating the Printer Status, update the Queue Table and the Media Table
                    updateQueueTable(e.getQueueEntry());
                    updateMediaTable(e.getMediaEntry());
                }
                else {
                    // Error status returned from thread.
                    txtStatus.setText(UtilI18N.getText("Msg.CompletionError"));
                    postError(e.getStatus());
                }

                // This runs for both success and error, so the UI disabled by printerStatus is
                // always re-enabled once a result arrives.
                enableUI(true);     // Enable all the buttons, menus, and menu items after the result is returned.
            }
        }
        );
    }

    /********************************************************************************
     *                           PUBLIC CONTROLS                                    *
     ********************************************************************************/
    /**
     * Reports the priority change (successful or errors) to the status window
     * @param e the change priority event
     */
    public void reportChangePriority(ChangePriorityEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Unlike status results, priority and cancel results never call enableUI, because
                // starting those requests does not disable the UI.
                if (e.getStatus() == 0) {

                    // After notification of a successful priority change on a job,
                    // update the Print Queue.
                    updateQueueTable(e.getQueueEntry());
                }
                else
                    postError(e.getStatus());
            }
        }
        );
    }

    /**
     * Reports that a job was cancelled to the status window, prints error if occurs
     * @param e the cancel job event
     */
    public void reportCancelJob(CancelJobEvent e) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (e.getStatus() == 0)
                {
                    // After notification of a successful job cancellation,
                    // update the Print Queue.
                    updateQueueTable(e.getQueueEntry());
                }
                else
                    postError(e.getStatus());
            }
        }
        );
    }

    /**
     * Updates the print Queue after a status return, priority change or job cancellation response
     * @param newQueueEntries the queue entries returned by the printer
     */
    public void updateQueueTable(Vector newQueueEntries) {
        // The caller's vector is stored as is and, in active-only mode, filtered in place, so the
        // caller loses its non-active entries. Its order must match the rows built below, because
        // selected row indexes are later used to look entries up in it.
        latestQueueEntries = newQueueEntries;

        if(activeJobsOnly)
        {
            int k = 0;

            while( k < latestQueueEntries.size())
            {
                // Removing an entry shifts the later ones down, so k advances only when an entry
                // is kept. For example, [active, idle, idle, active] keeps index 0, removes twice
                // at index 1, then keeps the last entry, leaving size 2.
                if(!((QueueEntry)latestQueueEntries.elementAt(k)).isActivePrintJob())
                    latestQueueEntries.removeElementAt(k);      // Remove all non-active jobs.
                else
                    k++;
            }
        }

        // The column order here must match queueColumnNames: job name, format, priority, status,
        // owner.
        Object[][] queueData = new Object[latestQueueEntries.size()][5];

        for(int j = 0; j < latestQueueEntries.size(); j++) {
            QueueEntry queueEntry = (QueueEntry) latestQueueEntries.elementAt(j);

            queueData[j][0] = queueEntry.getJobName();
            queueData[j][1] = UtilI18N.getText(queueEntry.getDataFormat());
            queueData[j][2] = queueEntry.getPriority();

            // Get status msg from message catalog
            String tempStr = UtilI18N.getText(new StringBuffer("PJL.JobStatus.").append(queueEntry.getState()).toString()); //status
            // This installs the renderer on the column whose identifier is the localized "Status"
            // heading. JTable.getColumn throws IllegalArgumentException if no column has that
            // identifier.
            setCellTextColor(tempStr);

            queueData[j][3] = tempStr;

            // The owner must be non-null for the comparison below. An owner of "*" is replaced by
            // the localized unknown text.
            tempStr = queueEntry.getOwner();

            // An owner of "*" is shown as unknown.
            if(tempStr.equals("*"))
                queueData[j][4] = UtilI18N.getText("UNKNOWN");
            else
                queueData[j][4] = tempStr;

        }

        queueModel.setData(queueData);
    }

    /**
     * Installs the renderer that colors the status column.
     * @param value
     */
    private void setCellTextColor(String value) {
        DefaultTableCellRenderer colorRenderer = new JobStatusRenderer(this);
        queueTable.getColumn(UtilI18N.getText("Status")).setCellRenderer(colorRenderer); //  "Status"
    }

    /**
     * 
     * @param status
     * @return true:
     *                              MISMATCHQUEUED:
     *                              MISMATCHBLOCKED:
     *                              MISMATCH:
     *         false:
     *                              all other values
     */
    final boolean isMismatchJob(String status) {
        // The table holds localized text, so the status is compared with the localized mismatch
        // messages, not raw state names. A null status is never a mismatch.
        if(status == null)
            return false;
        else if( !status.equals(UtilI18N.getText("PJL.JobStatus.MISMATCH")) &&
                !status.equals(UtilI18N.getText("PJL.JobStatus.MISMATCHQUEUED")) &&
                !status.equals(UtilI18N.getText("PJL.JobStatus.MISMATCHBLOCKED"))) {
            return false;
        }
        return true;

    }

    /**
     * Called from reportPrinterStatus when a printer status is returned
     * Updates the media table after a status return
     * @param mediaVector the media entries returned by the printer
     */
    public void updateMediaTable(Vector mediaVector){
        Object[][] mediaData = new Object[mediaVector.size()][4];
        String statusString = new String();
        boolean mediaTypeNotFound = false;

        for(int j = 0; j < mediaVector.size(); j++) {
            MediaEntry mediaEntry = (MediaEntry) mediaVector.elementAt(j);
            Media mediaType;

            // The first column holds a 1-based position, so the third entry shows 3.
            mediaData[j][0] = new Integer(j+1);
            mediaData[j][1] = UtilI18N.getText(mediaEntry.getWidth());

            if((mediaType = PrinterMediaTypes.findMedia(mediaEntry.getType())) != null)
                mediaData[j][2] = mediaType.toString();     // The media data type was found in the media type list in PrinterMediaTypes
            else {
                // If no Media instance was found for the entry's actual
                // media type, flag the user, and use the raw type.
                mediaTypeNotFound = true;
                mediaData[j][2] = mediaEntry.getType();
            }

            statusString = mediaEntry.getStatus();
            mediaData[j][3] = UtilI18N.getText(new StringBuffer("PJL.MediaStatus.").append(statusString).toString());
        }

        // The media table's model must be a PrinterTableModel, or this cast throws
        // ClassCastException.
        PrinterTableModel model = (PrinterTableModel) mediaTable.getModel();
        model.setData(mediaData);

        // The alert is shown at most once per update, after the table has been filled, however
        // many entries had unknown types.
        if(mediaTypeNotFound) {
            SwingAlert.showAlert(UtilI18N.getText("Msg.MediaTypeNotFound"), DIALOG_TITLE, SwingAlert.OK, 1);
        }
    }

    /**
     * Set up for whole printer
     */
    public void getWholePrinterQueue(ActionEvent e) {
        printerStatus(false);
    }

    /**
     * Set up for Active Job Only
     */
    public void getActivePrinterQueue(ActionEvent e) {
        printerStatus(true);
    }

    /**
     * This method retrieves the queue and media status.
     *
     * @param activeOnly - boolean value that specifies whether or not non-active jobs are
     *                     included in the Queue Table display.
     */
    public void printerStatus(boolean activeOnly)
    {
        // This is set before the request starts, so updateQueueTable filters the result it later
        // receives with this mode.
        activeJobsOnly = activeOnly;

        //Clear the queue table, media table, and status area for initial return data.
        clearDisplay();

        Connection connection;

        try
        {
            connection = getConnection();       // Will throw exception if no printer specified.
        }
        catch (AppException ae)
        {
            statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterStatusFailed")));
            ae.appendMsg(UtilI18N.getText("Msg.PrinterStatusIgnored"));

            if(ae.getMsgCount() > 0)
                SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, SwingAlert.OK, ae.getSeverity());
            else
                SwingAlert.showAlert(UtilI18N.getText("Msg.PrinterStatusFailed"), DIALOG_TITLE, SwingAlert.OK, 4);

            statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
            // The UI has not been disabled yet, so returning here leaves the buttons usable.
            return;     // Return, do not disable the UI (menus, buttons, etc.)
        }

        // The UI stays disabled until reportPrinterStatus or cancel calls enableUI(true).
        enableUI(false);      // Disable the mouse while retrieving the data.

        // If valid connection, then issue a request for the whole or active printer status.
        statusThread = new FinessPrinterStatusThread(connection);

        if (statusThread != null)
        {
            statusThread.addPrinterStatusListener(this);
            statusThread.addStatusBarListener(statusBar);
            statusThread.start();
        }
    }

    /**
     * Derives new priority, calls thread, reports that a new priority was selected
     * Action to be completed:  Get current priority, get new priority (from dialog box), invoke thread
     */
    public void changePriority(ActionEvent e)
    {
            // Find the selected row in the queue.
            int selectedRowIndex = queueTable.getSelectedRow();

            if(selectedRowIndex >= 0)
            {
                // The selected view row is used directly as an index into latestQueueEntries. This
                // holds only while the table is neither sorted nor filtered and its rows were
                // built from that vector.
                String jobID = ((QueueEntry)latestQueueEntries.elementAt(selectedRowIndex)).getJobID();
                String jobName = ((QueueEntry)latestQueueEntries.elementAt(selectedRowIndex)).getJobName();

                String currentPriority = ((QueueEntry)latestQueueEntries.elementAt(selectedRowIndex)).getPriority();

                // Get the new priority set by the operator
                String newPriority = selectNewPriority(currentPriority);

                // Do not update priority, if it is the same.
                if(newPriority != null && !newPriority.equals(currentPriority)) {
                    try {
                        Connection connection = getConnection();    // May throw exception.
                        changePriorityThread = new FinessChangePriorityThread(connection, jobID, newPriority, jobName);

                        if (changePriorityThread != null)
                        {
                            changePriorityThread.addChangePriorityListener(this);
                            changePriorityThread.addStatusBarListener(statusBar);

                            // The selection is cleared and the buttons refreshed before the thread
                            // starts. This keeps the same job from being resubmitted until the
                            // user selects a row again.
                            queueTable.clearSelection();
                            updateComponentListUI();

                            changePriorityThread.start();
                        }
                    }
                    catch(AppException ae) {
                        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ChangePriorityFailed")));
                        ae.appendMsg(UtilI18N.getText("Msg.ChangePriorityIgnored"));

                        if(ae.getMsgCount() > 0)
                            SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, SwingAlert.OK, ae.getSeverity());
                        else
                            SwingAlert.showAlert(UtilI18N.getText("Msg.ChangePriorityFailed"), DIALOG_TITLE, SwingAlert.OK, 4);

                        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
                    }
                }
                else {
                    // If no new priority, or new priority is the same as the old,
                    // do not request a priority change thread.
                    statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
                }
            }
            else {
                statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ChangePriorityFailed")));

                // The exception is created only to log a stack trace and is never thrown. The user
                // sees the generic application error for code -4.
                AppException ae = new AppException("Application Error:  Trying to change priority with no row selected");
                ae.logStackTrace(SOURCE_CODE_VERSION);
                postError(-4);
                statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
            }
    }

    /**
     * Shows the priority dialog box and returns the new priority
     * Action to be completed:  Invokes dialog box (ChangePriorityDlg)
     * @param currentPriority the current priority of the job
     * @return the selected priority, or null if the current priority is not a number
     */
    private String selectNewPriority(String currentPriority)
    {
        if(currentPriority != null)
        {
            int iCurrentPriority;

            // Interpret the current (String) priority as an integer value.
            try {
                // A non-numeric priority, like a null one, yields null, which the caller treats as
                // no change.
                iCurrentPriority = Integer.parseInt(currentPriority);
            }
            catch (NumberFormatException nfe) {
                return null;
            }

            // If a change priority dialog does not exist, create one for use.
            if (cpDlg == null || cpDlg.isShaded())
            {
                // The dialog is reused across calls and rebuilt only when it is absent or isShaded
                // reports true. The top-level ancestor must be a JFrame or null, or the cast
                // throws.
                cpDlg = new ChangePriorityDlg((JFrame)getTopLevelAncestor());
            }

            // The dialog's int result is turned back into text, so the caller compares strings. A
            // current priority of "05" and a dialog result of 5 give "5", which counts as a
            // change.
            return String.valueOf(cpDlg.showDialog(iCurrentPriority));
        }

        return null;
    }

    /**
     * Cancels job, invokes thread, reports that a job was cancelled
     * Action to be completed: Dialog confirms cancel request, then the cancel job thread is started
     */
    public void cancelJob(ActionEvent e)
    {

        // Confirmation is asked before the selection is checked. Only a NO result stops the
        // request; any other result proceeds.
        int opResult = SwingAlert.showAlert(
                UtilI18N.getText("?.ConfirmJobCancel"), DIALOG_TITLE,
                SwingAlert.YES + SwingAlert.NO,
                2);

        // The user declined the cancellation.
        if(opResult == SwingAlert.NO)
            return;

        int selectedRowIndex = queueTable.getSelectedRow();

        if(selectedRowIndex >= 0) {
            try {
                Connection connection = getConnection();
                String jobID = ((QueueEntry)latestQueueEntries.elementAt(selectedRowIndex)).getJobID();

                cancelJobThread = new FinessCancelJobThread(connection, jobID);

                if (cancelJobThread != null)
                {
                    cancelJobThread.addCancelJobListener(this);
                    cancelJobThread.addStatusBarListener(statusBar);
                    queueTable.clearSelection();
                    updateComponentListUI();

                    cancelJobThread.start();
                }
            }
            catch(AppException ae) {
                statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.CancelJobFailed")));
                ae.appendMsg(UtilI18N.getText("Msg.CancelJobIgnored"));

                if(ae.getMsgCount() > 0)
                    SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, SwingAlert.OK, ae.getSeverity());
                else
                    SwingAlert.showAlert(UtilI18N.getText("Msg.CancelJobFailed"), DIALOG_TITLE, SwingAlert.OK, 4);

                statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
            }
        }
        else {
            statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.CancelJobFailed")));

            AppException ae = new AppException("Application Error:  Trying to cancel job with no row selected");
            ae.logStackTrace(SOURCE_CODE_VERSION);
            postError(-4);
            statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
        }

    }

    /**
     * Shows the printer.htm help file
     */
    public void help(ActionEvent e) {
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
     * Cancels the running request threads and re-enables the UI.
     */
    public void cancel(CancelEvent event)
    {
        // First provide some user feedback indicating that the cancel
        // was detected and disable the status bar cancel since
        // we're already cancelling.
        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelling...")));
        // The status bar's cancel control is disabled first, so a second cancel cannot be issued
        // while this one runs.
        statusBar.enable(new StatusBarEvent(this, false));
        // The UI is re-enabled before the threads are cancelled, so a cancelled status request
        // leaves the panel usable even if no result is reported.
        enableUI(true);

        // Only threads still running are cancelled. Finished or never-started threads are skipped.
        if(statusThread != null && statusThread.isAlive())
            statusThread.cancel(event);

        if(changePriorityThread != null && changePriorityThread.isAlive())
            changePriorityThread.cancel(event);

        if(cancelJobThread != null && cancelJobThread.isAlive())
            cancelJobThread.cancel(event);

        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready")));

    }

    /********************************************************************************
     *                        LISTENER INTERFACE METHODS                            *
     ********************************************************************************/

    public void mouseEntered(MouseEvent e)   { }
    public void mouseExited(MouseEvent e)    { }
    public void mousePressed(MouseEvent e)   { }
    public void mouseReleased(MouseEvent e) {
        // Button states follow the row chosen with the mouse. By the time the button is released,
        // the table has applied the selection.
        updateComponentListUI();        //Set the current state of buttons and menu items.
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Always reports the device as not in use.
     */
    public boolean isDeviceInUse(ParameterChangeEvent event) {
        return false;
    }

    /**
      * Used to connect to different printers
      */
     public void parameterChange(ParameterChangeEvent e)
     {
         // A printer is created on demand so that connection settings can be stored even when none
         // was given.
         if(printer == null) {
            printer = new FinessPrinter(this);
         }

         // If valid printer, create a connection with the appropriate port settings
         switch(e.getType()) {
           case ParameterChangeEvent.SOCKET:        // Socket: check for BiDi setting
             // A socket connection counts as valid only when its parameters report BiDi.
             printer.setValidPrinter(e.getParameters().isBiDi());
             // The parameters' runtime class must match the event type, or the cast throws
             // ClassCastException.
             printer.getProperties().setSocketParameters((SocketParameters) e.getParameters());
             break;

           case ParameterChangeEvent.PARALLEL:        // Parallel: not supported
             printer.setValidPrinter(false);
             // Parallel and file settings are stored even though the printer is marked invalid.
             printer.getProperties().setParallelParameters((ParallelParameters) e.getParameters());
             break;

           case ParameterChangeEvent.SERIAL:        // Serial
             printer.setValidPrinter(true);
             printer.getProperties().setSerialParameters((SerialParameters) e.getParameters());
             break;

           case ParameterChangeEvent.FILE:        // File: not supported
             printer.setValidPrinter(false);
             printer.getProperties().setFileParameters((FileParameters) e.getParameters());
             break;

           case ParameterChangeEvent.NONE:        // No connection: disallowed
             printer.setValidPrinter(false);
             break;

           default:
             printer.setValidPrinter(false);

             UtilLog.log("Printer Queue Panel: Invalid parameter change event.");
             UtilLog.log("Unrecognized connection type, _FILE_  _LINE_");

             statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterConnectFailure")));
             statusBar.enable(new StatusBarEvent(this, false));
             break;
         }

         // Either enable (if extended setup valid) or disable the UI.
         enableUI(printer.isValidPrinter());

         // Save and use the Properties
         printer.getProperties().setConnectionType(e.getType());

         // Any shown results belonged to the previous connection, so they are cleared.
         clearDisplay();        // Clear the status and any printer states
     }



    /**
     * Adds a listener for the PQT buttons on the toolbar.
     */
    public void addCmdEnableListener(PQTCmdEnableListener cmdListener)
    {
        cmdEnableListener.addElement(cmdListener);
    }

    /**
     * Removes a listener for the PQT buttons
     */
    public void removeCmdEnableListener(PQTCmdEnableListener cmdListener)
    {
        cmdEnableListener.removeElement(cmdListener);
    }

    /********************************************************************************
     *                        INTERNAL CONTROL METHODS                              *
     ********************************************************************************/

    /**
     * Updates the UI according to job ownership and status.
     */
    protected void updateComponentListUI() {
        if(cmdEnableListener == null)
            return;

        // Calculate the column of the table with the owner field and the status field.
        int ownerColumn     = queueTable.getColumn(getOwnerColHdg()).getModelIndex();
        // Model indexes are looked up because the values are read from the model. A heading with
        // no matching column makes getColumn throw IllegalArgumentException.
        int statusColumn    = queueTable.getColumn(getStatusColHdg()).getModelIndex();

        int selectedRow = queueTable.getSelectedRow();       // Will return -1 if no selection made

        boolean cancelState;
        boolean priorityState;

        if(selectedRow < 0)
        {
            // If no row selected, then the owner of the job can not be determined
            cancelState     = false;
            priorityState   = false;
        }
        else
        {
            // The selected view row is passed to the model unchanged, which matches only while the
            // table is unsorted.
            String jobOwner = (String) (queueTable.getModel()).getValueAt(selectedRow, ownerColumn);
            String jobStatus = (String) (queueTable.getModel()).getValueAt(selectedRow, statusColumn);
            // Cancel and priority change are both allowed only for the user's own jobs that are in
            // the localized ACTIVE status.
            String waitStr = UtilI18N.getText("PJL.JobStatus.ACTIVE");        //"ACTIVE"

            if(jobOwner != null && jobStatus != null)
            {
                // The owner compared here was read from UserPreferences once, when the panel was
                // created. It is never refreshed afterwards.
                if(jobOwner.equals(owner) && jobStatus.equals(waitStr))
                {
                    cancelState    = true;
                    priorityState = true;
                }
                // Mismatched jobs of the user may be cancelled, but not reprioritized.
                else if(jobOwner.equals(owner) && isMismatchJob(jobStatus))
                {
                    cancelState    = true;
                    priorityState = false;
                }
                else
                {
                    cancelState    = false;
                    priorityState = false;
                }
            }
            else
            {
                // Changes couldn't be identified with the selected job
                cancelState     = false;
                priorityState   = false;
            }
        }

        for(int j = 0; j < cmdEnableListener.size(); j++)
        {
            ((PQTCmdEnableListener)cmdEnableListener.elementAt(j)).setActiveJob(cancelState, priorityState);
        }
     }

    /**
     * Enables or disables the queue request commands and the
     * mouse handling of the queue table.
     */
    public void enableUI(boolean state) {

        if(cmdEnableListener != null) {
            for(int j = 0; j < cmdEnableListener.size(); j++) {
                ((PQTCmdEnableListener)cmdEnableListener.elementAt(j)).enableQueueRequest(state);
            }
        }

        // Clear the queue table selection (which determines the enabilities of
        // the change priority and cancel job features).
        queueTable.clearSelection();

        // Removing the listener first keeps at most one registration. Removing a listener that is
        // not registered does nothing.
        queueTable.removeMouseListener(this);   // added once at the most
        if(state == true)
            queueTable.addMouseListener(this);

        updateComponentListUI();
    }

    public void postError(int error)
    {
        // Codes -1 to -4 map to specific messages and 0 shows nothing. Any other value is shown
        // with its number.
        switch (error)
        {
            // Handle errors specific to this panel.
            case -4:
                SwingAlert.showAlert(UtilI18N.getText("Msg.ApplicationError"), DIALOG_TITLE, SwingAlert.OK, 4);
                break;

            case -3:
                SwingAlert.showAlert(UtilI18N.getText("Msg.SyntaxError"), DIALOG_TITLE, SwingAlert.OK, 4);
                break;

            case -2:
                SwingAlert.showAlert(UtilI18N.getText("Msg.IOerror"), DIALOG_TITLE, SwingAlert.OK, 4);
                break;

            case 0:
                break;

            case -1:
                SwingAlert.showAlert(UtilI18N.getText("Msg.PrinterConnectFailure"), DIALOG_TITLE, SwingAlert.OK, 4);
                break;

            default:
                SwingAlert.showAlert(UtilI18N.getText("Msg.UnknownError", new Integer[]{new Integer(error)}), DIALOG_TITLE, SwingAlert.OK, 4);
        }
    }

    /**
     * Returns a connection retrieved from a finess printer
     */
    private Connection getConnection() throws AppException {

        // Only a printer marked valid yields a connection. Otherwise an AppException of severity 4
        // with guidance messages is logged and thrown.
        if(printer.isValidPrinter())
            return printer.getConnection();

        AppException ae = new AppException(UtilI18N.getText("Msg.BadConnection"), 4);
        ae.appendMsg(UtilI18N.getText("Msg.NetworkSerialOnly"));
        ae.appendMsg(UtilI18N.getText("Msg.CheckDefaultPrinter"));
        ae.logStackTrace(SOURCE_CODE_VERSION);
        throw ae;
    }

    /********************************************************************************
     *                         FRIEND ACCESS FUNCTIONS                              *
     ********************************************************************************/
    /**
     * @return the "JobName" column heading
     */
    public String getJobNameColHdg()
    {
        return jobNameColHdg;
    }
    /**
     * @return the "Format" column heading
     */
    public String getFormatColHdg()
    {
        return formatColHdg;
    }
    /**
     * @return the "Status" column heading
     */
    public String getStatusColHdg()
    {
        return statusColHdg;
    }
    /**
     * @return the "Owner" column heading
     */
    public String getOwnerColHdg()
    {
        return ownerColHdg;
    }
    /**
     * @return the "Priority" column heading
     */
    public String getPriorityColHdg()
    {
        return priorityColHdg;
    }

    public void updatePrinter(FinessPrinter printerObject) {

        // A null printer is replaced by one built without this panel, unlike in the constructor
        // and in parameterChange.
        if(printerObject == null)
            printer = new FinessPrinter();
        else {
            printer = printerObject;
        }

        // Clear the table and update the table display.
        printerStatus(activeJobsOnly);
        // The status request above reuses the last chosen active-only mode. The selection and
        // buttons are reset while it runs.
        queueTable.clearSelection();
        updateComponentListUI();
    }

    /**
     * Notifies the async task listener that the panel exits.
     */
    protected void exit() {
        if(asyncTaskListener != null) {
            // Exit code 0 is passed to the listener. Nothing happens when there is no listener.
            asyncTaskListener.asyncTaskExit(0);
        }
    }

    public void standAloneExit(ActionEvent e) {
        // This ends the whole JVM, not just this panel.
        System.exit(0);
    }

    public void showPanel() {
        super.showPanel();
        // The listener is set on the Connection class each time a panel is shown, so connection
        // messages go to the status bar of the panel shown last.
        Connection.setStatusBarListener(statusBar);
    }

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.6 $";
    /**
     * The title is resolved once when the class loads, so a later language change does not alter
     * dialog titles.
     */
    protected static final String DIALOG_TITLE = UtilI18N.getText("Title.QUE");
    // Specific HTML File for Help
    private static final String HELP_FILE = "printer.htm";
    // Number of visible rows in the queue table
    private static final int INITIAL_QUEUE_ROW_COUNT = 6;

    private String owner = UserPreferences.getOwner();

    protected JTextField txtStatus;

    // Queue table column headings
    private String jobNameColHdg    = UtilI18N.getText("JobName");
    private String formatColHdg     = UtilI18N.getText("Format");
    private String statusColHdg     = UtilI18N.getText("Status");
    private String ownerColHdg      = UtilI18N.getText("Owner");
    private String priorityColHdg   = UtilI18N.getText("Priority");

    /**
     * Field initializers run in textual order, so this array must stay below the five heading
     * fields. If it were moved above them, each getter would return null and the queue columns
     * would get null identifiers.
     */
    protected final String queueColumnNames[] = {
        getJobNameColHdg(),
        getFormatColHdg(),
        getPriorityColHdg(),
        getStatusColHdg(),
        getOwnerColHdg()};

    protected PQTToolbar toolbar;
    protected PrinterTableModel queueModel;
    protected JTable queueTable;
    protected JScrollPane queueScrollPane;

    protected MediaTable mediaTable;
    protected JScrollPane mediaScrollPane;

    // Used to report status message and errors to the user
    protected StatusBar statusBar;

    private FinessPrinter printer = null;

    // Threads running the status, change priority, and cancel job
    private FinessChangePriorityThread changePriorityThread  = null;
    private FinessCancelJobThread cancelJobThread            = null;
    private FinessPrinterStatusThread statusThread           = null;

    private Vector latestQueueEntries   = null;     // Latest data on the queue entries from the printer.
    private PrinterStatusEntry printerStatus = null;

    private ChangePriorityDlg cpDlg = null;

    // Vector to store elements which need to listen to command enable states.
    private Vector cmdEnableListener = new Vector();

    // Notification flag used to indicate inclusion of non-active jobs.
    private boolean activeJobsOnly = false;
}
