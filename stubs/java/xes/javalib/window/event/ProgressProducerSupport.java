/* Replacement for the maker's xes.javalib library (not available): keeps the ProgressListeners of a producer. */
package xes.javalib.window.event;

import java.util.Vector;

/**
 * Keeps the ProgressListeners of a ProgressProducer and sends them its
 * ProgressEvents.
 */
public class ProgressProducerSupport {

    private static final int JOB_BOUNDS = 0;
    private static final int FILE_BOUNDS = 1;
    private static final int JOB_PROGRESS = 2;
    private static final int FILE_PROGRESS = 3;

    private Vector listeners = new Vector();

    /**
     * @param source the producer the events come from
     */
    public ProgressProducerSupport(Object source) {
    }

    public void addProgressListener(ProgressListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeProgressListener(ProgressListener listener) {
        listeners.removeElement(listener);
    }

    public void fireJobBoundsChange(ProgressEvent e) {
        fire(JOB_BOUNDS, e);
    }

    public void fireFileBoundsChange(ProgressEvent e) {
        fire(FILE_BOUNDS, e);
    }

    public void fireJobProgressChange(ProgressEvent e) {
        fire(JOB_PROGRESS, e);
    }

    public void fireFileProgressChange(ProgressEvent e) {
        fire(FILE_PROGRESS, e);
    }

    /**
     * Sends the event to every listener through the method of the given kind.
     */
    private void fire(int kind, ProgressEvent e) {
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ProgressListener listener = (ProgressListener) v.elementAt(i);
            switch (kind) {
                case JOB_BOUNDS:
                    listener.jobBoundsChange(e);
                    break;
                case FILE_BOUNDS:
                    listener.fileBoundsChange(e);
                    break;
                case JOB_PROGRESS:
                    listener.jobProgressChange(e);
                    break;
                default:
                    listener.fileProgressChange(e);
                    break;
            }
        }
    }
}
