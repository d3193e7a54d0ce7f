/*
 * Builds a modal dialog around a DeviceMgrPanel and can run it as a standalone program. main sets
 * up properties, text lookup, application paths, alerts and help on a frame, then builds the
 * dialog and shows it. Building the dialog creates the panel, loads the printer media-type
 * defaults into it and adds a View menu whose radio items pass view constants to the panel's
 * setView. A resize listener keeps the dialog at least at its packed preferred size. Closing the
 * window stores the panel's state and ends the JVM.
 */
package xes.act.deviceMgr;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;

import xes.act.device.PrinterMediaTypes;
import xes.act.system.SystemMenuBar;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.util.AppInit;
import xes.javalib.window.SwingAlert;

/**
 * This class defines a stand-alone dialog to do Device Management.
 */
public class DeviceMgrDlg extends JDialog {
    private final static String version="$Revision: 1.3 $";

    private final static String DIALOG_TITLE = UtilI18N.getText("Title.DMGR");
    private final static String HELP_FILE = "deviceMgr.htm";

    /**
     * Runs the Device Management dialog stand alone.
     *
     * @param   args   The command line arguments (unused)
     */

    public static void main(String args[]) {
        UtilProperties.init();
        UtilI18N.init();
        AppInit.init("Act");
        // This frame is not made visible here; it is the owner for alerts, the help viewer and the
        // modal dialog.
        JFrame f=new JFrame();
        SwingAlert.init(f);
        HelpViewer.init(f,UtilI18N.getText("Back"),
                        UtilI18N.getText("Forward"),
                        UtilI18N.getText("Done"),
                        UtilI18N.getText("Help"));

        DeviceMgrDlg dm = new DeviceMgrDlg(f);
        // The dialog is modal, so this call blocks; closing the window ends the process through
        // the window listener.
        dm.showDialog();
    }

    /**
     * Package-visible so the nested menu bar can reach it through its dialog reference; it is
     * assigned in initialize before the menu bar is built.
     */
    DeviceMgrPanel mainPanel = null;

    private DeviceMenuBar mb = null;

  /**
   * Constructor for the DeviceMgrDlg class. The dialog is modal.
   *
   * @param   parent   The parent frame for the dialog.
   */
    public DeviceMgrDlg(JFrame parent) {
        super(parent, DIALOG_TITLE, true);
        this.initialize(parent);
    }

  /**
   * Private method that encapsulates the initialization for the DeviceMgrDlg class.
   *
   * @param   parent   The parent frame for the dialog.
   */
    private void initialize(JFrame parent) {
        this.setTitle(DeviceMgrDlg.DIALOG_TITLE);

        this.getContentPane().setLayout(new BorderLayout());

        // The panel must exist before the media types are loaded into it and before the menu bar,
        // whose items call setView on it.
        mainPanel = new DeviceMgrPanel(parent);

        // Load the media types defaults
        PrinterMediaTypes mediaTypes = new PrinterMediaTypes();
        try {
            // If the defaults file cannot be loaded, the process exits with status -1 and the
            // dialog is never shown.
            mediaTypes.load(AppInit.getPrinterDefaultsFilePath());
        } catch (AppException ae) {
            System.err.println("Failed to load default"
                               + " media types from file ... exiting");
            System.exit(-1);
        }
        mainPanel.load(mediaTypes);


        mb = new DeviceMenuBar(this);
        setJMenuBar(mb);

        //Create a listener to handle the resizing of the window
        ComponentListener compListener = new ComponentAdapter() {
            // Treats the preferred size as a minimum. Each too-small dimension is raised to it:
            // 300x500 with a preferred size of 400x450 becomes 400x500. setSize is called only
            // when a dimension was too small.
            public void componentResized(ComponentEvent e) {
                int width = getSize().width;
                int height = getSize().height;

                if (getSize().width < getPreferredSize().width) {
                    width = getPreferredSize().width;
                }
                if (getSize().height < getPreferredSize().height) {
                    height = getPreferredSize().height;
                }

                if ((getSize().width < getPreferredSize().width) ||
                    (getSize().height < getPreferredSize().height)) {
                    setSize(width, height);
                }
            }
        };

        this.addComponentListener(compListener);

        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The panel's state is stored before dispose, and System.exit(0) then ends the
                // JVM.
                mainPanel.store();
                dispose();
                System.exit(0);
            }
        });

        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        // pack sets the preferred size that the resize listener later uses as its floor.
        this.pack();
    }

  /**
   * This method shows the dialog.
   */

    public void showDialog() {
        // For a modal dialog this returns only after the dialog is hidden or disposed.
        super.show();
    }

    /**
     * This class defines the menu items for the Device Management Dialog
     *
     */

    static class DeviceMenuBar extends JMenuBar implements ActionListener{

        private JMenu  view;
        private JRadioButtonMenuItem drt;
        private JRadioButtonMenuItem dst;
        private JRadioButtonMenuItem queue;
        private JRadioButtonMenuItem all;

        final DeviceMgrDlg dialog;

        public DeviceMenuBar(DeviceMgrDlg dlg) {
            super();
            dialog = dlg;
            this.initialize();
        }

/**
 * Initialize the menu bar
 */

        private void initialize() {
            view = new JMenu(UtilI18N.getText("View"));

            // The ACT item starts selected, matching the table's initial columns, which show both
            // the printer and the scanner column.
            all = new JRadioButtonMenuItem(UtilI18N.getText("Title.ACT"),true);
            drt = new JRadioButtonMenuItem(UtilI18N.getText("Title.DRT"),false);
            dst = new JRadioButtonMenuItem(UtilI18N.getText("Title.DST"),false);
            queue = new JRadioButtonMenuItem(UtilI18N.getText("Title.QUE"),false);

            // The ButtonGroup allows only one view item to be selected at a time.
            ButtonGroup group = new ButtonGroup();
            group.add(all);
            group.add(drt);
            group.add(dst);
            group.add(queue);

            view.add(all);
            view.add(drt);
            view.add(dst);
            view.add(queue);

            this.add(view);

            // The menu bar listens to all four items itself and tells them apart by source
            // identity in actionPerformed.
            all.addActionListener(this);
            drt.addActionListener(this);
            dst.addActionListener(this);
            queue.addActionListener(this);

        }

        /**
         * Maps the chosen item to its SystemMenuBar view constant for the panel; events from any
         * other source are ignored.
         */
        public void actionPerformed(ActionEvent e) {

            Object source = e.getSource();

            if (source == all) {
                dialog.mainPanel.setView(SystemMenuBar.DO_VIEW_ACT);
            } else
            if (source == drt) {
                dialog.mainPanel.setView(SystemMenuBar.DO_VIEW_DRT);
            } else
            if (source == dst) {
                dialog.mainPanel.setView(SystemMenuBar.DO_VIEW_DST);
            } else
            if (source == queue) {
                dialog.mainPanel.setView(SystemMenuBar.DO_VIEW_QUE);
            }

        }
    }

}
