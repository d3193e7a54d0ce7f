package xes.act.acct;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * The Accounting Report Dialog allows the operator to select the quote style
 * and delimiter of the output file.  It also allows the user to set the name
 * and choose where to save the accounting output file.
 * 
 */
public class AcctgRptDlg extends	JDialog
{
       
    /**
     * RCS revision keyword.
     */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

    /**
     * Checks for Spewing.
     */
    private String spew = System.getProperty("app.spew");

    /**
     * Title for the dialog window.
     */
    private static final String DIALOG_TITLE = UtilI18N.getText("Title.AcctgRpt");
    
    /**
     * Help file for the Report Options sub dialog.
     */
    private static final String HELP_FILE = "report.htm";

    /**
     * Save Button variable.
     */
    private JButton btnSave;

    /**
     * Cancel Button variable.
     */
    private JButton btnCancel;

    /**
     * Help Button variable.
     */
    private JButton btnHelp;
    
    /**
     * Accounting Output Panel.
     */
    private AcctgRptPanel acctgRptPanel; 
    
    /**
     * This variable holds the parent object.
     */
    private AcctgToolbar parentObject;

    /**
     * This variable is used to keep track of the index in the file delimeter 
     * dropdown.
     */
    private int fileVal;

    /**
     * This variable is used to keep track of the index in the quote style 
     * dropdown.
     */
    private int quoteVal;

    /**
     * AcctgRptDlg constructor.
     * 
     * @param ownerFrame - Frame this dialog is related to.
     * @param listener - Object whose methods are to be called when one of the
     * controls is activated.
     * @param quoteIndex - Index of the selected quote style.
     * @param fileIndex - Index of the selected file delimiter.
     */
    public AcctgRptDlg(Frame ownerFrame, Object listener,
        int quoteIndex, int fileIndex)
    {
        super(ownerFrame);
        initialize(listener, quoteIndex, fileIndex);
    }

