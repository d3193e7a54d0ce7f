/* Replacement for the maker's xes.javalib library (not available): a task that can be
 * stopped from another thread. */
package xes.javalib.thread;

/**
 * A Runnable that another thread can stop.
 */
public interface CancellableRunnable extends Runnable {

    /** Asks the task to stop at its next check. */
    void cancel();

    /** Stops the task at once, e.g. by closing its connection. */
    void terminate();

    /** Releases what the task holds. */
    void close();
}
