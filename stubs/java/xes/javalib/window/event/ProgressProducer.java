/* Replacement for the maker's xes.javalib library (not available): source of progress reports. */
package xes.javalib.window.event;

/**
 * Implemented by objects that send ProgressEvents to ProgressListeners.
 */
public interface ProgressProducer {

    public void addProgressListener(ProgressListener listener);
}
