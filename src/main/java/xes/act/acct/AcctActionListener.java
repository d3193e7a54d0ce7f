/*
 * Forwards accounting action events to the AcctgPanel given at construction: init refreshes its
 * display, the File Exit handler asks it to exit, and the Help handler passes the event on to its
 * help routine.
 */
package xes.act.acct;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;
import xes.javalib.error.AppException;

/**
 * @version $Revision: 1.2 $
 */
public class AcctActionListener extends SystemActionListener
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	AcctgPanel acctgPanel = null;

	public AcctActionListener( AcctgPanel panel )
	{
		// A null panel is refused with an Error rather than an exception, since every handler
		// below calls the panel without checking it.
		if ( panel == null )
		{
			throw ( new Error( AppException.FATALERRMSG ) );
		}
		acctgPanel = panel;
	}

	public void init()
	{
		acctgPanel.updateDisplay();
	}

	/*******************************************************************************************
	 * Handle the File, Exit menu item.
	 ******************************************************************************************/
	public int doFileExit( ActionEvent event )
	{
		acctgPanel.exit();
		return 0;
	}

	/******************************************************************************************
	 * Handle a Help button click in-- any panel that uses this class.
	 ******************************************************************************************/
	public int doHelp( ActionEvent event )
	{
		acctgPanel.OnHelp( event );
		return 0;
	}
}
