package xes.act.docset;

import java.util.EventListener;

/**
 * Told by the EventNotifier when the selection of the document table is to be cleared.
 */
public interface DeselectListener extends EventListener {

  public void deselect (DeselectEvent event);
}
