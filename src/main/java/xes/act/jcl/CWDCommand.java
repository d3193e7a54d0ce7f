package xes.act.jcl;

/**
 * FTP command to change to the specified directory.
 */
public class CWDCommand implements FTPCommand
{
    /**
     * An RCS Identification string, which holds the version.
     */
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.2 $";

    private String parameter;

    public CWDCommand(String parameter)
    {
        this.parameter = parameter;
    }

    public String toString()
    {
        return new StringBuffer("cwd ").append(parameter).toString();
    }

    public int toInt()
    {
        return FTPConstants.CWD;
    }

    public void recvResponse(String response) throws FTPException
    {
        if(response.charAt(0) != '2')
            throw new FTPException(FTPException.CWD_CMD,response.substring(0,2),parameter);
    }
}
