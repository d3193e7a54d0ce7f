package xes.act.docset;

import java.util.EventObject;

/**
 * Sent by the EventNotifier when a document file is to be added to the document set.
 */
public class LoadFileEvent extends EventObject {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

  private String fname;
  private String dir;
  private String fullPath;

  public LoadFileEvent (Object source) {
	super(source);
  }

  public void setFname (String fname) {
	this.fname = fname;
  }

  public void setDir (String dir) {
	this.dir = dir;
  }

  public String getFullpath () {
	return fullPath;
  }

  public void setFullpath (String fullPath) {
	this.fullPath = fullPath;
  }
}
