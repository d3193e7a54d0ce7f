package xes.act.jcl;

import java.util.EventObject;

/**
 * The class that defines a Scan Event.  This event carries information
 * about scanned files.
 *
 * @version $Revision: 1.2 $
 */
public class ScanEvent
    extends EventObject {

  private static final String SOURCE_CODE_VERSION =
      "$Revision: 1.2 $";

  //instance
  private int filesRemaining;
  private int totalFiles;
  private String message;
  private String scanFilename;
  private String transferredFilename;

  /**
   * Creates a ScanEvent object.
   *
   * @param       source
   */
  public ScanEvent(Object source) {
    super(source);
  }  
  
  /**
   * Creates a ScanEvent object.
   *
   * @param       source
   * @param       filename
   * @param       tFilename
   */
  public ScanEvent(Object source,
                   String filename,
                   String tFilename) {
    super(source);
    scanFilename = filename;
    transferredFilename = tFilename;
    filesRemaining = 0;
    totalFiles = 0;
    message = null;
  }

  /**
   * Creates a ScanEvent object.
   *
   * @param       source
   * @param       filename
   * @param       filesRemaining
   */
  public ScanEvent(Object source,
                   String filename,
                   int filesRemaining) {

    super(source);
    scanFilename = filename;
    this.filesRemaining  = filesRemaining;
    message = null;
    transferredFilename = null;
    totalFiles = 0;
  }

  /**
   * Creates a ScanEvent object.
   *
   * @param       source
   * @param       message
   */
  public ScanEvent(Object source,
                   String message) {

    super(source);
    this.message = message;
    scanFilename = null;
    transferredFilename = null;
    filesRemaining = 0;
    totalFiles = 0;
  }

  /**
   * Creates a ScanEvent object.
   *
   * @param       source
   * @param       numFiles
   */
  public ScanEvent(Object source,
                   int numFiles) {
    super(source);

    totalFiles = numFiles;
    message = null;
    scanFilename = null;
    transferredFilename = null;
    filesRemaining = 0;
  }


  public String getMessage() {
    return message;
  }
  public String getScanFilename() {
    return scanFilename;
  }
  public String getTransferredFilename() {
    return transferredFilename;
  }
  public int getFilesRemaining() {
    return filesRemaining;
  }
  public int getTotalFiles() {
    return totalFiles;
  }

}
