/* Replacement for the maker's xes.javalib library (not available): external file viewer. */
package xes.javalib.window;

import java.awt.Frame;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;

/**
 * Opens files in an external viewer program. The viewer's command line is
 * the system property "viewer.command" (set by configure()); the file path
 * is added as its last argument.
 */
public class Viewer {

    /** System property holding the viewer command line. */
    private static final String COMMAND_PROPERTY = "viewer.command";

    private static Frame parent = null;
    private static String helpPage = null;

    /**
     * @param frame the application frame
     * @param help the help page (and anchor) describing the viewer
     */
    public static void init(Frame frame, String help) {
        parent = frame;
        helpPage = help;
    }

    /**
     * Ask the user for the viewer command line (OK, Cancel, Help).
     */
    public static void configure() {
        JTextField command = new JTextField(System.getProperty(COMMAND_PROPERTY, ""), 30);
        Object[] message = { UtilI18N.getText("ViewerCommand"), command };
        Object[] options = { UtilI18N.getText("OK"), UtilI18N.getText("Cancel"), UtilI18N.getText("Help") };
        int choice;
        while ((choice = JOptionPane.showOptionDialog(parent, message, UtilI18N.getText("Title.Viewer"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0])) == 2) {
            try {
                HelpViewer.showHelp(helpPage);
            } catch (Exception e) {
                SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, SwingAlert.OK, 4);
            }
        }
        if (choice == 0) {
            System.setProperty(COMMAND_PROPERTY, command.getText().trim());
        }
    }

    /**
     * Open a file in the viewer; does not wait for the viewer to end.
     * @param filePath the file to show
     * @throws AppException if no viewer is set or it cannot be started
     */
    public static void launch(String filePath) throws AppException {
        String command = System.getProperty(COMMAND_PROPERTY, "").trim();
        if (command.length() == 0) {
            throw new AppException(UtilI18N.getText("Msg.NoViewer"), 4);
        }
        Vector args = new Vector();
        StringTokenizer st = new StringTokenizer(command);
        while (st.hasMoreTokens()) {
            args.addElement(st.nextToken());
        }
        args.addElement(filePath);
        try {
            new ProcessBuilder(args).start();
        } catch (IOException e) {
            throw new AppException(UtilI18N.getText("Msg.ViewerFailed", new String[] { command }), 4);
        }
    }
}
