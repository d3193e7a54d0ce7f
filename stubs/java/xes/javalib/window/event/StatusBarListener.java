/* Replacement for the maker's xes.javalib library (not available): a status bar receiving status reports. */
package xes.javalib.window.event;

import java.util.EventListener;

/**
 * Implemented by status bars: shows status texts and enables or disables
 * the cancel button.
 */
public interface StatusBarListener extends EventListener {

    /**
     * Shows the status text of the event.
     */
    public void reportStatus(StatusBarEvent event);

    /**
     * Shows the status text of the event in the supporting (second) field.
     */
    public void reportSupportStatus(StatusBarEvent event);

    /**
     * Enables or disables the cancel button as the event says.
     */
    public void enable(StatusBarEvent event);
}
