package xes.act.acct;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.act.pmt.PQTToolbar;

/**
 * Toolbar of the Accounting panel.  It asks the panel for the accounting
 * data, opens the report dialog and handles that dialog's buttons; it keeps
 * the quote style and file delimiter the next report opens with.
 */
public class AcctgToolbar extends JToolBar
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private AcctgPanel acctgPanel;
    private JButton refreshButton;
    private JButton saveReportButton;

    /**
     * The report dialog while it is open.
     */
    private AcctgRptDlg rptDlg = null;

    /**
     * Index of the quote style the next report opens with.
     */
    private int quoteStyle = 0;

    /**
     * Index of the file delimiter the next report opens with.
     */
    private int fileDelimiter = 0;

    /**
     * @param panel the Accounting panel
     */
    public AcctgToolbar(AcctgPanel panel)
    {
        acctgPanel = panel;
        setFloatable(false);

        refreshButton    = PQTToolbar.createButton(this, panel, "Refresh", "Tip.Refresh", "getAccounting");
        saveReportButton = PQTToolbar.createButton(this, this, "SaveReport...", "Tip.SaveReport", "saveReport");
        addSeparator();
        PQTToolbar.createButton(this, panel, "Help", "Tip.Help", "OnHelp");

        enableSave(false);
    }

    /**
     * Opens the report dialog with the kept quote style and file delimiter.
     */
    public void saveReport(ActionEvent e)
    {
        rptDlg = new AcctgRptDlg(acctgPanel.parent, this, quoteStyle, fileDelimiter);
        rptDlg.setLocationRelativeTo(acctgPanel);
        rptDlg.showDialog();
        rptDlg.dispose();
        rptDlg = null;
    }

    /**
     * Save button of the report dialog: writes the accounting table.
     */
    public void saveAcctInfo(ActionEvent e)
    {
        rptDlg.onSave(acctgPanel.getAcctgData());
    }

    /**
     * Cancel button of the report dialog.
     */
    public void cancelAction(ActionEvent e)
    {
        rptDlg.onCancel();
    }

    /**
     * Help button of the report dialog.
     */
    public void acctFileHelp(ActionEvent e)
    {
        rptDlg.onHelp();
    }

    public void setQuoteStyle(int index)
    {
        quoteStyle = index;
    }

    public int getQuoteStyle()
    {
        return quoteStyle;
    }

    public void setFileDelimiter(int index)
    {
        fileDelimiter = index;
    }

    public int getFileDelimiter()
    {
        return fileDelimiter;
    }

    /**
     * Enables the accounting request.
     */
    public void enableRefresh(boolean state)
    {
        refreshButton.setEnabled(state);
    }

    /**
     * Enables the report, which needs accounting data.
     */
    public void enableSave(boolean state)
    {
        saveReportButton.setEnabled(state);
    }
}
