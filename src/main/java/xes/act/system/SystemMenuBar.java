/*
 * Builds and maintains an application's Swing menu bar, whose items each carry the name of the
 * method that should handle them. updateTabMenus is the main entry point. It strips and disables
 * every command. Then, if the selected tab holds a SystemPanel, it scans that panel's
 * SystemActionListener by reflection and attaches it to each item whose method name it declares,
 * enabling only the menus that got a handler. activateSystemMenus then rebinds Exit, Help, About
 * and the view and browse radio items to the SystemViewListener given at construction, when one
 * was given. updateViewMenu chooses which top-level menus appear for a view, while the Doc*
 * methods and the DRTEnableListener callbacks switch single items on and off by array index.
 */
package xes.act.system;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import xes.act.drt.DRTEnableEvent;
import xes.act.drt.DRTEnableListener;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * SystemMenuBar Class
 *
 * @version  $Revision: 1.7 $
 *
 */
public class SystemMenuBar extends JMenuBar implements DRTEnableListener {

   /* PRIVATE CONSTANTS  */
   private static final String SOURCE_CODE_VERSION  = "$Revision: 1.7 $";
   /**
    * Name looked for among the panel listener's declared methods to detect a single all-purpose
    * handler, and passed as the listener method to every JEventListener built here.
    */
   private static final String ACTION_PERFORMED     = "actionPerformed";

   /* PUBLIC CONSTANTS  */
   public static final String DO_ALL_VIEW           = new String("doAllView");
   public static final String DO_DST_VIEW           = new String("doDSTView");
   public static final String DO_DRT_VIEW           = new String("doDRTView");
   public static final String DO_QUE_VIEW           = new String("doQueView");
   /**
    * Each DO_ string serves as the item's action command and as the method name matched by
    * activateActionListeners, so renaming one means renaming the handler method on every panel
    * listener that should receive it.
    */
   public static final String DO_NEW                = new String("doFileNew");
   public static final String DO_OPEN               = new String("doFileOpen");
   public static final String DO_SAVE               = new String("doFileSave");
   public static final String DO_SAVEAS             = new String("doFileSaveAs");
   public static final String DO_ADD_DOC            = new String("doAddDocument");
   public static final String DO_INSERT_DOC         = new String("doInsertDocument");
   public static final String DO_JOB_SETUP          = new String("doJobSetup");
   public static final String DO_PRINT              = new String("doFilePrint");
   public static final String DO_ORIENTATION_PLOT   = new String("doOrientationPlot");
   public static final String DO_EXIT               = new String("doFileExit");
   public static final String DO_CUT                = new String("doCut");
   public static final String DO_COPY               = new String("doCopy");
   public static final String DO_PASTE              = new String("doPaste");
   public static final String DO_DELETE             = new String("doDelete");
   public static final String DO_RENAME             = new String("doRename");
   public static final String DO_SELECT_ALL         = new String("doSelectAll");
   public static final String DO_DESELECT_ALL       = new String("doDeselectAll");
   public static final String DO_CLEAR_ALL          = new String("doClearAll");
   public static final String DO_CONFIGURE_VIEWER   = new String("doConfigureViewer");
   public static final String DO_LAUNCH_VIEWER      = new String("doLaunchViewer");
   public static final String DO_COPY_OPT           = new String("doCopyTicket");
   public static final String DO_PASTE_OPT          = new String("doPasteTicket");
   public static final String DO_USE_DEFAULT        = new String("doUseDefault");
   public static final String DO_DOC_OPEN           = new String("doDocOpen");
   public static final String DO_DOC_EDIT           = new String("doDocEdit");
   public static final String DO_DOC_SAVE           = new String("doDocSave");
   public static final String DO_OPEN_DEFAULT       = new String("doDocOpenDefault");
   public static final String DO_EDIT_DEFAULT       = new String("doDocEditDefault");
   public static final String DO_SAVE_DEFAULT       = new String("doDocSaveDefault");

   public static final String DO_LIST               = new String("doList");     
   public static final String DO_RETRIEVE_ALL       = new String("doRetrieveAll");
   public static final String DO_RETRIEVE_IMG       = new String("doRetrieveImage");
   public static final String DO_POLLING            = new String("doPolling");
   public static final String DO_STOP_POLLING       = new String("doStopPolling");
   public static final String DO_RETRIEVE_OPT       = new String("doRetrieveTicket");

   public static final String DO_KEEP_ALL           = new String("doKeepAll");
   public static final String DO_KEEP_IMG           = new String("doKeepImage");
   public static final String DO_PREVIEW            = new String("doPreview");
   public static final String DO_RASTER_EDIT        = new String("doRasterEditor");
   public static final String DO_MERGE_ALL          = new String("doMergeAll");     
   public static final String DO_MERGE_IMG          = new String("doMergeImage");

