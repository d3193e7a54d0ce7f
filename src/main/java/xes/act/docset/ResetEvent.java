package xes.act.docset;

import java.util.EventObject;

/**
 * Sent by the EventNotifier when the document set starts anew (File New).
 */
public class ResetEvent extends EventObject {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";


  public ResetEvent (Object source) {
	super(source);
  }
}
