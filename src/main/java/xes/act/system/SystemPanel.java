package xes.act.system;

import javax.swing.JPanel;

import xes.javalib.thread.AsyncTaskListener;

/**
 * SystemPanel - base of the tab panels of the Client.  A panel holds the
 * action listener the menu bar is bound to and the listener told when
 * the panel has finished its exit.
 *
 * @version  $Revision: 1.1 $
 */
public class SystemPanel extends JPanel {

   private static final String SOURCE_CODE_VERSION  = "$Revision: 1.1 $";

   /** listener of the menu commands, set by the subclass */
   protected SystemActionListener actionListener = null;

   /** told by the subclass when its exit is done */
   protected AsyncTaskListener asyncTaskListener = null;

   public SystemPanel() {
      super();
   }

   /**
    * getSystemActionListener
    * @return the listener of the menu commands, or null
    */
   public SystemActionListener getSystemActionListener() {
      return actionListener;
   }

   /**
    * addAsyncTaskListener
    * @param listener told when the panel has exited
    */
   public void addAsyncTaskListener( AsyncTaskListener listener) {
      asyncTaskListener = listener;
   }

   /** showPanel - the panel becomes the selected tab */
   public void showPanel() {
      revalidate();
      repaint();
   }

} // SystemPanel
