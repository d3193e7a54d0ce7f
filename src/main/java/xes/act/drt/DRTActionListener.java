/*
 * Hands each action event it handles to the listener returned by the DRT panel, holding no logic
 * of its own beyond that hand-off. The panel is given once at construction and kept in a field;
 * init asks it to refresh its UI. Every do method fetches the listener from the panel again on
 * each call, so a listener swapped in the panel is picked up, and each returns 0 whatever the
 * listener does.
 */
package xes.act.drt;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;

public class DRTActionListener extends SystemActionListener {
  private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
  /**
   * Set only by the constructor and dereferenced by every method, so a null panel makes any call
   * fail with a NullPointerException.
   */
  DRTPanel drtPanel = null;

  public DRTActionListener(DRTPanel dp) {
    drtPanel = dp;
  }

  /**
   * Touches only the panel's UI refresh, not its listener.
   */
  public void init() {
    drtPanel.updateTheUI();
  }

  public int doHelp(ActionEvent ae) {
    drtPanel.getDRTListener().help(ae);
    return 0;
  }

  public int doFileExit(ActionEvent ae) {
    drtPanel.getDRTListener().exit(ae);
    return 0;
  }

  public int doDelete(ActionEvent e) {
    drtPanel.getDRTListener().delete(e);
    return 0;
  }

  public int doSelectAll(ActionEvent e) {
    drtPanel.getDRTListener().selectAll(e);
    return 0;
  }

  public int doDeselectAll(ActionEvent e) {
    drtPanel.getDRTListener().deselectAll(e);
    return 0;
  }
  
  public int doRetrieveTicket(ActionEvent e) {
      drtPanel.getDRTListener().retrieveTicket(e);
      return 0;
  }
  
  public int doPreview(ActionEvent e) {
      drtPanel.getDRTListener().preview(e);
      return 0;
  }
  
  public int doKeepAll(ActionEvent e) {
      drtPanel.getDRTListener().keepAll(e);
      return 0;
  }
  
  public int doKeepImage(ActionEvent e) {
      drtPanel.getDRTListener().keepImage(e);
      return 0;
  }

  public int doRetrieveAll(ActionEvent e) {
      drtPanel.getDRTListener().retrieveAll(e);
      return 0;
  }

  public int doRetrieveImage(ActionEvent e) {
      drtPanel.getDRTListener().retrieveImage(e);
      return 0;
  }

  public int doMergeAll(ActionEvent e) {
      drtPanel.getDRTListener().mergeAll(e);
      return 0;
  }

  public int doMergeImage(ActionEvent e) {
      drtPanel.getDRTListener().mergeImage(e);
      return 0;
  }

  public int doRasterEditor(ActionEvent e) {
      drtPanel.getDRTListener().rasterEditor(e);
      return 0;
  }

  public int doRename(ActionEvent e) {
      drtPanel.getDRTListener().rename(e);
      return 0;
  }

  public int doList(ActionEvent e) {
      drtPanel.getDRTListener().list(e);
      return 0;
  }

  /**
   * Forwards to autoPolling, and the stop method below to stopAutoPolling, whose names differ from
   * this pair.
   */
  public int doPolling(ActionEvent e) {
      drtPanel.getDRTListener().autoPolling(e);
      return 0;
  }

  public int doStopPolling(ActionEvent e) {
      drtPanel.getDRTListener().stopAutoPolling(e);
      return 0;
  }
}
