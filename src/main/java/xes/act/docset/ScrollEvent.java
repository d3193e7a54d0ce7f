package xes.act.docset;

import java.util.EventObject;

/**
 * Sent by the EventNotifier when the document table is to scroll a row into view.
 */
public class ScrollEvent extends EventObject {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

  private int row;

  public ScrollEvent (Object source) {
	super(source);
  }

  public int getRow () {
	return row;
  }

  public void setRow (int row) {
	this.row = row;
  }
}
