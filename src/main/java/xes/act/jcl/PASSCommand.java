package xes.act.jcl;

/**
 * A concrete FTPCommand. PASS 'parameter' 
 *
 * @version $Revision: 1.2 $
 */
public class PASSCommand implements FTPCommand {
  private static final String SOURCE_CODE_VERSION =
      "$Revision: 1.2 $";

  //instance
  private String parameter; 

  public PASSCommand(String parameter) {
    this.parameter = parameter;
  }

  //Access methods
  /**
   * Get the action
   *
   * @return String   the FTP command
   */
  public String toString() {
    // The parameter is appended as given, so a null parameter yields "pass null".
    return (new StringBuffer("pass "))
        .append(parameter).toString();
  }

  /**
   * Get the code
   *
   * @return int      the FTP command code
   */
  public int toInt() {
    return FTPConstants.PASS;
  }

  //Interface methods
  /**
   * Process the FTP response
   *
   * @throws FTPException  upon errors
   */
  public void recvResponse(String response)
      throws FTPException {
    // Only the first digit is checked. The exception carries the first two reply characters plus
    // the parameter.
    if (response.charAt(0) != '2') {
      throw new FTPException(FTPException.PASS_CMD,
                             response.substring(0,2),
                             parameter);
    }
  }

}
