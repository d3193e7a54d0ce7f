package xes.act.docset;

import java.util.EventListener;

/**
 * Told by the EventNotifier when documents (e.g. from the clipboard) are to be put into the document set.
 */
public interface LoadVectorListener extends EventListener {

  public void loadVector (LoadVectorEvent event);
}
