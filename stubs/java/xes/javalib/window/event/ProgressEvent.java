/* Replacement for the maker's xes.javalib library (not available): progress of a job and of its files. */
package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Reports how far a job (a set of files) or the file being sent has got.
 * For job events the index is the number of files done (-1 when the job
 * ends, whether finished, failed or cancelled); for file events the
 * progress is the part of the data sent so far.
 */
public class ProgressEvent extends EventObject {

    private int index;
    private int progress;

    /**
     * @param source   the object doing the work
     * @param index    the number of files done, -1 at the end of the job
     * @param progress the amount of the current data sent
     */
    public ProgressEvent(Object source, int index, int progress) {
        super(source);
        this.index = index;
        this.progress = progress;
    }

    /**
     * @return the number of files done, -1 at the end of the job
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return the amount of the current data sent
     */
    public int getProgress() {
        return progress;
    }
}
