package xes.act.system;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SystemActionListener - base of the action listeners of the tab panels.
 * SystemMenuBar binds the menu commands by name to the do* methods a
 * subclass declares; the Client calls the view, browser, help and exit
 * methods below on every tab.  The default bodies do nothing and return 0.
 *
 * @version  $Revision: 1.1 $
 */
public abstract class SystemActionListener implements ActionListener {

   private static final String SOURCE_CODE_VERSION  = "$Revision: 1.1 $";

   /** Called each time the menus are bound to this listener */
   public void init() {
   }

   /** Single listener of all commands; used when a subclass declares it */
   public void actionPerformed( ActionEvent e) {
   }

   /**
    * doFileExit - the application exits
    * @return -1 to stop the exit, 0 otherwise
    */
   public int doFileExit( ActionEvent e)          { return 0; }

   /* View, Help and browser settings, called by the Client on every tab */
   public int doViewACT( ActionEvent e)           { return 0; }
   public int doViewDST( ActionEvent e)           { return 0; }
   public int doViewDRT( ActionEvent e)           { return 0; }
   public int doViewQUE( ActionEvent e)           { return 0; }
   public int doHelp( ActionEvent e)              { return 0; }
   public int doViewer( ActionEvent e)            { return 0; }
   public int doBrowser( ActionEvent e)           { return 0; }

} // SystemActionListener