   /**
    * The four DO_VIEW_ values are what updateViewMenu compares its argument against with equals,
    * so any equal string selects a view.
    */
   public static final String DO_VIEW_ACT           = new String("doViewACT");
   public static final String DO_VIEW_DST           = new String("doViewDST");
   public static final String DO_VIEW_DRT           = new String("doViewDRT");
   public static final String DO_VIEW_QUE           = new String("doViewQUE");
   public static final String DO_HELP               = new String("doHelp");
   public static final String DO_ABOUT              = new String("doAbout");
   public static final String DO_VIEWER             = new String("doViewer");
   public static final String DO_BROWSER            = new String("doBrowser");

   /* PRIVATE MEMBERS  */
   private SystemViewListener sysView = null;

   /**
    * Keeps at most one of the four view radio items selected; browseGroup does the same for the
    * viewer and browser pair.
    */
   private ButtonGroup viewGroup = new ButtonGroup();
   private ButtonGroup browseGroup = new ButtonGroup();   
   /**
    * These eight menus are created once; updateViewMenu only removes and re-adds them to the bar,
    * so their items and listeners survive a view change.
    */
   private JMenu menuFile = new JMenu();
   private JMenu menuEdit = new JMenu();
   private JMenu menuView = new JMenu();
   private JMenu menuSub  = new JMenu();
   private JMenu menuDoc  = new JMenu();
   private JMenu menuRet  = new JMenu();
   private JMenu menuImg  = new JMenu();
   private JMenu menuHelp = new JMenu();

   /* COMMANDS */
   Command[] fileCommands = {
      new Command(this, DO_NEW,                       "New",                     2,0,0,2,2,1,true),
      new Command(this, DO_OPEN,                      "Open...",                 2,0,0,2,2,1,true),
      new Command(this, DO_SAVE,                      "Save",                    2,0,0,2,2,1,true),
      new Command(this, DO_SAVEAS,                    "SaveAs...",               3,1,1,3,3,2,false),    
      new Command(this, DO_PRINT,                     "Print...",                3,0,0,2,2,1,true),   
      new Command(this, DO_EXIT,                      "Exit",                    3,1,4,3,3,2,false)};

   /**
    * Positions in these arrays are fixed: jbInit, the Doc* methods and the DRTEnableListener
    * callbacks refer to items by index, so inserting or reordering an entry means updating every
    * such index.
    */
   Command[] editCommands = {
      new Command(this, DO_CUT,                       "Cut"),
      new Command(this, DO_COPY,                      "Copy"),
      new Command(this, DO_PASTE,                     "Paste"),
      new Command(this, DO_DELETE,                    "Delete"),
      new Command(this, DO_RENAME,                    "Rename"),
      new Command(this, DO_SELECT_ALL,                "SelectAll"),
      new Command(this, DO_DESELECT_ALL,              "DeselectAll"),
      new Command(this, DO_CLEAR_ALL,                 "ClearAll"),
      new Command(this, DO_CONFIGURE_VIEWER,          "ConfigureViewer"),
      new Command(this, DO_LAUNCH_VIEWER,             "LaunchViewer")};

   /**
    * Print here uses the same DO_PRINT method as fileCommands[4]; both are bound separately, so
    * one panel method serves both items.
    */
   Command[] subCommands = {
      new Command(this, DO_PRINT,                     "Print..."),
      new Command(this, DO_JOB_SETUP,                 "JobSetup...")};

   /**
    * The Doc* methods toggle indices 2 to 7 and 11 of this array by selection and clipboard state;
    * items 0, 1 and 8 to 10 change only through updateTabMenus and setEnabledAll.
    */
   Command[] docCommands = {
      new Command(this, DO_ADD_DOC,                   "AddDocument..."),
      new Command(this, DO_INSERT_DOC,                "InsertDocument..."),
      new Command(this, DO_ORIENTATION_PLOT,          "OrientationPlot"),
      new Command(this, DO_COPY_OPT,                  "CopyOptions"),
      new Command(this, DO_PASTE_OPT,                 "PasteOptions"),
      new Command(this, DO_DOC_OPEN,                  "Open..."),
      new Command(this, DO_DOC_EDIT,                  "Edit..."),
      new Command(this, DO_DOC_SAVE,                  "SaveAs..."),
      new Command(this, DO_OPEN_DEFAULT,              "OpenDefault..."),
      new Command(this, DO_EDIT_DEFAULT,              "EditDefault..."),
      new Command(this, DO_SAVE_DEFAULT,              "SaveDefaultAs..."),
      new Command(this, DO_USE_DEFAULT,               "UseDefault")};

   /**
    * Indices 0 to 5 are switched individually by the DRTEnableListener callbacks below, for
    * example AutoPoll at 3 and Stop at 4.
    */
   Command[] retCommands = {
      new Command(this, DO_LIST,                      "List"),
      new Command(this, DO_RETRIEVE_ALL,              "RetrieveAll"),
      new Command(this, DO_RETRIEVE_IMG,              "RetrieveImage"),
      new Command(this, DO_POLLING,                   "AutoPoll"),
      new Command(this, DO_STOP_POLLING,              "Stop"),
      new Command(this, DO_RETRIEVE_OPT,              "RetrievalSetup")};

