/* Replacement for the maker's xes.javalib library (not available): source of log messages. */
package xes.javalib.window.event;

/**
 * Implemented by objects that send LogEvents to LogListeners.
 */
public interface LogProducer {

    public void addLogListener(LogListener listener);
}