    /**
     * This method performs the dialog's initialization. It establishes the
     * dialog title, layout manager, and assembles and adds the child elements.
     * 
     * @param listener The object whose callback methods are to be called.
     * @param quoteIndex Index of the selected quote style.
     * @param fileIndex Index of the selected file delimiter.
     */
    public void initialize(Object listener, int quoteIndex, int fileIndex)
    {
        // The packed preferred size acts as a minimum. A dimension the user shrinks below it is
        // pushed back up, and the other dimension is kept as the user left it.
        ComponentListener compListener = new ComponentAdapter() 
        {
            public void componentResized(ComponentEvent e) 
            {
                int width = getSize().width;
                int height = getSize().height;
                
                if (getSize().width < getPreferredSize().width)
                {
                  width = getPreferredSize().width;
                }
                if (getSize().height < getPreferredSize().height)
                {
                  height = getPreferredSize().height;
                }
                
                // setSize is called only when a side is below its preferred size. The resize this
                // triggers is then at or above preferred size, so it does not set the size again.
                if (getSize().width < getPreferredSize().width
                  || getSize().height < getPreferredSize().height)
                {
                  setSize(width, height);	
                }  
            }  
        };
        addComponentListener(compListener); 
    	
        // Handlers are bound by method name as strings, here and on the buttons. Renaming
        // windowClosing or the listener's callbacks must be matched in these strings.
        addWindowListener(new JEventListener(this, "windowClosing",	"windowClosing"));

        setTitle(DIALOG_TITLE);
        // Being modal makes showDialog block until Save, Cancel or close hides the dialog.
        setModal(true);
        JPanel pnlMain = new JPanel(new BorderLayout(), false);
        JPanel pnlButtons = new JPanel(false);
        JPanel pnlSouth = new JPanel(new BorderLayout());
        
        // The listener must be an AcctgToolbar, or this cast throws ClassCastException.
        // savePersistentFields writes the chosen indexes back through parentObject.
        parentObject = (AcctgToolbar)listener;

        // Accounting Output panel
        acctgRptPanel = new AcctgRptPanel(this); 
        // JComboBox rejects an index below -1 or beyond its item count with
        // IllegalArgumentException, so both indexes must fit the panel's lists.
        acctgRptPanel.cboDelimiter.setSelectedIndex(fileIndex);
        acctgRptPanel.cboQuotes.setSelectedIndex(quoteIndex);

        btnSave = new JButton(UtilI18N.getText("Save"));
        btnSave.addActionListener(new JEventListener(listener, "saveAcctInfo", "actionPerformed"));
        btnCancel = new JButton(UtilI18N.getText("Cancel"));
        btnCancel.addActionListener(new JEventListener(listener, "cancelAction", "actionPerformed"));
        btnHelp = new JButton(UtilI18N.getText("Help"));
        btnHelp.addActionListener(new JEventListener(listener, "acctFileHelp", "actionPerformed"));

        pnlMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5)); // l t r b
        pnlMain.add(acctgRptPanel, BorderLayout.CENTER);
        pnlMain.add(pnlSouth, BorderLayout.SOUTH);
        pnlSouth.add(pnlButtons, BorderLayout.NORTH);
        FlowLayout flowLayout = new java.awt.FlowLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        pnlButtons.setLayout(flowLayout);
        pnlButtons.add(btnSave);
        pnlButtons.add(btnCancel);
        pnlButtons.add(btnHelp);
        
        getContentPane().add(pnlMain, BorderLayout.CENTER);
        // pack sets the preferred size that the resize listener enforces as the minimum.
        pack();
    }

    /**
     * This method handles the user clicking the save button.
     */
    public void onSave(Object[][] acctgData)
    {
        // See if the name entered can be a file name on this system.
        if (!acctgRptPanel.txtOutputFile.isValidStr(0, 256))
        {
            // The name failed the 0 to 256 length check. The alert names the field and the 256
            // limit, and the dialog stays open.
            Vector v = new Vector();
            v.addElement(UtilI18N.getText("InvalidValue", 
              new String[] {UtilI18N.getText("AccountOutputFile")}));
            v.addElement(UtilI18N.getText("Msg.FieldLength", 
              new String[] {new String(Integer.toString(256))}));    
                    
            SwingAlert.showAlert(v, AcctgPanel.DIALOG_TITLE, 
                                 SwingAlert.OK, 4); 
            return;
        }
        if (acctgRptPanel.txtOutputFile.isValidFileName())
        {
            String suppliedFileName = acctgRptPanel.txtOutputFile.getText();
            if (!suppliedFileName.equals("") && suppliedFileName != null)
            {
                File accountFile = new File(suppliedFileName);
                if (accountFile.exists())
                {
                    // An existing file is overwritten only if it is writable and the user
                    // confirms. A read-only file gets a message and nothing is written.
                    if (accountFile.canWrite())
                    {
                        StringBuffer message = new StringBuffer();
                        String alertString = UtilI18N.getText("?.OverwriteFile",
                            new String[] {accountFile.getPath()});
                        int answer = SwingAlert.showAlert(alertString, 
                            AcctgPanel.DIALOG_TITLE,
                            SwingAlert.YES + SwingAlert.NO, 2);
                        // Brings this dialog back in front once the confirmation alert closes.
                        toFront();
                        if (answer == SwingAlert.YES)
                        {
                            // File does exist and the user said to over write it.
                            try
                            {
                                // write the accounting file
                                writeAccountingFile(accountFile, acctgData);
                                // Settings are saved and the dialog hidden only after a successful
                                // write. On failure or a "no" answer the dialog stays open with
                                // the entered name.
                                savePersistentFields();
                                setVisible(false);    
                            } 
                            catch (AppException ae)
                            {    
                                message = new StringBuffer(
                                  UtilI18N.getText("Msg.FileWriteFailure"
                                    , new String[] {accountFile.getPath()}));
                                SwingAlert.showAlert(message.toString(), 
                                    AcctgPanel.DIALOG_TITLE,
                                    SwingAlert.OK, 4);
                            }
                        }
                    }
                    else
                    {
                        StringBuffer message = new StringBuffer(
                            UtilI18N.getText("Msg.FileReadOnly", 
                                new String[] {accountFile.getPath()}));
                        String alertString = message.toString();
                        SwingAlert.showAlert(alertString, 
                            AcctgPanel.DIALOG_TITLE, 
                            SwingAlert.OK, 4);
                    } // no write permissions
                } // File exists
                else
                {
                    // file does not exist
                    
                    // write the accounting file
                    try
                    {    
                        writeAccountingFile(accountFile, acctgData);
                        // As in the overwrite case, persist and hide only after the write
                        // succeeds.
                        savePersistentFields();
                        setVisible(false);    
                    } // save file
                    catch (AppException ae)                                                                            
                    {
                        StringBuffer message =
                          new StringBuffer(UtilI18N.getText("Msg.FileWriteFailure"
                            , new String[] {accountFile.getPath()}));

                        String alertString = message.toString();

                        SwingAlert.showAlert(alertString, AcctgPanel.DIALOG_TITLE,
                          SwingAlert.OK, 4);
                    } // Exception when saving file
                } // File does not exist
            }  // suppliedFileName is not blank
            else
            {
                SwingAlert.showAlert(
                  UtilI18N.getText("Msg.EnterFileName"), 
                  AcctgPanel.DIALOG_TITLE,
                  SwingAlert.OK, 4);
            }
        } // Name is valid Name of a file
        else
        {
            SwingAlert.showAlert(
              UtilI18N.getText("Msg.EnterFileName"),
              AcctgPanel.DIALOG_TITLE, SwingAlert.OK, 4);
        } // Name is not valid name of a file
    }
   
    /**
     * This method handles the user clicking the cancel button.
     */
    public void onCancel()
    {
        // Puts the combos back to the indexes saved by showDialog, so a cancelled change is not
        // shown next time. Before any showDialog call these are both 0.
        setVisible(false);
        acctgRptPanel.cboDelimiter.setSelectedIndex(fileVal);
        acctgRptPanel.cboQuotes.setSelectedIndex(quoteVal);
    }

    /**
     * This method handles a user clicking the help button.
     */
    public void onHelp()
    {
        try
        {
            HelpViewer.showHelp(HELP_FILE);
        }
        catch (Exception ae)
        {
            // A help failure is logged with the revision keyword and also shown to the user. The
            // exception is not rethrown.
            AppException baseException = new AppException(4);
            baseException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
            baseException.logStackTrace(
                SOURCE_CODE_VERSION);
            String message = UtilI18N.getText("Msg.HelpURL");
            SwingAlert.showAlert(message, AcctgPanel.DIALOG_TITLE, 
                SwingAlert.OK, 4);
        }
    }

    /**
     * Called when the window is closing; typically when the close button on the
     * window is clicked.
     */
    public void windowClosing(WindowEvent e)
    {
      // Close the pick list popup if open.
      acctgRptPanel.jcomboBoxLockedPopUpWorkAround();
      // Closing the window counts as a cancel.
      onCancel();
    }
    
    /**
     * This method handles the user clicking the browse folder button.
     */
    public void onBrowse(ActionEvent e)
    {
        acctgRptPanel.browseDir();
    }
    
    /**
     * showDialog displays the dialog and stores the values
     * in the drop downs so it can be restored when hit cancel.  
     */
    public void showDialog()
    {
        // Both indexes must be captured before show(), because the dialog is modal and show() does
        // not return until it is hidden. onCancel restores these values.
        quoteVal = acctgRptPanel.cboQuotes.getSelectedIndex();
        fileVal = acctgRptPanel.cboDelimiter.getSelectedIndex();
        show();
    }
    
    /**
     * This method creates the accounting file.
     */
    private void writeAccountingFile(File accountFile, Object[][] acctgData)
      throws AppException
    {
        try
        {
            // Opening the stream truncates an existing file, so the overwrite check in onSave must
            // come first.
            FileOutputStream outStream = new FileOutputStream(accountFile);
            
            int delimeter = acctgRptPanel.cboDelimiter.getSelectedIndex();
            int quoteStyle = acctgRptPanel.cboQuotes.getSelectedIndex();
            String quoteStr = determineQuoteType(quoteStyle);
            String delimiterStr = determineDelimiterType(delimeter);
            
            // Each row becomes one line. Every field is wrapped in the quote string, with the
            // delimiter only between fields. For example, row {"a", 5} with double quotes and
            // comma gives "a","5" followed by CR LF. A null field is written as null, and an empty
            // row gives only CR LF.
            for (int ia = 0; ia < acctgData.length; ia++)
            {
                StringBuffer iobuf = new StringBuffer();
                //Append each quoted field.
                for (int ib = 0; ib < acctgData[ia].length; ib++)
                {
                  iobuf.append(quoteStr).append(acctgData[ia][ib])
                    .append(quoteStr);

                  // Append a delimiter between fields.
                  if (ib < acctgData[ia].length -1)
                  {
                    iobuf.append(delimiterStr);
                  }
                }
                // Lines always end in CR LF, whatever the platform.
                iobuf.append("\r\n");
                // Write the record out to the file.
                String outStr = iobuf.toString();
                // getBytes() encodes with the platform default charset.
                outStream.write(outStr.getBytes());              
            
            } 
       	    outStream.close();
        }
        catch (IOException e)
        {
            // The IOException detail goes only to the log. Callers get an AppException with a
            // generic write-failure message and report the file path themselves.
            UtilLog.log("Accounting Panel: IO Exception.");
            StringBuffer buffer =
              new StringBuffer("Reason: ");
            buffer.append(e.getMessage()).toString();
            buffer.append(" _FILE_  _LINE_");
            UtilLog.log(buffer.toString());
            AppException baseException = new AppException(4);
            baseException.appendMsg(UtilI18N.getText("Msg.FileWriteFailure"));
            throw baseException;
        }
    }

    /**
     * This method takes the selection index for the dropdown of the quotes style 
     * and returns the correct string value to be included in the file.
     */
    private String determineQuoteType(int quoteSelection)
    {
        String quoteType;
        // Index 0 means no quoting. Any other unknown index, including -1 for no selection, also
        // means no quoting.
        switch (quoteSelection)
        {
            case 0:
                quoteType = "";
                break;
            case 1:
                quoteType = "'";
                break;
            case 2:
                quoteType = "\"";
                break;
            default:
                quoteType = "";
        }
        return quoteType;
    }
    
    /**
     * This method takes the selection index for the dropdown of file delimiter type 
     * and returns the correct string value to be included in the file.
     */
    private String determineDelimiterType(int delimiterSelection)
    {
        String delimiterType;
        // Index 0 is tab, 1 is space and 2 is comma. Unknown indexes, including -1, fall back to
        // tab.
        switch (delimiterSelection)
        {
            case 0:
                delimiterType = "\t";
                break;
            case 1:
                delimiterType = " ";
                break;
            case 2:
                delimiterType = ",";
                break;
            default:
                delimiterType = "\t";
        }
        return delimiterType;
    }
    
    /**
     * This method saves the persistent values of the dialog's dropdowns
     * in the parent object.
     */    
    private void savePersistentFields()
    {
        int quoteIndex = acctgRptPanel.cboQuotes.getSelectedIndex();
        int fileIndex = acctgRptPanel.cboDelimiter.getSelectedIndex();
        parentObject.setQuoteStyle(quoteIndex);
        parentObject.setFileDelimiter(fileIndex);
    }
}
