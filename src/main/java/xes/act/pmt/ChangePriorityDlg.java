package xes.act.pmt;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

import xes.javalib.i18n.UtilI18N;

/**
 * Changes the priority of a job 
 * 
 */
public class ChangePriorityDlg extends JDialog {

    private static final String version = "$Revision: 1.3 $";

    private static final String DIALOG_TITLE = UtilI18N.getText("ChangePriority");

    private ChangePriorityPanel mainPanel = null;

    /**
     * Set only when the window is closed on Linux and never reset, so it stays true for later
     * showings.
     */
    boolean shaded = false;

    /**
     * Constructs a new dialog for this application.
     */
    public ChangePriorityDlg(JFrame parent) {
        // Pass the "Jdialog" title to "modal" dialog constructor, with
        // frame as its owner.
        super(parent, DIALOG_TITLE, true);
        initialize();
    }

    private void initialize() {
        ComponentListener compListener = new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                int dwidth = getSize().width;
                int dheight = getSize().height;

                // Keep the dialog from shrinking below its preferred size.
                if (getSize().width < getPreferredSize().width) {
                    dwidth = getPreferredSize().width;
                }

                if (getSize().height < getPreferredSize().height) {
                    dheight = getPreferredSize().height;
                }

                // Resizes only when a dimension has dropped below the preferred size, so an
                // acceptable size never triggers another resize event.
                if ((getSize().width < getPreferredSize().width)
                    || (getSize().height < getPreferredSize().height)) {
                    setSize(dwidth, dheight);
                }
            }
        };

        this.addComponentListener(compListener);

        addWindowListener(new WindowAdapter() {

            // On Linux, closing the dialog marks it as shaded before hiding it.
            public void windowClosing(WindowEvent e) {
                if (System.getProperty("os.name").indexOf("Linux") != -1) {
                    shaded = true;
                }
                setVisible(false);
            }

        });

        mainPanel = new ChangePriorityPanel(this);

        getContentPane().add(mainPanel, "Center");

        // Packing sets the preferred size that the resize listener enforces.
        pack();
    }

    /**
     * The dialog is modal, so show() blocks until it is hidden, and the slider value is read after
     * the user closes it.
     */
    public int showDialog(int sliderValue) {

        mainPanel.setSliderValue(sliderValue);

        super.show();

        return mainPanel.getLatestSliderValue();
    }

    /**
     * Close the dialog on a button event.
     */
    public void closeDialog(ActionEvent e) {
        mainPanel.onOK();
    }

    /**
     * Handle a cancel button event.
     */
    public void cancelDialog(ActionEvent e) {
        mainPanel.onCancel();
    }

    /**
     * Process help event.
     */
    public void help(ActionEvent e) {
        mainPanel.help();
    }

    public boolean isShaded() {
        return shaded;
    }    
}