   /**
    * Every entry here is also driven by its own DRTEnableListener callback, from Keep All at 0
    * through Merge Image at 5.
    */
   Command[] imgCommands = {
      new Command(this, DO_KEEP_ALL,                  "KeepAll"),
      new Command(this, DO_KEEP_IMG,                  "KeepImage"),
      new Command(this, DO_PREVIEW,                   "Preview"),
      new Command(this, DO_RASTER_EDIT,               "RasterEdit"),
      new Command(this, DO_MERGE_ALL,                 "MergeAll"),      
      new Command(this, DO_MERGE_IMG,                 "MergeImage")};

   /**
    * About at index 1 is bound and enabled by activateSystemMenus even when jbInit leaves it out
    * of the Help menu.
    */
   Command[] helpCommands = {
      new Command(this, DO_HELP,                      "HelpTopics"),
      new Command(this, DO_ABOUT,                     "About.About")};

   /* RADIO COMMANDS */
   RadioCommand[] browseCommands = {
      new RadioCommand(this, DO_VIEWER,               "UseViewer",true),
      new RadioCommand(this, DO_BROWSER,              "UseBrowser",false)};


   /**
    * Order matches DO_VIEW_ACT, DST, DRT and QUE, which updateViewMenu and activateSystemMenus
    * rely on by index; ACT starts selected, matching the full bar jbInit builds.
    */
   RadioCommand[] viewCommands = {
      new RadioCommand(this, DO_VIEW_ACT,               "Title.ACT",true),
      new RadioCommand(this, DO_VIEW_DST,               "Title.DST",false),
      new RadioCommand(this, DO_VIEW_DRT,               "Title.DRT",false),
      new RadioCommand(this, DO_VIEW_QUE,               "Title.QUE",false)};


   /** Constructor without a system view listener */
   public SystemMenuBar() {
      sysView = null;
      jbInit();
   }

   /**
    * constructor
    * @param <code>SystemViewListener</code> (svl)
    */
   public SystemMenuBar( SystemViewListener svl) {
      // With a null listener, activateSystemMenus does nothing, so Exit, Help, About and the radio
      // items get no handler from the system view.
      sysView  = svl;
      jbInit();
   }

   /**
    * updateBrowseMenu 
    * @param browser  true = browser, false = viewer
    */
   public void updateBrowseMenu( boolean browser) {
      // Selecting through the ButtonGroup clears the other item, so only one of viewer or browser
      // shows as chosen; setSelected fires no action event, so the bound listener does not run.
      if (browser) {
         browseCommands[1].setSelected(true);
      } else {
         browseCommands[0].setSelected(true);
      }
   }

   /**
    * updateViewMenu - select the view and show the menus belonging to it
    * @param view
    */
   public void updateViewMenu( String view) {
      // A null or unrecognized view leaves the bar's menus unchanged but still re-lays out and
      // repaints it.
      if (view != null) {
         if( view.equals(DO_VIEW_ACT)) {
            viewCommands[0].setSelected(true);
            // The bar is emptied first so the chosen menus appear in this fixed left-to-right
            // order without duplicates; the ACT view shows all eight.
            this.removeAll();
            this.add(menuFile);
            this.add(menuEdit);
            this.add(menuView);
            this.add(menuSub);
            this.add(menuDoc);
            this.add(menuRet);
            this.add(menuImg);
            this.add(menuHelp);
         } else if( view.equals(DO_VIEW_DST)) {
            // DST drops the Retrieve and Image menus.
            viewCommands[1].setSelected(true);
            this.removeAll();
            this.add(menuFile);
            this.add(menuEdit);
            this.add(menuView);
            this.add(menuSub);
            this.add(menuDoc);
            this.add(menuHelp);
         } else if( view.equals(DO_VIEW_DRT)) {
            // DRT drops the Job and Document menus.
            viewCommands[2].setSelected(true);
            this.removeAll();
            this.add(menuFile);
            this.add(menuEdit);
            this.add(menuView);
            this.add(menuRet);
            this.add(menuImg);
            this.add(menuHelp);
         } else if( view.equals(DO_VIEW_QUE)) {
            // QUE keeps only File, Edit, View and Help.
            viewCommands[3].setSelected(true);
            this.removeAll();
            this.add(menuFile);
            this.add(menuEdit);
            this.add(menuView);
            this.add(menuHelp);
         }
      }
      // Needed after removeAll and add so the changed set of top-level menus is positioned and
      // drawn at once.
      this.doLayout();
      this.repaint();
 }

