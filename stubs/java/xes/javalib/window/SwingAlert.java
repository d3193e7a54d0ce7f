/* Replacement for the maker's xes.javalib library (not available): modal alert dialogs. */
package xes.javalib.window;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import xes.javalib.i18n.UtilI18N;

/**
 * Shows modal alert dialogs and returns the code of the button pressed.
 * <br>
 * Buttons are bit codes, added together to make a button set:
 * 1 = OK, 2 = Cancel, 4 = No, 8 = Yes (so 12 is a Yes/No question).
 * Severities set the dialog's icon: 1 = information, 2 = question,
 * 3 = warning, 4 and above = error (as in AppException).
 * <br>
 * Test hook: {@link #setAnswer(int)} makes every following alert return the
 * given button code at once, without showing a dialog (0 shows dialogs again);
 * {@link #getLastMessage()} gives the text of the last alert, shown or answered.
 */
public class SwingAlert {

    public static final int OK = 1;
    public static final int CANCEL = 2;
    public static final int NO = 4;
    public static final int YES = 8;

    private static final int[] BUTTONS = { YES, NO, OK, CANCEL };
    private static final String[] BUTTON_KEYS = { "Yes", "No", "OK", "Cancel" };

    private static Frame parent = null;
    private static int answer = 0;
    private static String lastMessage = null;

    /**
     * Set the frame the alerts are centred on.
     * @param frame the application frame
     */
    public static void init(Frame frame) {
        parent = frame;
    }

    /**
     * Test hook: answer the following alerts with this button code instead of
     * showing them; a code not in an alert's button set answers as closing
     * the dialog would (No for Yes/No, else OK or Cancel). 0 shows the dialogs again.
     * @param buttonCode the button code to return, or 0
     */
    public static void setAnswer(int buttonCode) {
        answer = buttonCode;
    }

    /**
     * Test hook: the message of the last alert, lines joined by "\n".
     * @return the message, or null if no alert was raised yet
     */
    public static String getLastMessage() {
        return lastMessage;
    }

    /**
     * Show an error with an OK button, titled like the application frame.
     * @param message the message
     * @return the button pressed (OK)
     */
    public static int showAlert(String message) {
        return showAlert(message, null, OK, 4);
    }

    /**
     * Show a message made of several lines.
     * @param messages the lines of the message
     * @param title the dialog title, null for the frame's title
     * @param buttons the button set
     * @param severity the severity
     * @return the button pressed
     */
    public static int showAlert(Vector messages, String title, int buttons, int severity) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < messages.size(); i++) {
            if (i > 0) {
                text.append("\n");
            }
            text.append(messages.elementAt(i));
        }
        return showAlert(text.toString(), title, buttons, severity);
    }

    /**
     * Show a message.
     * @param message the message
     * @param title the dialog title, null for the frame's title
     * @param buttons the button set
     * @param severity the severity
     * @return the button pressed
     */
    public static int showAlert(final String message, String title, int buttons, int severity) {
        lastMessage = message;
        final Vector codes = new Vector();
        final Vector labels = new Vector();
        for (int i = 0; i < BUTTONS.length; i++) {
            if ((buttons & BUTTONS[i]) != 0) {
                codes.addElement(new Integer(BUTTONS[i]));
                labels.addElement(UtilI18N.getText(BUTTON_KEYS[i]));
            }
        }
        // Closing the dialog answers the last (most cautious) button: No, OK or Cancel.
        int closed = ((Integer) codes.lastElement()).intValue();
        if (answer != 0) {
            return (answer & buttons) != 0 ? answer : closed;
        }
        if (title == null && parent != null) {
            title = parent.getTitle();
        }
        final String dialogTitle = title;
        final int type = severity <= 1 ? JOptionPane.INFORMATION_MESSAGE
                       : severity == 2 ? JOptionPane.QUESTION_MESSAGE
                       : severity == 3 ? JOptionPane.WARNING_MESSAGE
                       : JOptionPane.ERROR_MESSAGE;
        final int[] choice = { JOptionPane.CLOSED_OPTION };
        Runnable show = new Runnable() {
            public void run() {
                choice[0] = JOptionPane.showOptionDialog(parent, message, dialogTitle,
                    JOptionPane.DEFAULT_OPTION, type, null, labels.toArray(), labels.firstElement());
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(show);
            } catch (Exception e) {
                choice[0] = JOptionPane.CLOSED_OPTION;
            }
        }
        if (choice[0] < 0) {
            return closed;
        }
        return ((Integer) codes.elementAt(choice[0])).intValue();
    }
}
