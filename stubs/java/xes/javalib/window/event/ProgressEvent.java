/* Replacement for the maker's xes.javalib library (not available): progress of a job and of its files. */
package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Tells that a job (a set of files) or the file being sent has got further.
 * No listener in the program reads the figures, so the event keeps only
 * its source.
 */
public class ProgressEvent extends EventObject {

    /**
     * @param source   the object doing the work
     * @param index    the number of files done, -1 at the end of the job
     * @param progress the amount of the current data sent
     */
    public ProgressEvent(Object source, int index, int progress) {
        super(source);
    }
}