   /** Initialize - build the menu bar */
   private void jbInit()  {
      menuFile.setText(UtilI18N.getText("File"));
      // The File mnemonic is the first character of the translated File label.
      menuFile.setMnemonic(UtilI18N.getText("File").charAt(0));
      menuEdit.setText(UtilI18N.getText("Edit"));
      menuView.setText(UtilI18N.getText("View"));
      menuSub.setText(UtilI18N.getText("Job"));
      menuDoc.setText(UtilI18N.getText("Document"));
      menuRet.setText(UtilI18N.getText("Retrieve"));
      menuImg.setText(UtilI18N.getText("Image"));
      menuHelp.setText(UtilI18N.getText("Help"));

      // File holds New, Open, Save and Save As, then Print after a separator; fileCommands[5],
      // Exit, is added with its separator only when the mrj.version system property is unset.
      menuFile.add(fileCommands[0]);
      menuFile.add(fileCommands[1]);
      menuFile.add(fileCommands[2]);
      menuFile.add(fileCommands[3]);
      menuFile.addSeparator();
      menuFile.add(fileCommands[4]);
      if (System.getProperty("mrj.version") == null) {
         menuFile.addSeparator();
         menuFile.add(fileCommands[5]);
      }

      // Edit is grouped by array index as Cut through Rename, then the three selection items, then
      // the two viewer items.
      menuEdit.add(editCommands[0]);
      menuEdit.add(editCommands[1]);
      menuEdit.add(editCommands[2]);
      menuEdit.add(editCommands[3]);
      menuEdit.add(editCommands[4]);
      menuEdit.addSeparator();

      menuEdit.add(editCommands[5]);
      menuEdit.add(editCommands[6]);
      menuEdit.add(editCommands[7]);
      menuEdit.addSeparator();

      menuEdit.add(editCommands[8]);
      menuEdit.add(editCommands[9]);

      menuSub.add(subCommands[0]);
      menuSub.add(subCommands[1]);

      menuDoc.add(docCommands[0]);
      menuDoc.add(docCommands[1]);
      menuDoc.addSeparator();

      menuDoc.add(docCommands[2]);
      menuDoc.addSeparator();
    
      menuDoc.add(docCommands[3]);      
      menuDoc.add(docCommands[4]);
      menuDoc.addSeparator();
    
      menuDoc.add(docCommands[5]);
      menuDoc.add(docCommands[6]);
      menuDoc.add(docCommands[7]);   
      menuDoc.addSeparator();
      menuDoc.add(docCommands[8]);
      menuDoc.add(docCommands[9]);
      menuDoc.add(docCommands[10]);
      menuDoc.addSeparator();    
      menuDoc.add(docCommands[11]);

      menuRet.add(retCommands[0]);
      menuRet.addSeparator();
      menuRet.add(retCommands[1]);
      menuRet.add(retCommands[2]);
      menuRet.addSeparator();
      menuRet.add(retCommands[3]);
      menuRet.add(retCommands[4]);
      menuRet.addSeparator();
      menuRet.add(retCommands[5]);

      menuImg.add(imgCommands[0]);
      menuImg.add(imgCommands[1]);
      menuImg.addSeparator();
      menuImg.add(imgCommands[2]);
      menuImg.add(imgCommands[3]);      
      menuImg.addSeparator();
      menuImg.add(imgCommands[4]);
      menuImg.add(imgCommands[5]);


      menuHelp.add(helpCommands[0]);
      // Help Topics is always present; About, like Exit, is added only when mrj.version is unset.
      if (System.getProperty("mrj.version") == null) {
         menuHelp.add(helpCommands[1]);
      }
      menuView.add(viewCommands[0]);
      menuView.add(viewCommands[1]);
      menuView.add(viewCommands[2]);
      menuView.add(viewCommands[3]);
      
      // Adding the radio items to their groups makes each group's selection exclusive.
      viewGroup.add(viewCommands[0]);
      viewGroup.add(viewCommands[1]);
      viewGroup.add(viewCommands[2]);      
      viewGroup.add(viewCommands[3]);

      browseGroup.add(browseCommands[0]);
      browseGroup.add(browseCommands[1]);

      // The initial bar holds all eight menus, the same layout updateViewMenu builds for the ACT
      // view that viewCommands preselects.
      this.add(menuFile);
      this.add(menuEdit);
      this.add(menuView);
      this.add(menuSub);
      this.add(menuDoc);
      this.add(menuRet);
      this.add(menuImg);
      this.add(menuHelp);
   }
    
