/* Replacement for the maker's xes.javalib library (not available): a thread that can
 * be cancelled from another thread. */
package xes.javalib.thread;

/**
 * A thread that can be cancelled: setCancelled(true) marks it cancelled
 * and calls cancel(); run() checks isCancelled() and stops.
 */
public abstract class CancellableThread extends Thread {

    private volatile boolean cancelled = false;

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Marks the thread cancelled (or not); marking it cancelled calls cancel().
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        if (cancelled) {
            cancel();
        }
    }

    /** Stops the work under way, called when the thread is cancelled. */
    public abstract void cancel();
}
