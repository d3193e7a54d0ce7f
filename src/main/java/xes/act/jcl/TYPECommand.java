package xes.act.jcl;

public class TYPECommand implements FTPCommand {
	
	  private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
	
	  private String parameter;

	  public TYPECommand( String parameter ) {
	    this.parameter = parameter;
	  }

	  public String toString() {
	    return "type " + parameter;
	  }

	  public int toInt() {
	    return FTPConstants.TYPE;
	  }

	  public void recvResponse( String response ) throws FTPException {
	    // A reply shorter than two characters makes substring throw before the FTPException is
	    // built.
	    if (response.charAt(0) != '2') {
	      throw new FTPException(FTPException.TYPE_CMD,response.substring(0,2));
	    }
	  }
	}
