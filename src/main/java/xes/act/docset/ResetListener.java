package xes.act.docset;

import java.util.EventListener;

/**
 * Told by the EventNotifier when the document set starts anew (File New).
 */
public interface ResetListener extends EventListener {

  public void reset (ResetEvent event);
}
