/* Replacement for the maker's xes.javalib library (not available): keeps the LogListeners of a producer. */
package xes.javalib.window.event;

import java.util.Vector;

/**
 * Keeps the LogListeners of a LogProducer and sends them its LogEvents.
 */
public class LogProducerSupport {

    private Vector listeners = new Vector();

    /**
     * @param source the producer the events come from
     */
    public LogProducerSupport(Object source) {
    }

    public void addLogListener(LogListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeLogListener(LogListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Sends the event to every listener.
     */
    public void fireLog(LogEvent event) {
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((LogListener) v.elementAt(i)).log(event);
        }
    }
}
