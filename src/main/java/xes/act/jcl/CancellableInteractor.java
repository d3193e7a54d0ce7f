package xes.act.jcl;

import xes.javalib.window.event.CancelListener;

/**
 * An interactor that the user can cancel while it talks to the printer.
 */
public interface CancellableInteractor extends CancelListener {
    /**
     * @return true once the interactor was cancelled
     */
    public boolean isCancelled();
}
