/* Replacement for the maker's xes.javalib library (not available): receiver of progress reports. */
package xes.javalib.window.event;

import java.util.EventListener;

/**
 * Implemented by objects that show the progress of a job and of its files.
 */
public interface ProgressListener extends EventListener {

    public void jobBoundsChange(ProgressEvent e);

    public void fileBoundsChange(ProgressEvent e);

    public void jobProgressChange(ProgressEvent e);

    public void fileProgressChange(ProgressEvent e);
}
