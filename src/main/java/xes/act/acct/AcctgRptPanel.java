package xes.act.acct;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.FileChooser;
import xes.javalib.window.XesJTextField;

/**
 * The Accounting Output panel of the report dialog: the output file with
 * its browse button, and the file delimiter and quote style drop downs.
 */
public class AcctgRptPanel extends JPanel
{
    /**
     * RCS revision keyword.
     */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /**
     * The file delimiter drop down: tab, space, comma.
     */
    JComboBox cboDelimiter;

    /**
     * The quote style drop down: none, single quote, double quote.
     */
    JComboBox cboQuotes;

    /**
     * The name of the output file.
     */
    XesJTextField txtOutputFile;

    /**
     * Constructor.
     *
     * @param dialog - the report dialog, whose onBrowse method the browse
     * button calls.
     */
    public AcctgRptPanel(AcctgRptDlg dialog)
    {
        super(new GridBagLayout());

        txtOutputFile = new XesJTextField(30);
        JButton btnBrowse = new JButton(UtilI18N.getText("Browse..."));
        btnBrowse.addActionListener(new JEventListener(dialog, "onBrowse", "actionPerformed"));
        cboDelimiter = new JComboBox(new String[] {
            UtilI18N.getText("Tab"), UtilI18N.getText("Space"), UtilI18N.getText("Comma")});
        cboQuotes = new JComboBox(new String[] {
            UtilI18N.getText("None"), UtilI18N.getText("SingleQuote"), UtilI18N.getText("DoubleQuote")});

        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(new JLabel(UtilI18N.getText("AccountOutputFile")), c);
        add(txtOutputFile, c);
        add(btnBrowse, c);
        c.gridy = 1;
        add(new JLabel(UtilI18N.getText("Delimiter")), c);
        add(cboDelimiter, c);
        c.gridy = 2;
        add(new JLabel(UtilI18N.getText("Quotes")), c);
        add(cboQuotes, c);
    }

    /**
     * Lets the user pick the folder and name of the output file.
     */
    public void browseDir()
    {
        FileChooser chooser = new FileChooser(UtilI18N.getText("AccountOutputFile"),
            txtOutputFile.getText(), null, null, JFileChooser.SAVE_DIALOG, false);
        if (chooser.showDialog(this, UtilI18N.getText("OK")) == JFileChooser.APPROVE_OPTION)
        {
            txtOutputFile.setText(chooser.getFullPath());
        }
    }

    /**
     * Closes the pick lists of the drop downs, which would otherwise stay
     * open over the closed dialog.
     */
    public void jcomboBoxLockedPopUpWorkAround()
    {
        cboDelimiter.setPopupVisible(false);
        cboQuotes.setPopupVisible(false);
    }
}
