package xes.act.docset;

import java.util.EventObject;
import java.util.Vector;

/**
 * Sent by the EventNotifier when documents (e.g. from the clipboard) are to be put into the document set.
 */
public class LoadVectorEvent extends EventObject {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

  private Vector documentVector;

  public LoadVectorEvent (Object source) {
	super(source);
  }

  public Vector getDocumentVector () {
	return documentVector;
  }

  public void setDocumentVector (Vector documentVector) {
	this.documentVector = documentVector;
  }
}
