/* Replacement for the maker's xes.javalib library (not available): OK / Cancel / Help button bar. */
package xes.javalib.window;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * A bar of OK, Cancel and (optionally) Help buttons for a dialog. The
 * buttons call the target's methods okHocBarAction, cancelHocBarAction and
 * helpHocBarAction (each taking an ActionEvent).
 */
public class XesHocBar extends JPanel {

    /**
     * @param target the object whose HocBar methods the buttons call
     * @param help true to show a Help button
     */
    public XesHocBar(Object target, boolean help) {
        super(new FlowLayout());
        addButton(target, "OK", "okHocBarAction");
        addButton(target, "Cancel", "cancelHocBarAction");
        if (help) {
            addButton(target, "Help", "helpHocBarAction");
        }
    }

    private void addButton(Object target, String key, String method) {
        JButton button = new JButton(UtilI18N.getText(key));
        button.addActionListener(new JEventListener(target, method, "actionPerformed"));
        add(button);
    }
}
