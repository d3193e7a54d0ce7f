package xes.act.pmt;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * Toolbar of the Printer Queue Tool.  Each button calls the PQTPanel
 * method of the same name; the buttons are enabled by the panel.
 */
public class PQTToolbar extends JToolBar implements PQTCmdEnableListener
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private JButton getQueueButton;
    private JButton getActiveQueueButton;
    private JButton changePriorityButton;
    private JButton cancelJobButton;

    /**
     * @param listener the object whose methods the buttons call (the PQTPanel)
     */
    public PQTToolbar(Object listener)
    {
        setFloatable(false);

        getQueueButton       = createButton(this, listener, "GetQueue", "Tip.GetQueue", "getWholePrinterQueue");
        getActiveQueueButton = createButton(this, listener, "GetActiveQueue", "Tip.GetActiveQueue", "getActivePrinterQueue");
        addSeparator();
        changePriorityButton = createButton(this, listener, "ChangePriority_", "Tip.ChangePriority", "changePriority");
        cancelJobButton      = createButton(this, listener, "CancelJob", "Tip.CancelJob", "cancelJob");
        addSeparator();
        createButton(this, listener, "Help", "Tip.Help", "help");

        setActiveJob(false, false);
    }

    /**
     * Adds to a toolbar a button calling the given method of the listener
     * (also for the Accounting toolbar).
     */
    public static JButton createButton(JToolBar toolbar, Object listener, String textKey,
                                       String tipKey, String method)
    {
        JButton button = new JButton(UtilI18N.getText(textKey));
        button.setToolTipText(UtilI18N.getText(tipKey));
        button.addActionListener(new JEventListener(listener, method, "actionPerformed"));
        toolbar.add(button);
        return button;
    }

    public void setActiveJob(boolean cancelState, boolean priorityState)
    {
        changePriorityButton.setEnabled(priorityState);
        cancelJobButton.setEnabled(cancelState);
    }

    public void enableQueueRequest(boolean state)
    {
        getQueueButton.setEnabled(state);
        getActiveQueueButton.setEnabled(state);
    }
}