   /** activateSystemMenus - bind the global menu items to the system view listener */
   public void activateSystemMenus() {
      // Without a system view listener nothing is rebound, and the global items keep whatever they
      // had.
      if (sysView != null) {
         // Global items are cleared before rebinding; for the radio items this is the only
         // clearing, since removeActionListeners skips them.
         JEventListener jel;
          
         //Remove all Event handlers
         fileCommands[5].removeActionListener();
         helpCommands[0].removeActionListener();
         helpCommands[1].removeActionListener();
         viewCommands[0].removeActionListener();
         viewCommands[1].removeActionListener();
         viewCommands[2].removeActionListener();
         viewCommands[3].removeActionListener();
         browseCommands[0].removeActionListener();
         browseCommands[1].removeActionListener();
          
         //Set all global listeners
         jel = new JEventListener(sysView,"systemViewACT",ACTION_PERFORMED);
         // Each global item gets a JEventListener naming a method on the system view listener,
         // such as systemViewACT for the ACT item; because this runs after
         // activateActionListeners, it replaces any panel binding of Exit or the Help items.
         viewCommands[0].setJEventListener(jel);
         jel = new JEventListener(sysView,"systemViewDST",ACTION_PERFORMED);
         viewCommands[1].setJEventListener(jel);
         jel = new JEventListener(sysView,"systemViewDRT",ACTION_PERFORMED);
         viewCommands[2].setJEventListener(jel);
         jel = new JEventListener(sysView,"systemViewQUE",ACTION_PERFORMED);
         viewCommands[3].setJEventListener(jel);
         jel = new JEventListener(sysView,"systemHelp",ACTION_PERFORMED);
         helpCommands[0].setJEventListener(jel);
         jel = new JEventListener(sysView,"systemAbout",ACTION_PERFORMED);
         helpCommands[1].setJEventListener(jel);
         jel = new JEventListener(sysView,"systemSelectViewer",ACTION_PERFORMED);
         browseCommands[0].setJEventListener(jel);
         jel = new JEventListener(sysView,"systemSelectBrowser",ACTION_PERFORMED);
         browseCommands[1].setJEventListener(jel);
         jel = new JEventListener(sysView,"systemExit",ACTION_PERFORMED);
         fileCommands[5].setJEventListener(jel);
         // Exit and the File menu are re-enabled here, so File stays usable even when
         // activateActionListeners disabled it for lack of panel handlers; Help Topics and About
         // are enabled the same way.
         fileCommands[5].setEnabled(true);
         menuFile.setEnabled(true);
         helpCommands[0].setEnabled(true);
         helpCommands[1].setEnabled(true);
      }
   }

   /**
    * activateActionListeners - set all event handlers to the cmds in their subclasses
    * @param Command[] cmd
    * @param   JTabbedPane tp  
    * @param       JMenu   jm
    */
   private void activateActionListeners( Command[] cmd, JTabbedPane tp, JMenu jm) {
      // True when the listener declares actionPerformed itself, in which case the whole listener
      // receives every matched item's events instead of per-method dispatch.
      boolean              hasActionPerformed = false;
      Method[]             methods = null;
      SystemActionListener actionListener = null;
      JEventListener       jel;
         
      // get the component
      Component selected = tp.getSelectedComponent();
      // Only called from updateTabMenus after checking that the selected component is a
      // SystemPanel, so the cast holds; a panel without a listener leaves every item in cmd
      // inactive.
      actionListener = ((SystemPanel)selected).getSystemActionListener();
      if (actionListener != null) {
         // init runs on each call, so once per command group, six times per updateTabMenus call.
         actionListener.init();
         // getDeclaredMethods sees only methods declared on the listener's own class, not
         // inherited ones, so handlers must be written in that class to be found.
         methods = actionListener.getClass().getDeclaredMethods();
         //find out if we are single or multiple method
         for( int i=0; i < methods.length; i++) {
            // The whole method list is scanned first so the choice between single and per-method
            // binding is fixed before any item is bound.
            if (methods[i].getName().equals(ACTION_PERFORMED)) {
               hasActionPerformed = true;
            }
         }
         for( int i=0; i < methods.length; i++) {
            for( int j=0; j < cmd.length; j++) {
               // Binds each item whose method name equals a declared method name; overloads with
               // the same name match repeatedly, but each setter replaces the earlier handler, so
               // the item still ends up with one.
               if (methods[i].getName().equals(cmd[j].getMethod()) && (actionListener != null) ) {
                  if (hasActionPerformed) {
                     //Single Listener of type System Action Listener
                     cmd[j].setActionListener(actionListener);
                  } else {
                     // multiple methods wrap in Java Listener for Invoking
                     jel = new JEventListener(actionListener,cmd[j].getMethod(),ACTION_PERFORMED);
                     // Example: a listener declaring doCut and doCopy but no actionPerformed gives
                     // editCommands[0] and [1] each a JEventListener naming its method, and the
                     // other Edit items stay inactive.
                     cmd[j].setJEventListener(jel); 
                  }
               }
            }
         }
      }
      // Continuing the example, setCheckEnabled disables the eight unbound Edit items and returns
      // true, so the Edit menu is enabled with only Cut and Copy usable.
      if (setCheckEnabled(cmd) ) {
         jm.setEnabled(true);      
      } else {
         jm.setEnabled(false);
      }
   }

   /**
    * setCheckEnabled  
    * @param cmd - Command [] 
    * @return true if the menu should be enabled
    */
   public boolean setCheckEnabled( Command[] cmd) {
      // Returns true when at least one item has a listener; it only ever disables, leaving active
      // items in the state setEnabledAll gave them. An empty array returns false.
      boolean menuEnabled = false;
      
      for( int i=0; i < cmd.length; i++) {
         if (cmd[i].isActive()) {
            menuEnabled = true;
         } else {
            cmd[i].setEnabled(false);
         }
      }
      return menuEnabled;
   }

