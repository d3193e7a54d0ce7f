/*
 * Keeps the registered DRTEnableListeners and, for each of the twenty commands, a fire method that
 * hands one DRTEnableEvent to every listener in the order they were added. Registration and the
 * copy of the list are synchronized on this object, while each delivery loop runs unsynchronized
 * over that copy, so a listener added during a fire is reached only from the next fire onward. No
 * method removes a listener.
 */
package xes.act.drt;

import java.util.Vector;

/**
 * Sends DRTEnableEvents to the registered DRTEnableListeners (the menu bar),
 * one fire method per command.
 */
public class DRTEnableProducerSupport {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /**
     * Raw Vector of DRTEnableListener, kept in order of addition, which is also the order of
     * calls; while it is empty every fire method calls nothing.
     */
    private Vector listeners = new Vector();

    /**
     * There is no duplicate check: the same listener added twice receives each event twice.
     */
    public synchronized void addDRTEnableListener(DRTEnableListener listener) {
        listeners.addElement(listener);
    }

    /**
     * Copies the Vector into a new array under this object's lock, so the loops below run over a
     * fixed snapshot and hold no lock while a listener runs; for example, with two listeners
     * registered the array has length 2 even if a third is added during the loop.
     */
    private synchronized DRTEnableListener[] getListeners() {
        DRTEnableListener[] l = new DRTEnableListener[listeners.size()];
        listeners.copyInto(l);
        return l;
    }

    /**
     * Each fire method takes a snapshot and then calls only the matching listener method, passing
     * the same event object to all. An exception thrown by a listener ends the loop, so the
     * listeners after it miss that event.
     */
    public void fireEnableKeepAll(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableKeepAll(e);
        }
    }

    public void fireEnableKeepImage(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableKeepImage(e);
        }
    }

    public void fireEnableRetrieveAll(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableRetrieveAll(e);
        }
    }

    public void fireEnableRetrieveImage(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableRetrieveImage(e);
        }
    }

    public void fireEnableList(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableList(e);
        }
    }

    public void fireEnableRename(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableRename(e);
        }
    }

    public void fireEnableDelete(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableDelete(e);
        }
    }

    public void fireEnableSelectAll(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableSelectAll(e);
        }
    }

    public void fireEnableDeselectAll(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableDeselectAll(e);
        }
    }

    /**
     * The shared event means every listener sees the same isEnabled() value for the ticket
     * command.
     */
    public void fireEnableRetrieveTicket(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableRetrieveTicket(e);
        }
    }

    public void fireEnableHelp(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableHelp(e);
        }
    }

    public void fireEnableAbout(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableAbout(e);
        }
    }

    public void fireEnableExit(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableExit(e);
        }
    }

    public void fireEnableRasterEditor(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableRasterEditor(e);
        }
    }

    public void fireEnablePreview(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enablePreview(e);
        }
    }

    public void fireEnableMergeAll(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableMergeAll(e);
        }
    }

    public void fireEnableMerge(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableMerge(e);
        }
    }

    public void fireEnableAutoPolling(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableAutoPolling(e);
        }
    }

    /**
     * Enabling and disabling stop polling is a separate call from fireEnableAutoPolling; the
     * caller sets each state itself.
     */
    public void fireEnableStopAutoPolling(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableStopAutoPolling(e);
        }
    }

    /**
     * Last of the fire methods, following the same snapshot-then-call order as the others.
     */
    public void fireEnableViewMenu(DRTEnableEvent e) {
        DRTEnableListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].enableViewMenu(e);
        }
    }
}
