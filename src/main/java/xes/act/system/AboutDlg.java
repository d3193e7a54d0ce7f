/*
 * Shows a modal about box built from localized strings, the app.version system property and two
 * image icons. doModal keeps one shared dialog and reuses it, building a new one only on first use
 * or after the dialog was flagged as shaded. The constructor lays out the panels in jbInit and
 * then packs, so the widened preferred sizes of the dialog and its labels set the final size. The
 * OK button and the window close box both lead to onOk, which only hides the dialog so that it can
 * be shown again.
 */
package xes.act.system;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

public class AboutDlg extends JDialog implements ActionListener {

    /**
    * Source code version, expanded by the version control system.
    */
    private static final String version = "$Revision: 1.9 $";

    /**
     * Shared instance reused across calls to doModal; the parent passed to doModal only matters
     * when a new dialog is built.
     */
    private static AboutDlg aboutACTDlg = null;

    public static void doModal(JFrame parent) {
        if (aboutACTDlg == null || aboutACTDlg.isShaded()) {
            aboutACTDlg = new AboutDlg(parent);
        }
        // Because the dialog is modal, show blocks the caller until onOk hides it.
        aboutACTDlg.show();
    }

    JPanel mainPanel = new JPanel();
    BorderLayout mainLayout = new BorderLayout();

    JPanel aboutPanel = new JPanel();
    BorderLayout aboutLayout = new BorderLayout();
    AboutACTPanel aboutTextPanel = new AboutACTPanel();
    /**
     * Five rows in one column; rows fill in the order the labels are added below.
     */
    GridLayout aboutTextLayout = new GridLayout(5,1);
    AboutACTLabel productLabel = new AboutACTLabel();
    AboutACTLabel httpLabel = new AboutACTLabel();
    AboutACTLabel versionLabel = new AboutACTLabel();
    AboutACTLabel copyrightLabel = new AboutACTLabel();
    AboutACTLabel xesLabel = new AboutACTLabel();

    AboutACTPanel aboutIconPanel = new AboutACTPanel();
    BorderLayout aboutIconLayout = new BorderLayout();
    JLabel aboutIconLabelL = new JLabel();
    JLabel aboutIconLabelR = new JLabel();

    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    JButton okButton = new JButton();
    /**
     * Set only by the close handler on Linux; once true, doModal replaces this instance.
     */
    boolean shaded = false;

    public AboutDlg(Frame frame) {
        super(frame, UtilI18N.getText("About.Title"), true);
        jbInit();
        pack();
    }

    void jbInit() {

        okButton.setText(UtilI18N.getText("OK"));
        buttonPanel.add(okButton, null);
        buttonPanel.setLayout(buttonLayout);

        okButton.addActionListener(this);

        // If app.version is unset, StringBuffer appends the text null, so the label reads as the
        // localized prefix followed by " null".
        StringBuffer sb = new StringBuffer(UtilI18N.getText("About.Version"));
        sb.append(" ").append(System.getProperty("app.version"));
        String version = sb.toString();

        xesLabel.setText(UtilI18N.getText("CompanyName"));
        productLabel.setText(UtilI18N.getText("Title.ACT"));
        versionLabel.setText(version);
        copyrightLabel.setText(UtilI18N.getText("About.CopyRight"));
        httpLabel.setText("http://www.vendor.example");

        aboutTextPanel.setLayout(aboutTextLayout);
        aboutTextPanel.add(productLabel);
        aboutTextPanel.add(copyrightLabel);
        aboutTextPanel.add(xesLabel);
        aboutTextPanel.add(httpLabel);
        aboutTextPanel.add(versionLabel);

        aboutIconLabelR.setIcon(ImageFactory.createImageIcon("AccXESS.gif"));
        aboutIconLabelL.setIcon(ImageFactory.createImageIcon("Xerox_red_xM.gif"));

        aboutIconPanel.setForeground(Color.white);
        aboutIconPanel.setBackground(Color.white);
        aboutIconPanel.setLayout(aboutIconLayout);
        aboutIconPanel.add(aboutIconLabelR, BorderLayout.CENTER);
        aboutIconPanel.add(aboutIconLabelL, BorderLayout.WEST);
        aboutIconPanel.setPreferredSize(new Dimension(242,164));
        // AboutACTPanel.getInsets ignores this border's own insets, so the icons keep a fixed 10
        // pixel margin whatever the border needs.
        aboutIconPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder()));

        aboutPanel.setLayout(aboutLayout);
        // The text column sits on the east edge at its preferred width, and the icon panel takes
        // the remaining center space.
        aboutPanel.add(aboutTextPanel, BorderLayout.EAST);
        aboutPanel.add(aboutIconPanel, BorderLayout.CENTER);


        mainPanel.setLayout(mainLayout);
        mainPanel.add(aboutPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel,BorderLayout.SOUTH);

        this.getContentPane().add(mainPanel);
        this.setResizable(false);

        // Closing is left to the listener below, so the close box hides the dialog rather than
        // disposing it, just as the OK button does.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // On Linux, mark the dialog so that doModal creates a new one next time
                if (System.getProperty("os.name").indexOf("Linux") != -1) {
                    shaded = true;
                }
                onOk();
            }
        });
    }


    // ActionListener for the action events of this dialog
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            onOk();
        }
    }

    // Implement window's OK button
    final void onOk() {
        this.setVisible(false);
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // pack uses this value, so the dialog ends up 50 pixels wider than its contents need.
        d.width += 50;
        return d;
    }

    /**
     * Panel with fixed 10 pixel insets on every side.
     */
    private class AboutACTPanel extends JPanel {

        public Insets getInsets() {
            // A new Insets is returned on each call, so a caller that modifies it cannot change
            // the margin.
            return new Insets(10, 10, 10, 10);
        }
    }

    private class AboutACTLabel extends JLabel {

        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            // Each label reports 20 pixels more width than its text needs, which widens the text
            // column.
            d.width += 20;
            return d;
        }
    }

    /**
     * Read by doModal to decide whether the cached dialog must be replaced.
     */
    public boolean isShaded() {
        return shaded;
    }
}
