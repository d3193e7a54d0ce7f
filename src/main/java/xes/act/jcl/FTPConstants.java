package xes.act.jcl;

/**
 * A collection of FTP constants.
 */
public class FTPConstants
{
    /**
     * An RCS Identification string, which holds the version.
     */
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.2 $";

    public static final String NO_IMAGE = "$NO IMAGE";

    public static final int FTP_PORT = 21;

    // File transfer types that may be used with the FTPClient
    public static final int IMAGE_FILE_TYPE = 0;
    public static final int ASCII_FILE_TYPE = 1;

    /**
     * Codes compared with FTPCommand.toInt(). They must stay distinct, since RETR and NLST select
     * how a second reply is routed.
     */
    public static final int USER = 1;
    public static final int PASS = 2;
    public static final int CWD = 3;
    public static final int DELE = 4;
    public static final int RETR = 5;
    public static final int TYPE = 6;
    public static final int OPEN_SOCK = 7;
    public static final int PASV = 8;
    public static final int NLST = 9;
    public static final int QUIT = 10;

    /**
     * Sizes are never negative, so -1 cannot be mistaken for a real size.
     */
    public static final long NO_FILE_SIZE_FOUND = -1;
}
