/*
 * Runs a Swing frame for managing one printer device. main sets up properties, localized text and
 * application settings, then builds the frame. The constructor creates a FinessPrinter with
 * default socket settings, hands it to a PQTPanel, and adds a menu bar that follows the panel's
 * command states. A resize listener stops the frame from shrinking below its preferred size.
 * showFrame shows a different printer in the panel, and exit tells the registered async listener
 * before disposing the frame.
 */
package xes.act.pmt;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;

import xes.act.device.FinessPrinter;
import xes.javalib.connection.SocketParameters;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.AppInit;
import xes.javalib.window.SwingAlert;

/**
 * PrinterManager.java
 *
 * @version     $Revision: 1.3 $
 */
public class PrinterManager extends JFrame {
    /**
    * Source code version, expanded by the version control system.
    */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

    public static final String APP_NAME = "PQT";
    public static final String DEFAULT_HOST = "203.0.113.27";
    public static final String DEFAULT_NAME = UtilI18N.getText("NewDevice");
    public static final int DEFAULT_PORT = 2000;
    /**
     * Main Panel in this form
     */
    private PQTPanel mainPanel;

    /**
     * Main menubar in this form
     */
    private PQTMenuBar menubar;

    private FinessPrinter printer;

    public static void main(String args[]) {
        // These setup calls run before the frame is built, because its title and panel read
        // localized text.
        UtilProperties.init();
        UtilI18N.init();
        AppInit.init(APP_NAME);

        PrinterManager pqt = new PrinterManager();
        // Closing the window ends the whole process rather than just hiding the frame.
        pqt.setDefaultCloseOperation(EXIT_ON_CLOSE);
        pqt.show();
    }

    private PQTCommandListener cmdListener = null;
    private AsyncTaskListener asyncTaskListener = null;

    /**
     * Full constructor.
     */
    public PrinterManager() {
        initialize();
        pack();
    }

    private void initialize() {
        SwingAlert.init(this);
        HelpViewer.init(this);

        printer = new FinessPrinter(this);
        if (printer != null) {
             // The host comes from the act.printer.host system property and falls back to
             // DEFAULT_HOST; the port is always DEFAULT_PORT.
             printer.getProperties().setSocketParameters(new SocketParameters(DEFAULT_NAME,
                                                       System.getProperty("act.printer.host", DEFAULT_HOST), DEFAULT_PORT) );
        }

        this.setTitle(UtilI18N.getText("Title.QUE"));

        mainPanel = new PQTPanel(printer);
        // The menu bar must exist before the next line registers it with the panel.
        createJMenuBar(mainPanel);
        mainPanel.addCmdEnableListener(menubar);    // The menu items follow the toolbar buttons.
        mainPanel.updateComponentListUI();
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        ComponentListener compListener = new ComponentAdapter() {
            /**
             * Limit the resize of frame.
             *
             * @param e
             */
            public void componentResized(ComponentEvent e) {
                // Each dimension is raised to its preferred value when smaller, e.g. preferred
                // 400x300 and dragged to 350x320 gives setSize(400, 320); nothing is set when both
                // already fit.
                int width = getSize().width;
                int height = getSize().height;

                if (getSize().width < getPreferredSize().width)
                    width = getPreferredSize().width;
                if (getSize().height < getPreferredSize().height)
                    height = getPreferredSize().height;
                if (getSize().width < getPreferredSize().width
                        || getSize().height < getPreferredSize().height)
                    setSize(width, height);
            }
        };

        this.addComponentListener(compListener);
    }

    /**
     * Creates the menubar for the application.
     */
    private void createJMenuBar(final Object listener) {
        // create the MenuBar
        menubar = new PQTMenuBar(listener);
        this.setJMenuBar(menubar);
    }

    public void showFrame(FinessPrinter printer) {
        // Only the panel's printer is replaced; the printer field keeps the one built in
        // initialize.
        mainPanel.updatePrinter(printer);
        this.show();
    }

    /**
     * Adds an AsyncTaskListener.
     *
     * @param asyncTaskListener the AsyncTaskListener to be added
     */
    public void addAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
        // Only one listener is held, so a second call replaces the first.
        this.asyncTaskListener = asyncTaskListener;
    }
    
    public void exit() {
        if (asyncTaskListener != null) {
            // Reports exit code 0 before the frame is disposed.
            asyncTaskListener.asyncTaskExit(0);
        }
        this.setCursor(Cursor.getDefaultCursor());
        this.dispose();
    }
}
