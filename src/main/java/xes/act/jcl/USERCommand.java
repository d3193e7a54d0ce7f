/*
 * Builds the FTP USER command line; the reply must start with '3', and any other reply raises an
 * FTPException carrying its first two characters and the user name.
 */
package xes.act.jcl;

public class USERCommand implements FTPCommand {
	
  private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

  private String parameter;

  public USERCommand( String parameter ) {
    this.parameter = parameter;
  }

  public String toString() {
    return "user " + parameter;
  }

  public int toInt() { return FTPConstants.USER; }

  public void recvResponse( String response )
    throws FTPException {
    if (response.charAt(0) != '3') {
      throw new FTPException(FTPException.USER_CMD,response.substring(0,2),parameter);
    }
  }
}
