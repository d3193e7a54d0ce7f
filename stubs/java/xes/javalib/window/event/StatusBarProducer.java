/* Replacement for the maker's xes.javalib library (not available): source of status reports. */
package xes.javalib.window.event;

/**
 * Implemented by objects that send StatusBarEvents to StatusBarListeners.
 */
public interface StatusBarProducer {

    public void addStatusBarListener(StatusBarListener listener);
}
