package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;

/**
 * Base of the modal ticket dialogs: tabs of panels above an OK, Cancel and
 * Help bar. The subclass fills the panels before {@link #showModal()} and
 * extracts them in okHocBarAction, calling {@link #accept()} when done.
 */
abstract class TicketDlg extends JDialog {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /**
     * Package visible so subclasses can add tabs; it exists before their field initialisers run.
     */
    JTabbedPane tabs = new JTabbedPane();
    private String helpFile;
    private boolean accepted = false;

    /**
     * @param owner the frame the dialog belongs to, or null
     * @param titleKey catalogue key of the title
     * @param helpFile the help page of the dialog
     */
    TicketDlg(Frame owner, String titleKey, String helpFile) {
        super(owner, UtilI18N.getText(titleKey), true);
        this.helpFile = helpFile;
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(new XesHocBar(this, true), BorderLayout.SOUTH);
        // Closing from the title bar goes to windowClosing, which hides the dialog like Cancel and
        // leaves accepted false.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));
    }

    /**
     * Shows the dialog until OK or Cancel.
     * @return true if closed by OK
     */
    boolean showModal() {
        // Reset so a dialog shown again does not report the previous OK.
        accepted = false;
        pack();
        setLocationRelativeTo(getOwner());
        // The dialog is modal, so this blocks until accept, Cancel or a close hides it.
        setVisible(true);
        return accepted;
    }

    /**
     * Closes the dialog as accepted.
     */
    void accept() {
        accepted = true;
        setVisible(false);
    }

    public abstract void okHocBarAction(ActionEvent e);

    public void cancelHocBarAction(ActionEvent e) {
        setVisible(false);
    }

    public void helpHocBarAction(ActionEvent e) {
        try {
            HelpViewer.showHelp(helpFile);
        } catch (IOException ioe) {
            SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), getTitle(), SwingAlert.OK, 4);
        }
    }

    public void windowClosing(WindowEvent e) {
        setVisible(false);
    }
}
