package xes.act.deviceMgr;

import java.util.EventListener;

/**
 * Listener of the default printer or default scanner chosen in the
 * Device Manager. The tools connect to the device handed in the event.
 */
public interface ParameterChangeListener extends EventListener {

  /**
   * The default device changed, or its connection parameters were edited.
   *
   * @param e   the connection type and parameters of the new device
   */
  public void parameterChange(ParameterChangeEvent e);

  /**
   * Asked before the default device is changed, edited or deleted.
   *
   * @param event   the current default device
   * @return boolean  true if the device is busy and must not be changed
   */
  public boolean isDeviceInUse(ParameterChangeEvent event);
}
