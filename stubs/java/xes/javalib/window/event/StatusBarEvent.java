/* Replacement for the maker's xes.javalib library (not available): a status text and/or cancel-button state for a status bar. */
package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Carries a status text to show in a status bar, and whether the status
 * bar's cancel button should be enabled.
 */
public class StatusBarEvent extends EventObject {

    private String status;
    private boolean enabled;

    /**
     * @param source the object reporting the status
     * @param status the text to show
     */
    public StatusBarEvent(Object source, String status) {
        this(source, false, status);
    }

    /**
     * @param source  the object reporting the status
     * @param enabled true to enable the cancel button
     */
    public StatusBarEvent(Object source, boolean enabled) {
        this(source, enabled, "");
    }

    /**
     * @param source  the object reporting the status
     * @param enabled true to enable the cancel button
     * @param status  the text to show
     */
    public StatusBarEvent(Object source, boolean enabled, String status) {
        super(source);
        this.enabled = enabled;
        this.status = status;
    }

    /**
     * @return the text to show
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return true if the cancel button should be enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled true to enable the cancel button
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
