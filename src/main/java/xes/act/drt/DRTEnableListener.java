/*
 * Declares one callback for each of twenty retrieval, image, edit, help, polling and view
 * commands; each takes a DRTEnableEvent whose isEnabled() flag says whether that command should
 * now be usable, and DRTEnableProducerSupport calls the matching method on every registered
 * listener.
 */
package xes.act.drt;

import java.util.EventListener;

/**
 * Listener of the enable states of the retrieval, image and edit commands
 * (the menu bar).
 */
public interface DRTEnableListener extends EventListener {
    /**
     * The event carries no command name, so the method called is what tells the implementer which
     * command is meant.
     */
    public void enableKeepAll(DRTEnableEvent e);
    public void enableKeepImage(DRTEnableEvent e);
    public void enableRetrieveAll(DRTEnableEvent e);
    public void enableRetrieveImage(DRTEnableEvent e);
    public void enableList(DRTEnableEvent e);
    public void enableRename(DRTEnableEvent e);
    public void enableDelete(DRTEnableEvent e);
    public void enableSelectAll(DRTEnableEvent e);
    public void enableDeselectAll(DRTEnableEvent e);
    public void enableRetrieveTicket(DRTEnableEvent e);
    public void enableHelp(DRTEnableEvent e);
    public void enableAbout(DRTEnableEvent e);
    public void enableExit(DRTEnableEvent e);
    public void enableRasterEditor(DRTEnableEvent e);
    public void enablePreview(DRTEnableEvent e);
    public void enableMergeAll(DRTEnableEvent e);
    public void enableMerge(DRTEnableEvent e);
    public void enableAutoPolling(DRTEnableEvent e);
    public void enableStopAutoPolling(DRTEnableEvent e);
    public void enableViewMenu(DRTEnableEvent e);
}
