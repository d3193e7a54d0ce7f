/*
 * Forwards menu commands to a PQTPanel. The constructor rejects a null panel, init refreshes the
 * panel's component list, and the exit and help handlers delegate to it and always return 0.
 */
package xes.act.pmt;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;
import xes.javalib.error.AppException;

public class PQTActionListener extends SystemActionListener {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

  PQTPanel pqtPanel = null;

  public PQTActionListener( PQTPanel panel ) {
    if( panel == null ) {
      throw new Error( AppException.FATALERRMSG );
    }
    pqtPanel = panel;
  }

  public void init() {
    pqtPanel.updateComponentListUI();
  }

  public int doFileExit(ActionEvent event) {
    pqtPanel.exit();
    return 0;
  }

  public int doHelp(ActionEvent event) {
    pqtPanel.help(event);         
    return 0;
  }
}
