/*
 * Holds one printer status record as string fields for job ID, job name, page number, copy number
 * and state, plus a power-saver flag, each read and written through plain getters and setters. The
 * no-argument constructor fills every string with an empty string, while the five-argument
 * constructor stores whatever it is given, so nulls pass through unchanged. The power-saver flag
 * starts false in both constructors and changes only through its setter.
 */
package xes.act.jcl;

/**
 * The class that holds various information
 * for a printer status.
 * Used in printer comm status.
 *
 * @version $Revision: 1.3 $
 */
public class PrinterStatusEntry {

  //===========
  // Static Fields

  /**
   * Serialization version number.
   */
  private static final long serialVersionUID = 7526472295622777712L;

  private static final String SOURCE_CODE_VERSION =
      "$Revision: 1.3 $";

  //===========
  // Instance Fields
  private String jobID;
  private String jobName;
  private String pageNumber;
  private String copyNumber;
  private String state;
  private boolean powerSaver;

  //===========
  // Constructors

  /**
   * Create an empty PrinterStatusEntry
   */
  public PrinterStatusEntry() {
    // Empty strings rather than nulls let callers read any field of a default entry without a null
    // check.
    jobID  = "";
    jobName  = "";
    pageNumber  = "";
    copyNumber  = "";
    state = "";
    powerSaver = false;
  }

  /**
   * Create a PrinterStatusEntry 
   */
  public PrinterStatusEntry(String jobID,
                            String jobName,
                            String pageNumber,
                            String copyNumber,
                            String state) {
    this.jobID  = jobID;
    this.jobName  = jobName;
    this.pageNumber  = pageNumber;
    this.copyNumber  = copyNumber;
    this.state = state;
    // The flag is not a constructor argument, so it must be set afterwards with setPowerSaver.
    powerSaver = false;
  }

  //===========
  // Access Methods
  //.Instance
  public void setPowerSaver(boolean value) {
    powerSaver = value;
  }
  public boolean getPowerSaver() {
    return powerSaver;
  }
  public void setJobID(String value) {
    jobID = value;
  }
  public String getJobID() {
    return jobID;
  }
  public void setJobName(String value) {
    jobName = value;
  }
  public String getJobName() {
    return jobName;
  }
  public void setPageNumber(String value) {
    pageNumber = value;
  }
  public String getPageNumber() {
    return pageNumber;
  }
  public void setCopyNumber(String value) {
    copyNumber = value;
  }
  public String getCopyNumber() {
    return copyNumber;
  }
  public void setState(String value) {
    state = value;
  }
  public String getState() {
    return state;
  }

}
