package xes.act.docset;

import java.util.EventObject;

/**
 * Sent by the EventNotifier when the selection of the document table is to be cleared.
 */
public class DeselectEvent extends EventObject {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";


  public DeselectEvent (Object source) {
	super(source);
  }
}
