/*
 * Builds an accounting dialog: an accounting panel in the centre and a StandAlonePanel along the
 * bottom, which can also run on its own through main. main sets up properties, translations,
 * application, alert and help services on a new frame before the dialog is built. The constructor
 * keeps that frame and calls initialize, which creates the printer handed to the accounting panel
 * and lays out the content. The OK, Cancel and Help handlers pass their events on to the bottom
 * panel.
 */
package xes.act.acct;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import xes.act.device.FinessPrinter;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.util.AppInit;
import xes.javalib.window.SwingAlert;

/**
 * Accounting Package
 */
public class AcctgDlg extends JDialog
{
    private static final String version = "$Revision: 1.3 $";
    private static final String DIALOG_TITLE = UtilI18N.getText( "Title.ACCT" );
    private static final String HELP_FILE = "acctg.htm";
    private JFrame parent;
    private FinessPrinter printer;
    private AcctgPanel acctgPanel;
    private StandAlonePanel southPanel;

    public static void main( String[] argv )
    {
	// Properties and translations are set up first, since the help labels below are looked up
	// through UtilI18N.
	UtilProperties.init(); 
	UtilI18N.init();
	AppInit.init( "Acctg" );
	JFrame f = new JFrame();
	SwingAlert.init( f );
	HelpViewer.init( f, 
			 UtilI18N.getText("Back"),
			 UtilI18N.getText("Forward"),
			 UtilI18N.getText("Done"),
			 UtilI18N.getText("Help"));
	AcctgDlg dlg = new AcctgDlg( f);
	dlg.showDialog();
    }

    public AcctgDlg( JFrame p )
    {
	parent = p;
	initialize();
    }
    
    public void initialize()
    {
	// The printer must exist before the accounting panel is built, because the panel receives it.
	printer = new FinessPrinter( parent );
	// keep the dialog from being resized below its preferred size
	ComponentListener compListener = new ComponentAdapter() {
		public void componentResized( ComponentEvent e ) {
		    int width = getSize().width;
		    int height = getSize().height;

		    if ( getSize().width < getPreferredSize().width )
			{
			    width = getPreferredSize().width;
			}
		    if ( getSize().height < getPreferredSize().height )
			{
			    height = getPreferredSize().height;
			}
		    // Each dimension is raised on its own, so a 300x200 dialog with a preferred size of
		    // 400x150 is reset to 400x200.
		    if ( getSize().width < getPreferredSize().width ||
			 getSize().height < getPreferredSize().height )
			{
			    setSize( width, height );
			}
		}
	    };
	addComponentListener( compListener );
	setTitle( DIALOG_TITLE );
	JPanel mainPanel = new JPanel( new BorderLayout(), false ); 
	southPanel = new StandAlonePanel( this );
	AcctgPanel acctgPanel = new AcctgPanel( parent, printer );
	mainPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
	mainPanel.add( acctgPanel, BorderLayout.CENTER );
	mainPanel.add( southPanel, BorderLayout.SOUTH );
	getContentPane().add( mainPanel, BorderLayout.CENTER );
	// Packing fixes the starting size at the preferred size, which the resize listener then holds
	// as the minimum.
	pack();
    }

    public void showDialog()
    {
	show();
    }

    public void OnOK( ActionEvent event )
    {
	southPanel.onOKButton( event );
    }

    public void OnCancel( ActionEvent event )
    {
	southPanel.onCancelButton( event );
    }

    public void OnHelp( ActionEvent event )
    {
	southPanel.onHelpButton( event );
    }

    public void windowClose( WindowEvent e )
    {
	// Ends the whole process with status 0, not only the dialog.
	System.exit( 0 );
    }
}
