package xes.act.jcl;

/**
 * The class representing a media.
 *
 * @version $Revision: 1.2 $
 */
public class MediaEntry {
  private static final String SOURCE_CODE_VERSION =
    "$Revision: 1.2 $";

  //instance
  private String width;
  private String type;
  private String status;

  //Constructors
  /**
   * Create an empty MediaEntry
   */
  public MediaEntry() {
    width = "";
    type = "";
    status = "";
  }

  /**
   * Create a MediaEntry with the specified values
   */
  public MediaEntry(String width, String type, String status) {
    this.width = width;
    this.type = type;
    this.status = status;
  }

  //changers
  public void setWidth(String value) {
    width = value;
  }
  public void setType(String value) {
    type = value;
  }
  public void setStatus(String value) {
    status = value;
  }
  //getters
  public String getWidth() {
    return width;
  }
  public String getType() {
    return type;
  }
  public String getStatus() {
    return status;
  }

}
