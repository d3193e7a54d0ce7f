package xes.act.jcl;

/**
 * A command of the FTP dialogue with a scanner.
 */
public interface FTPCommand {
    /**
     * @return the command line sent to the server
     */
    public String toString();

    /**
     * @return the command code (FTPConstants)
     */
    public int toInt();

    /**
     * Checks the server's reply to the command.
     * @param response the reply line
     * @throws FTPException the reply reports a failure
     */
    public void recvResponse(String response) throws FTPException;
}