   /** setEnabledAll - enable/disable all menu items  */
   public void setEnabledAll( boolean enable) {
      int i;

      // Covers the seven plain command arrays; the view and browse radio items and the menus
      // themselves are not touched.
      for( i=0; i < fileCommands.length; i++) {
         fileCommands[i].setEnabled(enable);
      }
      for( i=0; i < editCommands.length; i++) {
         editCommands[i].setEnabled(enable);
      }
      for( i=0; i < subCommands.length; i++) {
         subCommands[i].setEnabled(enable);
      }
      for( i=0; i < docCommands.length; i++) {
         docCommands[i].setEnabled(enable);
      }
      for( i=0; i < retCommands.length; i++) {
         retCommands[i].setEnabled(enable);
      }
      for( i=0; i < imgCommands.length; i++) {
         imgCommands[i].setEnabled(enable);
      }
      for( i=0; i < helpCommands.length; i++) {
         helpCommands[i].setEnabled(enable);
      }
   }

   /** removeActionListeners from this menu bar */
   public void removeActionListeners() {
      int i;

      // Like setEnabledAll, this skips the radio items, whose listeners are cleared in
      // activateSystemMenus instead.
      for( i=0; i < fileCommands.length; i++) {
         fileCommands[i].removeActionListener();
      }
      for( i=0; i < editCommands.length; i++) {
         editCommands[i].removeActionListener();
      }
      for( i=0; i < subCommands.length; i++) {
         subCommands[i].removeActionListener();
      }
      for( i=0; i < docCommands.length; i++) {
         docCommands[i].removeActionListener();
      }
      for( i=0; i < retCommands.length; i++) {
         retCommands[i].removeActionListener();
      }
      for( i=0; i < imgCommands.length; i++) {
         imgCommands[i].removeActionListener();
      }
      for( i=0; i < helpCommands.length; i++) {
         helpCommands[i].removeActionListener();
      }
   }

   /** updateTabMenus 
    * @param JTabbedPane
    */
   public void updateTabMenus(JTabbedPane tp) {
      
      // get the component
      Component comp = tp.getSelectedComponent();

      // Open popups are closed first so a menu left showing from the previous tab does not stay
      // visible while its items are rebound.
      menuEdit.setPopupMenuVisible(false);
      menuSub.setPopupMenuVisible(false);
      menuDoc.setPopupMenuVisible(false);
      menuRet.setPopupMenuVisible(false);
      menuImg.setPopupMenuVisible(false);
      // Everything is reset before rebinding, so items active for the previous tab never carry
      // over: all items are disabled, all listeners removed, and five menus disabled.
      setEnabledAll(false);
      removeActionListeners();
      menuEdit.setEnabled(false);
      menuSub.setEnabled(false);
      menuDoc.setEnabled(false);
      menuRet.setEnabled(false);
      menuImg.setEnabled(false);
      // For any other component every command stays disabled and unbound, leaving only what
      // activateSystemMenus restores.
      if ((comp instanceof SystemPanel)) {
         // Everything is enabled before binding because setCheckEnabled can only disable; items
         // that find no handler are switched off again group by group.
         setEnabledAll(true);
         activateActionListeners(fileCommands, tp, menuFile);
         activateActionListeners(editCommands, tp, menuEdit);
         activateActionListeners(subCommands, tp, menuSub);
         activateActionListeners(docCommands, tp, menuDoc);
         activateActionListeners(retCommands, tp, menuRet);
         activateActionListeners(imgCommands, tp, menuImg);
      } 
      // Runs last, after the panel bindings, so the system view's handlers for Exit, Help and the
      // view items take precedence.
      activateSystemMenus();
   }

   /** enableView 
    * @param boolean
    */
   public void enableView( boolean enable) {
      // Only the View menu is switched; its radio items keep their own state.
      menuView.setEnabled(enable);
   }


   /**
    * DocSetRowsSelected - enable/disable menues based on rows selected 
    *                      or not selected
    * @param  boolean noSelection
    */
   public void DocSetRowsSelected( boolean noSelection) {
      // With no rows selected, Cut, Copy, Delete, Deselect All, Launch Viewer and the document
      // items that act on a selection are disabled.
      if (noSelection) {
         editCommands[0].setEnabled(false);
         editCommands[1].setEnabled(false);      
         editCommands[3].setEnabled(false);
         editCommands[6].setEnabled(false);
         editCommands[9].setEnabled(false);

         docCommands[2].setEnabled(false);
         docCommands[3].setEnabled(false);
         docCommands[5].setEnabled(false);      
         docCommands[6].setEnabled(false);
         docCommands[7].setEnabled(false);      
         docCommands[11].setEnabled(false);      
      } else {
         // On selection only some items come back; Orientation Plot, Copy Options and Save As are
         // restored only through DocSetMultipleSelected or updateTabMenus.
         editCommands[0].setEnabled(true);
         editCommands[1].setEnabled(true);      
         editCommands[3].setEnabled(true);      
         editCommands[6].setEnabled(true);
         editCommands[9].setEnabled(true);

         docCommands[5].setEnabled(true);      
         docCommands[6].setEnabled(true);
         docCommands[11].setEnabled(true);      
      }
   }

