/* Replacement for the maker's xes.javalib library (not available): a task that can be
 * stopped from another thread. */
package xes.javalib.thread;

/**
 * A Runnable that another thread can stop.
 */
public interface CancellableRunnable extends Runnable {
}
