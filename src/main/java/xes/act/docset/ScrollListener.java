package xes.act.docset;

import java.util.EventListener;

/**
 * Told by the EventNotifier when the document table is to scroll a row into view.
 */
public interface ScrollListener extends EventListener {

  public void scroll (ScrollEvent event);
}
