package xes.act.docset;

import java.util.EventListener;

/**
 * Told by the EventNotifier when a row of the document table is to be selected.
 */
public interface SelectListener extends EventListener {

  public void select (SelectEvent event);
}
