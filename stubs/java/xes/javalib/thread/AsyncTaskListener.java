/* Replacement for the maker's xes.javalib library (not available): notice that a task
 * running on its own has ended. */
package xes.javalib.thread;

/**
 * Told when a task that runs on its own (a tool window, a thread) ends.
 */
public interface AsyncTaskListener {

    /**
     * @param status 0 when the task completed successfully, else an error code
     */
    void asyncTaskExit(int status);
}
