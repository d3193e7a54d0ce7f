/* Replacement for the maker's xes.javalib library (not available): receiver of log messages. */
package xes.javalib.window.event;

import java.util.EventListener;

/**
 * Implemented by objects that record the messages of a LogProducer.
 */
public interface LogListener extends EventListener {

    /**
     * Records the message of the event.
     *
     * @param event the message to log
     */
    public void log(LogEvent event);
}
