package xes.act.acct;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * The OK, Cancel and Help buttons of the stand-alone Accounting dialog.
 * The buttons call the dialog's OnOK, OnCancel and OnHelp, which come
 * back to this panel; closing the dialog window ends the program.
 */
public class StandAlonePanel extends JPanel
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private AcctgDlg dialog;

    /**
     * @param dlg the stand-alone Accounting dialog
     */
    public StandAlonePanel(AcctgDlg dlg)
    {
        super(new FlowLayout(FlowLayout.RIGHT));
        dialog = dlg;

        JButton btnOK = new JButton(UtilI18N.getText("OK"));
        btnOK.addActionListener(new JEventListener(dlg, "OnOK", "actionPerformed"));
        JButton btnCancel = new JButton(UtilI18N.getText("Cancel"));
        btnCancel.addActionListener(new JEventListener(dlg, "OnCancel", "actionPerformed"));
        JButton btnHelp = new JButton(UtilI18N.getText("Help"));
        btnHelp.addActionListener(new JEventListener(dlg, "OnHelp", "actionPerformed"));
        add(btnOK);
        add(btnCancel);
        add(btnHelp);

        dlg.addWindowListener(new JEventListener(dlg, "windowClose", "windowClosing"));
    }

    /**
     * OK: the dialog closes and the program ends.
     */
    public void onOKButton(ActionEvent event)
    {
        dialog.dispose();
        System.exit(0);
    }

    /**
     * Cancel: the dialog closes and the program ends.
     */
    public void onCancelButton(ActionEvent event)
    {
        onOKButton(event);
    }

    /**
     * Help: shows the Accounting help page.
     */
    public void onHelpButton(ActionEvent event)
    {
        AcctgPanel.showHelp();
    }
}
