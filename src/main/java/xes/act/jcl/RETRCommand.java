package xes.act.jcl;

/**
 * A concrete FTPCommand. RETR 'parameter' followed by 
 * immediate obtaining of non-FTP response.
 *
 * @version $Revision: 1.2 $
 */
public class RETRCommand implements FTPCommand {
  private static final String SOURCE_CODE_VERSION =
      "$Revision: 1.2 $";

  //instance
  private String parameter;

  /**
   * Constructor. Remember the parameter.
   */
  public RETRCommand(String parameter) {
    this.parameter = parameter;
  }

  //Access methods
  /**
   * Get the action.
   *
   * @return String   the action
   */
  public String toString() {
    // A null parameter yields "retr null".
    return (new StringBuffer("retr "))
        .append(parameter).toString();
  }
  /**
   * Get the code
   *
   * @return int      the FTP command code
   */
  public int toInt() {
    return FTPConstants.RETR;
  }

  //Interface methods
  /**
   * Process the first FTP response
   *
   * @throws FTPException    upon errors
   */
  public void recvResponse(String response)
      throws FTPException {
    // RETR needs a 1xx preliminary reply before the transfer. Both checks put the parameter in the
    // exception to name the file.
    if (response.charAt(0) != '1') {
      throw new FTPException(FTPException.RETR_CMD,
                             response.substring(0,2),
                             parameter);
    }
  }
  /**
   * Process the last FTP response
   *
   * @throws FTPException    upon errors
   */
  public void recvNextResponse(String response)
      throws FTPException {
    // The final reply after the transfer must be 2xx.
    if (response.charAt(0) != '2') {
      throw new FTPException(FTPException.RETR_CMD,
                             response.substring(0,2),
                             parameter);
    }
  }
}
