package xes.act.docset;

import java.util.EventListener;

/**
 * Told by the EventNotifier when the default document options changed.
 */
public interface DefaultChangedListener extends EventListener {

  public void defaultChanged (DefaultChangedEvent event);
}
