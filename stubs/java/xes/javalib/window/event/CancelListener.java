/* Replacement for the maker's xes.javalib library (not available): receiver of cancel requests. */
package xes.javalib.window.event;

import java.util.EventListener;

/**
 * Implemented by objects whose running action can be cancelled.
 */
public interface CancelListener extends EventListener {

    /**
     * Stops the action in progress.
     *
     * @param event the cancel request
     */
    public void cancel(CancelEvent event);
}