   /**
    * DocSetMultipleSelected - Documents selected 
    * @param boolean
    */
   public void DocSetMultipleSelected( boolean multiple) {
      // The three items disabled for a multiple selection are enabled again by false, whether or
      // not any row is selected.
      if (multiple) {
         docCommands[2].setEnabled(false);
         docCommands[3].setEnabled(false);
         docCommands[7].setEnabled(false);
      } else {
         docCommands[2].setEnabled(true);
         docCommands[3].setEnabled(true);
         docCommands[7].setEnabled(true);
      }
   }
      
   /**
    * DocSetDocumentCount - documents are being displayed - enable some menu options 
    * @param int count - number of documents
    */   
   public void DocSetDocumentCount( int count) {
      // Zero or a negative count disables printing from both File and Job and the Select All and
      // Clear All items; any count of 1 or more enables them. Example: 0 disables, 3 enables.
      if (count < 1) {
         fileCommands[4].setEnabled(false);
         subCommands[0].setEnabled(false);
         editCommands[5].setEnabled(false);
         editCommands[7].setEnabled(false);
      } else {
         fileCommands[4].setEnabled(true);
         subCommands[0].setEnabled(true);
         editCommands[5].setEnabled(true);
         editCommands[7].setEnabled(true);
      }
   }

   /**
    * DocSetClipEmpty - true paste disabled
    * @param boolean empty
    */
   public void DocSetClipEmpty( boolean empty) {
      // Paste, editCommands[2], follows the clipboard state; the next updateTabMenus overrides
      // what these Doc* setters set.
      if (empty) {
         editCommands[2].setEnabled(false);
      } else {
         editCommands[2].setEnabled(true);
      }
   }

   /**
    * DocSetOptionsClipEmpty - true option clip is empty disable paste
    * @param boolean empty
    */
   public void DocSetOptionsClipEmpty( boolean empty) {
      // Paste Options, docCommands[4], mirrors the options clipboard the same way.
      if (empty) {
         docCommands[4].setEnabled(false);
      } else {
         docCommands[4].setEnabled(true);
      }
   }

/************************************************************************/
// Menu item classes holding their own action listeners
/************************************************************************/

   static class Command extends JMenuItem {

      /**
       * Method name this item stands for, also set as its action command.
       */
      String method           = null;
      /**
       * At most one of jel and al is set at a time: each setter clears both before storing its
       * own, and isActive reports whether either is present.
       */
      JEventListener jel      = null;
      ActionListener al       = null;
      final SystemMenuBar owner;

      /**
       * Plain item with no mnemonic or accelerator, used by every array except fileCommands.
       */
      Command(SystemMenuBar bar,String method,String i18n) {
         super(UtilI18N.getText(i18n));
         this.method = new String(method);
         setActionCommand(method);
         owner = bar;
      }

      /**
       * The six ints are character positions in the translated label, one per language, used for
       * the mnemonic; stroke also makes that character a Ctrl accelerator.
       */
      Command( SystemMenuBar bar, String method, String i18n,
               int de, int en, int es, int fr, int it, int pt,
               boolean stroke) {
         super(UtilI18N.getText(i18n));
         this.method = new String(method);
         setActionCommand(method);
         owner = bar;
         // English is the default; the app.language property is tested for de, es, fr, it and pt
         // in that order, each as a substring anywhere in its value.
         int mnemonic = en;
         if (System.getProperty("app.language").lastIndexOf("de") != -1) {
            mnemonic = de;
         } else if (System.getProperty("app.language").lastIndexOf("es") != -1) {
            mnemonic = es;
         } else if (System.getProperty("app.language").lastIndexOf("fr") != -1) {
            mnemonic = fr;
         } else if (System.getProperty("app.language").lastIndexOf("it") != -1) {
            mnemonic = it;
         } else if (System.getProperty("app.language").lastIndexOf("pt") != -1) {
            mnemonic = pt;
         } 
         // The chosen index must lie within the translated label, or charAt throws. Example: en =
         // 0 on a label reading New picks N, and with stroke true the accelerator becomes Ctrl+N.
         setMnemonic(UtilI18N.getText(i18n).charAt(mnemonic));
         if  (stroke) {
            char c = UtilI18N.getText(i18n).charAt(mnemonic);
            // The key code comes from the label character itself, so the accelerator letter always
            // matches the mnemonic.
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.getExtendedKeyCodeForChar(c),InputEvent.CTRL_MASK);
            setAccelerator(ks);
         }
      }

      public String getMethod() {
         return method;
      }

      public void setActionListener(ActionListener al) {
         // Clearing first keeps the item to a single handler, whether the previous one was a plain
         // listener or a JEventListener.
         removeActionListener();
         super.addActionListener(al);
         this.al = al;
      }

      /**
       * With nothing bound it only resets the two fields; it removes only the listeners this class
       * recorded, not any attached through addActionListener directly.
       */
      public void removeActionListener() {
         if (al != null) {super.removeActionListener(al);}
         if (jel != null) {super.removeActionListener(jel);}
         al = null;
         jel = null;
      }

