package xes.act.system;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SystemActionListener - base of the action listeners of the tab panels.
 * SystemMenuBar binds the menu commands by name to the do* methods a
 * subclass declares; the Client calls the view, browser, help and exit
 * methods on every tab.  The default bodies do nothing and return 0.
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

   /* File menu */
   public int doFileNew( ActionEvent e)           { return 0; }
   public int doFileOpen( ActionEvent e)          { return 0; }
   public int doFileSave( ActionEvent e)          { return 0; }
   public int doFileSaveAs( ActionEvent e)        { return 0; }
   public int doFilePrint( ActionEvent e)         { return 0; }

   /* Edit menu */
   public int doCut( ActionEvent e)               { return 0; }
   public int doCopy( ActionEvent e)              { return 0; }
   public int doPaste( ActionEvent e)             { return 0; }
   public int doDelete( ActionEvent e)            { return 0; }
   public int doRename( ActionEvent e)            { return 0; }
   public int doSelectAll( ActionEvent e)         { return 0; }
   public int doDeselectAll( ActionEvent e)       { return 0; }
   public int doClearAll( ActionEvent e)          { return 0; }
   public int doConfigureViewer( ActionEvent e)   { return 0; }
   public int doLaunchViewer( ActionEvent e)      { return 0; }

   /* Job and Document menus */
   public int doJobSetup( ActionEvent e)          { return 0; }
   public int doAddDocument( ActionEvent e)       { return 0; }
   public int doInsertDocument( ActionEvent e)    { return 0; }
   public int doOrientationPlot( ActionEvent e)   { return 0; }
   public int doCopyTicket( ActionEvent e)        { return 0; }
   public int doPasteTicket( ActionEvent e)       { return 0; }
   public int doDocOpen( ActionEvent e)           { return 0; }
   public int doDocEdit( ActionEvent e)           { return 0; }
   public int doDocSave( ActionEvent e)           { return 0; }
   public int doDocOpenDefault( ActionEvent e)    { return 0; }
   public int doDocEditDefault( ActionEvent e)    { return 0; }
   public int doDocSaveDefault( ActionEvent e)    { return 0; }
   public int doUseDefault( ActionEvent e)        { return 0; }

   /* Retrieve and Image menus */
   public int doList( ActionEvent e)              { return 0; }
   public int doRetrieveAll( ActionEvent e)       { return 0; }
   public int doRetrieveImage( ActionEvent e)     { return 0; }
   public int doPolling( ActionEvent e)           { return 0; }
   public int doStopPolling( ActionEvent e)       { return 0; }
   public int doRetrieveTicket( ActionEvent e)    { return 0; }
   public int doKeepAll( ActionEvent e)           { return 0; }
   public int doKeepImage( ActionEvent e)         { return 0; }
   public int doPreview( ActionEvent e)           { return 0; }
   public int doRasterEditor( ActionEvent e)      { return 0; }
   public int doMergeAll( ActionEvent e)          { return 0; }
   public int doMergeImage( ActionEvent e)        { return 0; }

   /* View, Help and browser settings, called by the Client on every tab */
   public int doViewACT( ActionEvent e)           { return 0; }
   public int doViewDST( ActionEvent e)           { return 0; }
   public int doViewDRT( ActionEvent e)           { return 0; }
   public int doViewQUE( ActionEvent e)           { return 0; }
   public int doHelp( ActionEvent e)              { return 0; }
   public int doViewer( ActionEvent e)            { return 0; }
   public int doBrowser( ActionEvent e)           { return 0; }

} // SystemActionListener
