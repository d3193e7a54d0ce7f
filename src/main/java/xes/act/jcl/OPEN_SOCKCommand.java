package xes.act.jcl;

/**
 * A concrete FTPCommand. This is not a real command that can be
 * 'issued to a server'.
 *
 * @version $Revision: 1.2 $
 */
public class OPEN_SOCKCommand implements FTPCommand {
  private static final String SOURCE_CODE_VERSION =
      "$Revision: 1.2 $";

  //Access methods
  /**
   * Get the action.
   *
   * @return String   the action
   */
  public String toString() {
    // Empty because this command is never issued to a server; only its reply is checked.
    return "";
  }
  /**
   * Get the code
   *
   * @return int      the FTP command code
   */
  public int toInt() {
    return FTPConstants.OPEN_SOCK;
  }

  //Interface methods
  /**
   * Process the first FTP response
   *
   * @throws FTPException    upon errors
   */
  public void recvResponse(String response)
      throws FTPException {
    // Only the first digit is checked; a 2xx reply passes.
    if (response.charAt(0) != '2') {
      throw new FTPException(FTPException.OPEN_SOCK_CMD,
                             response.substring(0,2));
    }
  }
}
