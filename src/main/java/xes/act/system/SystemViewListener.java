package xes.act.system;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeListener;

/**
 * SystemViewListener - receives the global menu commands of the
 * SystemMenuBar (views, help, about, viewer/browser, exit) and the
 * tab changes of the tabbed pane.
 *
 * @version  $Revision: 1.1 $
 */
public interface SystemViewListener extends ChangeListener {

   public void systemViewACT( ActionEvent event);

   public void systemViewDST( ActionEvent event);

   public void systemViewDRT( ActionEvent event);

   public void systemViewQUE( ActionEvent event);

   public void systemHelp( ActionEvent event);

   public void systemAbout( ActionEvent event);

   public void systemSelectViewer( ActionEvent event);

   public void systemSelectBrowser( ActionEvent event);

   public void systemExit( ActionEvent event);

} // SystemViewListener
