/* Replacement for the maker's xes.javalib library (not available): a request to cancel a running action. */
package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Sent to a CancelListener when the user (or the program) asks to stop
 * the action in progress.
 */
public class CancelEvent extends EventObject {

    /**
     * @param source the object asking for the cancel
     */
    public CancelEvent(Object source) {
        super(source);
    }
}
