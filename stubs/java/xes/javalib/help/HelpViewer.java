/* Replacement for the maker's xes.javalib library (not available): shows the help
 * pages shipped on the class path under /help/. */
package xes.javalib.help;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * Shows a help page ("page.htm" or "page.htm#anchor", class path /help/)
 * in a dialog with Back, Forward and Done buttons, links followed inside
 * it; or, when the web browser is enabled and the desktop has one, in the
 * web browser.
 */
public class HelpViewer implements HyperlinkListener {

    private static HelpViewer viewer = null;
    private static boolean webBrowser = false;

    private final Frame owner;
    private final String backLabel;
    private final String forwardLabel;
    private final String doneLabel;
    private final String title;

    private JDialog dialog = null;
    private JEditorPane pane;
    private JButton backBtn;
    private JButton forwardBtn;
    /** Pages shown, and the index of the one on screen. */
    private Vector history = new Vector();
    private int current = -1;

    private HelpViewer(Frame owner, String back, String forward, String done, String help) {
        this.owner = owner;
        this.backLabel = back;
        this.forwardLabel = forward;
        this.doneLabel = done;
        this.title = help;
    }

    /**
     * Sets the window owning the help dialog; button texts from the catalogue.
     */
    public static void init(Frame owner) {
        init(owner, UtilI18N.getText("Back"), UtilI18N.getText("Forward"),
             UtilI18N.getText("Done"), UtilI18N.getText("Help"));
    }

    /**
     * Sets the window owning the help dialog, its button texts and its title.
     */
    public static void init(Frame owner, String back, String forward, String done,
                            String help) {
        viewer = new HelpViewer(owner, back, forward, done, help);
    }

    /**
     * Shows help pages in the desktop's web browser (true) or in the help
     * dialog (false).
     */
    public static void enableWebBrowser(boolean enable) {
        webBrowser = enable;
    }

    /**
     * Shows a help page.
     *
     * @param page "name.htm" or "name.htm#anchor" under /help/
     * @throws IOException if there is no such page or it cannot be shown
     */
    public static void showHelp(String page) throws IOException {
        int hash = page.indexOf('#');
        String file = (hash < 0) ? page : page.substring(0, hash);
        URL url = HelpViewer.class.getResource("/help/" + file);
        if (url == null) {
            throw new IOException("Help page not found: " + file);
        }
        if (hash >= 0) {
            url = new URL(url, file + page.substring(hash));
        }
        if (webBrowser && "file".equals(url.getProtocol()) && Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(url.toURI());
                return;
            } catch (URISyntaxException e) {
                throw new IOException(e.getMessage());
            }
        }
        if (viewer == null) {
            init(null);
        }
        viewer.show(url);
    }

    private void show(URL url) throws IOException {
        if (dialog == null) {
            createDialog();
        }
        pane.setPage(url);
        while (history.size() > current + 1) {
            history.removeElementAt(history.size() - 1);
        }
        history.addElement(url);
        current++;
        updateButtons();
        dialog.setVisible(true);
        dialog.toFront();
    }

    private void createDialog() {
        dialog = new JDialog(owner, title, false);
        // Help opened from a modal dialog must be usable while that dialog is open.
        dialog.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        pane = new JEditorPane();
        pane.setEditable(false);
        pane.addHyperlinkListener(this);
        backBtn = new JButton(backLabel);
        backBtn.addActionListener(new JEventListener(this, "backAction", "actionPerformed"));
        forwardBtn = new JButton(forwardLabel);
        forwardBtn.addActionListener(new JEventListener(this, "forwardAction",
                                                        "actionPerformed"));
        JButton doneBtn = new JButton(doneLabel);
        doneBtn.addActionListener(new JEventListener(this, "doneAction", "actionPerformed"));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(backBtn);
        buttons.add(forwardBtn);
        buttons.add(doneBtn);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(640, 480);
        dialog.setLocationRelativeTo(owner);
    }

    private void updateButtons() {
        backBtn.setEnabled(current > 0);
        forwardBtn.setEnabled(current < history.size() - 1);
    }

    private void showHistory(int index) throws IOException {
        pane.setPage((URL) history.elementAt(index));
        current = index;
        updateButtons();
    }

    void backAction() throws IOException {
        showHistory(current - 1);
    }

    void forwardAction() throws IOException {
        showHistory(current + 1);
    }

    void doneAction() {
        dialog.setVisible(false);
    }

    /**
     * Follows a link clicked in the page.
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
            try {
                show(e.getURL());
            } catch (IOException ioe) {
                pane.setText(ioe.getMessage());
            }
        }
    }
}
