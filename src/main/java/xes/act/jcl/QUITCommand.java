package xes.act.jcl;

/**
 * A concrete FTPCommand. QUIT
 *
 * @version $Revision: 1.2 $
 */
public class QUITCommand implements FTPCommand {
  private static final String SOURCE_CODE_VERSION =
      "$Revision: 1.2 $";

  //Access methods
  /**
   * Get the action.
   *
   * @return String   the action
   */
  public String toString() {
    return "quit";
  }
  /**
   * Get the code
   *
   * @return int      the FTP command code
   */
  public int toInt() {
    return FTPConstants.QUIT;
  }

  //Interface methods
  /**
   * Process the first FTP response
   *
   * @throws FTPException    upon errors
   */
  public void recvResponse(String response)
      throws FTPException {

    // Any 2xx reply is accepted; a failing reply needs at least two characters for the error code.
    if (response.charAt(0) != '2') {
      throw new FTPException(FTPException.QUIT_CMD,
                             response.substring(0,2));
    }
  }

}
