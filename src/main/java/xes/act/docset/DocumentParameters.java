package xes.act.docset;

import java.io.File;

/**
 * Print parameters of a document, or of the default options, together with
 * the ticket file they were last opened from or saved to.
 */
public class DocumentParameters extends PrintParameters {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

  // true while the options belong to the ticket file named below
  private boolean isTicketOpen = false;

  // Ticket file location
  private String dptFileName = null;
  private String dptDirName = null;
  private String dptFullPath = null;

  public boolean isTicketOpen () {
	return isTicketOpen;
  }

  public void setIsTicketOpen (boolean isTicketOpen) {
	this.isTicketOpen = isTicketOpen;
  }

  public String getDPTfileName () {
	return dptFileName;
  }

  public void setDPTfileName (String fileName) {
	dptFileName = fileName;
  }

  public void setDPTdirName (String dirName) {
	dptDirName = dirName;
  }

  public String getDPTfullPath () {
	return dptFullPath;
  }

  public void setDPTfullPath (String fullPath) {
	dptFullPath = fullPath;
  }

  /**
   * Takes the ticket file the options were opened from or saved to.
   * @param fullPath the ticket file, null for none
   */
  public void setTicketFile (String fullPath) {

	File file = (fullPath == null) ? null : new File(fullPath);

	setIsTicketOpen(file != null);
	setDPTfileName((file == null) ? null : file.getName());
	setDPTdirName((file == null) ? null : file.getParent());
	setDPTfullPath(fullPath);
  }

  public void copyTo (DocumentParameters destination) {

	if ((this == destination) || (destination == null)) {

	  return;
	}

	super.copyTo(destination);

	destination.isTicketOpen = isTicketOpen;
	destination.dptFileName = dptFileName;
	destination.dptDirName = dptDirName;
	destination.dptFullPath = dptFullPath;
  }
}
