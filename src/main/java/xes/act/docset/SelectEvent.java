package xes.act.docset;

import java.util.EventObject;

/**
 * Sent by the EventNotifier when a row of the document table is to be selected.
 */
public class SelectEvent extends EventObject {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

  private int row;

  public SelectEvent (Object source) {
	super(source);
  }

  public int getRow () {
	return row;
  }

  public void setRow (int row) {
	this.row = row;
  }
}
