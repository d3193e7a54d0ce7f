package xes.act.jcl;

/**
 * A concrete FTPCommand. 
 *
 * @version $Revision: 1.2 $
 */
public class NLSTCommand implements FTPCommand {
  private static final String SOURCE_CODE_VERSION =
      "$Revision: 1.2 $";

  //Access methods
  /**
   * Get the action.
   *
   * @return String   the action
   */
  public String toString() {
    return "nlst";
  }
  /**
   * Get the code
   *
   * @return int      the FTP command code
   */
  public int toInt() {
    return FTPConstants.NLST;
  }

  //Interface methods
  /**
   * Process the first FTP response
   *
   * @throws FTPException    upon errors
   */
  public void recvResponse(String response)
      throws FTPException {
    // NLST needs a 1xx preliminary reply first. The exception carries the first two reply
    // characters, so a failing reply shorter than two characters throws
    // StringIndexOutOfBoundsException instead.
    if (response.charAt(0) != '1') {
      throw new FTPException(FTPException.NLST_CMD,
                             response.substring(0,2));
    }
  }
  /**
   * Process a FTP response
   *
   * @throws FTPException    upon errors
   * @see    FTPCommand
   */
  public void recvNextResponse(String response)
      throws FTPException {
    // The later reply must be 2xx completion.
    if (response.charAt(0) != '2') {
      throw new FTPException(FTPException.NLST_CMD,
                             response.substring(0,2));
    }
  }

}
