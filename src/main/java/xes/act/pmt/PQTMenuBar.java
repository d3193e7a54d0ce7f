/*
 * Builds the tool's menu bar: a Queue menu with queue-request, job-action and exit items, and a
 * Help menu. Each item is wired to one listener object supplied at construction. The item fields
 * are kept so that setActiveJob and enableQueueRequest can toggle them later. Both toggles are
 * usable as soon as the constructor returns, because the constructor creates every item.
 */
package xes.act.pmt;

import java.awt.event.MouseAdapter;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

public class PQTMenuBar extends JMenuBar implements PQTCmdEnableListener {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

  private JMenu queue = null;
  private JMenu tools = null;
  private JMenu help = null;

  private JMenuItem exitItem = null;

  private JMenuItem getQueueItem = null;
  private JMenuItem getActiveQueueItem = null;

  private JMenuItem changePriorityItem = null;
  private JMenuItem cancelJobItem = null;  

  private JMenuItem helpItem = null;

  private PQTCommandListener cmdListener = null;

  public PQTMenuBar( Object listener ) {
    initialize(listener);
  }

  private void initialize( Object listener ) {

    // Gives assistive technologies a fixed name for the menu bar itself, separate from the
    // localized menu titles.
    getAccessibleContext().setAccessibleName( "PQTmenu" );

    // Build Queue menu.
    queue = new JMenu(UtilI18N.getText("Queue"));
    add(queue);
    queue.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.QueueMenu"));

    getQueueItem = createGetQueueItem(listener);
    queue.add( getQueueItem );

    getActiveQueueItem = createGetActiveQueueItem(listener);
    queue.add( getActiveQueueItem );

    // Separators split the Queue menu into three groups: the two queue requests, the two job
    // actions, and exit.
    queue.addSeparator();

    changePriorityItem = createChangePriorityItem(listener);
    queue.add( changePriorityItem );

    cancelJobItem = createCancelJobItem(listener);
    queue.add( cancelJobItem );

    queue.addSeparator();

    exitItem = createExitItem(listener);
    queue.add(exitItem);


    // The second argument to JMenu makes this a tear-off menu, unlike the Queue menu, which is
    // built with the single-argument constructor.
    help = new JMenu(UtilI18N.getText("Help"), true);
    add(help);
    help.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.HelpMenu"));

    helpItem = createHelpTopicsItem(listener);
    help.add(helpItem);

    addMouseListener( new MouseAdapter() {
    } );
  }


  public void setCmdListener( PQTCommandListener listener ) {
    cmdListener = listener;  
  }


  /**
   * The two flags are independent, and the order is cancel first, then priority. For example,
   * setActiveJob(true, false) enables Cancel Job and disables Change Priority.
   */
  public void setActiveJob(boolean cancelState, boolean priorityState) {
    changePriorityItem.setEnabled(priorityState);
    cancelJobItem.setEnabled(cancelState);
  }  

  /**
   * Enables or disables both queue requests together, so neither can be switched on its own
   * through this method.
   */
  public void enableQueueRequest(boolean state) {
    getQueueItem.setEnabled(state);
    getActiveQueueItem.setEnabled(state);
  }
 
  public JMenuItem createExitItem(Object listener) {
    JMenuItem exit = new JMenuItem(UtilI18N.getText("Exit"));
    exit.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.Exit"));
    // The handler is named only by the string "standAloneExit". The compiler does not check it
    // against the listener's methods, so renaming a handler means editing this string as well.
    exit.addActionListener(new JEventListener( listener, "standAloneExit", "actionPerformed"));
    return exit;
  }
 

  public JMenuItem createGetQueueItem(Object listener) {
    // This local variable shadows the Queue menu field of the same name and refers only to the new
    // item.
    JMenuItem queue = new JMenuItem(UtilI18N.getText("GetQueue"));
    queue.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.GetQueue"));
    queue.addActionListener(new JEventListener( listener, "getWholePrinterQueue","actionPerformed"));
    return queue;
  }
 

  public JMenuItem createGetActiveQueueItem(Object listener) {
    JMenuItem activeQueue = new JMenuItem(UtilI18N.getText("GetActiveQueue"));
    activeQueue.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.GetActiveQueue"));
    activeQueue.addActionListener( new JEventListener( listener, "getActivePrinterQueue","actionPerformed"));
    return activeQueue;
  }
 
  public JMenuItem createChangePriorityItem(Object listener) {
    JMenuItem priority = new JMenuItem(UtilI18N.getText("ChangePriority_"));
    priority.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.ChangePriority"));
    priority.addActionListener( new JEventListener( listener, "changePriority","actionPerformed"));
    return priority;
  }
 
  public JMenuItem createCancelJobItem(Object listener) {
    JMenuItem cancel = new JMenuItem(UtilI18N.getText("CancelJob"));
    cancel.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.CancelJob"));
    cancel.addActionListener( new JEventListener( listener, "cancelJob","actionPerformed"));
    return cancel;
  }
 

  public JMenuItem createHelpTopicsItem(Object listener) {
    JMenuItem helpTopics = new JMenuItem(UtilI18N.getText("HelpTopics"));
    helpTopics.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.Help"));
    helpTopics.addActionListener( new JEventListener( listener, "help", "actionPerformed"));
    return helpTopics;
  }
 
}
