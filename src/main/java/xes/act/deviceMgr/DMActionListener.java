package xes.act.deviceMgr;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;
import xes.javalib.error.AppException;

/**
 * Action listener that forwards the menu actions to the DeviceMgrPanel
 */
public class DMActionListener extends SystemActionListener {
   private final static String SOURCE_CODE_VERSION = 
     "$Revision: 1.2 $";

   /**DeviceMgrPanel reference*/
   DeviceMgrPanel dmPanel=null;

   /**Constructor*/
   public DMActionListener(DeviceMgrPanel panel) {
      if(panel==null)
         throw new Error(AppException.FATALERRMSG);
      dmPanel=panel;
      
   }

   /**Call after app and actionListener are created
    */
   public void init() {
      dmPanel.updateDisplay();
 
   }

   /**Exit app Action, always returns 0*/
   public int doFileExit(ActionEvent e) {
      dmPanel.exit();
      return 0;
   }
  
   /**delete Device Action, always returns 0*/
   public int doDelete(ActionEvent e) {
      dmPanel.deleteDeviceAction(e);
      return 0;
   }
 
   /**Switch to viewer mode, always returns 0*/
   public int doViewer(ActionEvent e) {
      dmPanel.setBrowserUsed(false);
      return 0;
   }
   
   /**Switch to browser mode, always returns 0*/
   public int doBrowser(ActionEvent e) {
      dmPanel.setBrowserUsed(true);
      return 0;
   }
   
   /**Switch to view ACT mode, always returns 0*/
   public int doViewACT(ActionEvent e) {
     dmPanel.setView(e.getActionCommand());
     return 0;
   }
   
   /**Switch to view DST mode, always returns 0*/
   public int doViewDST(ActionEvent e) {
     dmPanel.setView(e.getActionCommand());
     return 0;
   } 
   
   /**Switch to view DRT mode, always returns 0*/
   public int doViewDRT(ActionEvent e) {
     dmPanel.setView(e.getActionCommand());
     return 0;
   }
   
   /**Switch to view QUE mode, always returns 0*/
   public int doViewQUE(ActionEvent e) {
     dmPanel.setView(e.getActionCommand());
     return 0;
   }   
   
   /**Show help, always returns 0*/
   public int doHelp(ActionEvent e) {
      dmPanel.helpAction(e);
      return 0;
   }
   
}