      /**
       * Used by setCheckEnabled to decide which items keep their enabled state.
       */
      public boolean isActive() {
         if (al != null) return true;
         if (jel != null) return true;
         return false;
      }

      public void setJEventListener(JEventListener jel) {
         removeActionListener();
         super.addActionListener(jel);
         this.jel = jel;
      }
      public JEventListener getJEventListener() {
         return jel;
      }
      public ActionListener getActionListener() {
         return al;
      }
   }

                       
   /**
    * Radio-button counterpart of Command with the same single-handler bookkeeping, used for the
    * view and browse choices whose selection a ButtonGroup keeps exclusive.
    */
   static class RadioCommand extends JRadioButtonMenuItem {
      String method           = null;
      JEventListener jel      = null;
      ActionListener al       = null;
      final SystemMenuBar owner;
		
	
      RadioCommand( SystemMenuBar bar, String method, String i18n, boolean active) {
         // active sets the initial checked state; the ButtonGroup joined in jbInit then keeps just
         // one item of each group checked.
         super(UtilI18N.getText(i18n),active);
         this.method = new String(method);
         setActionCommand(method);
         owner = bar;
      }
		
      public String getMethod() {
         return method;
      }

      public void setActionListener( ActionListener al) {
         removeActionListener();
         super.addActionListener(al);
         this.al = al;
      }

      public void removeActionListener() {
         if (al != null) {super.removeActionListener(al);}
         if (jel != null) {super.removeActionListener(jel);}
         al = null;
         jel = null;
      }

      public boolean isActive() {
         if (al != null) return true;
         if (jel != null) return true;
         return false;
      }

      public void setJEventListener(JEventListener jel) {
         removeActionListener();
         super.addActionListener(jel);
         this.jel = jel;
      }

      public JEventListener getJEventListener() {
         return jel;
      }
      
      public ActionListener getActionListener() {
         return al;
      }
   }

//DRTEnableListeners
   public void enableKeepAll(DRTEnableEvent e) {
      // The DRTEnableListener callbacks map each event's enabled flag onto one item by fixed
      // index, here Keep All; they work independently of updateTabMenus, which overrides them on
      // the next tab change.
      imgCommands[0].setEnabled(e.isEnabled());
   }

   public void enableKeepImage(DRTEnableEvent e) {
      imgCommands[1].setEnabled(e.isEnabled());
   }

   public void enableRetrieveAll(DRTEnableEvent e) {
      retCommands[1].setEnabled(e.isEnabled());
   }

   public void enableRetrieveImage(DRTEnableEvent e) {
      retCommands[2].setEnabled(e.isEnabled());
   }

   public void enableList(DRTEnableEvent e) {
      retCommands[0].setEnabled(e.isEnabled());
   }

   public void enableRename(DRTEnableEvent e) {
      // Rename is editCommands[4], distinct from Delete at index 3, which is set just below.
      editCommands[4].setEnabled(e.isEnabled());
   }

   public void enableDelete(DRTEnableEvent e) {
      editCommands[3].setEnabled(e.isEnabled());
   }

   public void enableSelectAll(DRTEnableEvent e) {
      editCommands[5].setEnabled(e.isEnabled());
   }

   public void enableDeselectAll(DRTEnableEvent e) {
      editCommands[6].setEnabled(e.isEnabled());
   }

   public void enableRetrieveTicket(DRTEnableEvent e) {
      retCommands[5].setEnabled(e.isEnabled());
   }

   public void enableHelp(DRTEnableEvent e) {
      // Help Topics; activateSystemMenus also re-enables it on every tab change when a system view
      // listener is present.
      helpCommands[0].setEnabled(e.isEnabled());
   }
   public void enableAbout(DRTEnableEvent e) {
      helpCommands[1].setEnabled(e.isEnabled());
   }

   public void enableExit(DRTEnableEvent e) {
      // Disabling Exit here lasts until the next activateSystemMenus call with a system view
      // listener, which enables it again.
      fileCommands[5].setEnabled(e.isEnabled());
   }

   public void enableRasterEditor(DRTEnableEvent e) {
      imgCommands[3].setEnabled(e.isEnabled());
   }

   public void enablePreview(DRTEnableEvent e) {
      imgCommands[2].setEnabled(e.isEnabled());
   }

   public void enableMergeAll(DRTEnableEvent e) {
      imgCommands[4].setEnabled(e.isEnabled());
   }

   public void enableMerge(DRTEnableEvent e) {
      imgCommands[5].setEnabled(e.isEnabled());
   }

   public void enableAutoPolling(DRTEnableEvent e) {
      // AutoPoll and Stop are separate items, so each needs its own event to switch.
      retCommands[3].setEnabled(e.isEnabled());
   }

   public void enableStopAutoPolling(DRTEnableEvent e) {
      retCommands[4].setEnabled(e.isEnabled());
   }

   public void enableViewMenu(DRTEnableEvent e) {
      // Switches the whole View menu, the same effect as enableView.
      menuView.setEnabled(e.isEnabled());
   }

} // SystemMenuBar
