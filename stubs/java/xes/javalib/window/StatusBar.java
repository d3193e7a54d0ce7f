/* Replacement for the maker's xes.javalib library (not available): status line with a cancel button. */
package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * A status line: the status text, a supporting status text and a cancel
 * button that tells the cancel listeners to stop the running action.
 */
public class StatusBar extends JPanel implements StatusBarListener {

    private JLabel status = new JLabel(" ");
    private JLabel supportStatus = new JLabel(" ");
    private JButton cancelBtn = new JButton(UtilI18N.getText("Cancel"));
    private Vector cancelListeners = new Vector();

    /**
     * Create an empty status bar with its cancel button disabled.
     */
    public StatusBar() {
        super(new BorderLayout());
        JPanel texts = new JPanel(new GridLayout(1, 2));
        status.setBorder(BorderFactory.createLoweredBevelBorder());
        supportStatus.setBorder(BorderFactory.createLoweredBevelBorder());
        texts.add(status);
        texts.add(supportStatus);
        add(texts, BorderLayout.CENTER);
        add(cancelBtn, BorderLayout.EAST);
        cancelBtn.setEnabled(false);
        cancelBtn.addActionListener(new JEventListener(this, "cancelAction", "actionPerformed"));
    }

    /**
     * @param listener told when the cancel button is pressed
     */
    public void addCancelListener(CancelListener listener) {
        cancelListeners.addElement(listener);
    }

    /**
     * Cancel button pressed: tell the cancel listeners.
     * @param e the button's action event
     */
    public void cancelAction(ActionEvent e) {
        Vector listeners = (Vector) cancelListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((CancelListener) listeners.elementAt(i)).cancel(new CancelEvent(this));
        }
    }

    public void reportStatus(StatusBarEvent event) {
        status.setText(event.getStatus());
    }

    public void reportSupportStatus(StatusBarEvent event) {
        supportStatus.setText(event.getStatus());
    }

    public void enable(StatusBarEvent event) {
        cancelBtn.setEnabled(event.isEnabled());
    }
}
