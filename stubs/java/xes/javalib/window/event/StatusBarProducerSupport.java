/* Replacement for the maker's xes.javalib library (not available): keeps the StatusBarListeners of a producer. */
package xes.javalib.window.event;

import java.util.Vector;

/**
 * Keeps the StatusBarListeners of a StatusBarProducer and sends them its
 * StatusBarEvents.
 */
public class StatusBarProducerSupport {

    private static final int STATUS = 0;
    private static final int SUPPORT_STATUS = 1;
    private static final int ENABLE = 2;

    private Vector listeners = new Vector();

    /**
     * @param source the producer the events come from
     */
    public StatusBarProducerSupport(Object source) {
    }

    public void addStatusBarListener(StatusBarListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeStatusBarListener(StatusBarListener listener) {
        listeners.removeElement(listener);
    }

    public void fireReportStatus(StatusBarEvent event) {
        fire(STATUS, event);
    }

    public void fireReportSupportStatus(StatusBarEvent event) {
        fire(SUPPORT_STATUS, event);
    }

    public void fireEnable(StatusBarEvent event) {
        fire(ENABLE, event);
    }

    /**
     * Sends the event to every listener through the method of the given kind.
     */
    private void fire(int kind, StatusBarEvent event) {
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++) {
            StatusBarListener listener = (StatusBarListener) v.elementAt(i);
            switch (kind) {
                case STATUS:
                    listener.reportStatus(event);
                    break;
                case SUPPORT_STATUS:
                    listener.reportSupportStatus(event);
                    break;
                default:
                    listener.enable(event);
                    break;
            }
        }
    }
}
