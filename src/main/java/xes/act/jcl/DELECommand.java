/*
 * Builds the FTP "dele" line that FTPClient sends for a file name, and turns a reply not beginning
 * with '2' into a delete error, which FTPException treats as non-fatal.
 */
package xes.act.jcl;

/**
 * FTP command to delete a file.
 */
public class DELECommand implements FTPCommand
{
    /**
     * An RCS Identification string, which holds the version.
     */
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.2 $";

    private String parameter;

    public DELECommand(String parameter)
    {
        this.parameter = parameter;
    }

    public String toString()
    {
        // FTPClient appends a newline to this text and writes it to the control connection.
        return new StringBuffer("dele ").append(parameter).toString();
    }

    public int toInt()
    {
        return FTPConstants.DELE;
    }

    public void recvResponse(String response) throws FTPException
    {
        // Only the first character is checked, so any 2xx reply counts as success.
        if(response.charAt(0) != '2')
            throw new FTPException(FTPException.DELE_CMD,response.substring(0,2));
    }
}
