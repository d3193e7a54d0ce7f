package xes.act.jcl;

/**
 * A concrete FTPCommand. PASV
 *
 * @version $Revision: 1.2 $
 */
public class PASVCommand implements FTPCommand {
  private static final String SOURCE_CODE_VERSION =
      "$Revision: 1.2 $";

  //Access methods
  /**
   * Get the action.
   *
   * @return String   the action
   */
  public String toString() {
    return "pasv";
  }
  /**
   * Get the code
   *
   * @return int      the FTP command code
   */
  public int toInt() {
    return FTPConstants.PASV;
  }

  //Interface methods
  /**
   * Process the first FTP response
   *
   * @throws FTPException    upon errors
   */
  public void recvResponse(String response)
      throws FTPException {
    // Only the first digit is checked; the rest of the reply is not parsed here.
    if (response.charAt(0) != '2') {
      throw new FTPException(FTPException.PASV_CMD,
                             response.substring(0,2));
    }
  }
}
