package xes.act.jcl;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * An FTPException is an <code>AppException</code> that is thrown when an error occurs
 * during FTP dialogues with a scanner. FTPException enumerates the possible FTP exceptions
 * that can be generated through an FTP exchange and creates a localized, printable error
 * message from these.
 */
public class FTPException extends AppException
{
    /**
     * An RCS Identification string, which holds the version.
     */
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.3 $";

    public static final int NO_CMD = -1;
    public static final int USER_CMD = 0;
    public static final int PASS_CMD = 1;
    public static final int CWD_CMD = 2;
    public static final int DELE_CMD = 3;
    public static final int RETR_CMD = 4;
    public static final int TYPE_CMD = 5;
    public static final int OPEN_SOCK_CMD = 6;
    public static final int PASV_CMD = 7;
    public static final int NLST_CMD = 8;
    public static final int QUIT_CMD = 9;
    public static final int BASE_DIR_NOT_FOUND = 10;
    public static final int BASE_DIR_NOT_WRITEABLE = 11;
    public static final int FILE_INDEX_IO_ERROR = 12;

    /**
     * Error code for errors that do not come from an FTP reply.
     */
    public static final String NO_FTP_ERROR_CODE = "000";

    private String parameters;
    private String FTPError;
    private int FTPCommand;

    // All constructors must set FTPCommand and FTPError with something!
    public FTPException()
    {
        setFTPCommand(NO_CMD);
        setFTPError("-1"); // Set to something that is recognizably wrong.
        this.parameters = null;
    }

    public FTPException(String s) 
    {
        super(s);
        setFTPCommand(NO_CMD);
        setFTPError("-1"); // Set to something that is recognizably wrong.
        this.parameters = null;
    }

    public FTPException(int severity) 
    {
        super(severity);
        setFTPCommand(NO_CMD);
        setFTPError("-1"); // Set to something that is recognizably wrong.
        this.parameters = null;
    }

    public FTPException(String s, int severity) 
    {
        super(s, severity);
        setFTPCommand(NO_CMD);
        setFTPError("-1"); // Set to something that is recognizably wrong.
        this.parameters = null;
    }

    public FTPException(int FTPCommand, String FTPError, String parameters)
    {
        setFTPCommand(FTPCommand);
        setFTPError(FTPError);
        this.parameters = parameters;
    }

    public FTPException(int FTPCommand, String FTPError)
    {
        setFTPCommand(FTPCommand);
        setFTPError(FTPError);
        this.parameters = null;
    }

    public int getFTPCommand()
    {
        return FTPCommand;
    }

    public void setFTPCommand(int FTPCommand)
    {
        this.FTPCommand = FTPCommand;
    }

    public String getFTPError()
    {
        return FTPError;
    }

    private void setFTPError(String FTPError)
    {
        this.FTPError = FTPError;
    }

    /**
     *  All errors are fatal except a failed delete.
     */
    public boolean isFatal()
    {
        boolean fatalStatus;

        switch(FTPCommand)
        {
        case FTPException.USER_CMD:
            fatalStatus = true;
            break;
        case FTPException.PASS_CMD:
            fatalStatus = true;
            break;
        case FTPException.CWD_CMD:
            fatalStatus = true;
            break;
        case FTPException.DELE_CMD:
            fatalStatus = false;
            break;
        case FTPException.RETR_CMD:
            fatalStatus = true;
            break;
        case FTPException.TYPE_CMD:
            fatalStatus = true;
            break;
        case FTPException.OPEN_SOCK_CMD:
            fatalStatus = true;
            break;
        case FTPException.PASV_CMD:
            fatalStatus = true;
            break;
        case FTPException.NLST_CMD:
            fatalStatus = true;
            break;
        case FTPException.QUIT_CMD:
            fatalStatus = true;
            break;
        case FTPException.BASE_DIR_NOT_FOUND:
            fatalStatus = true;
            break;
        case FTPException.BASE_DIR_NOT_WRITEABLE:
            fatalStatus = true;
            break;
        case FTPException.FILE_INDEX_IO_ERROR:
            fatalStatus = true;
            break;
        default:
            fatalStatus = true;
            break;
        } // end switch

        return fatalStatus;
    }

    /**
     * Generate a message given the reason for the FTP error that was encountered.
     */
    public String getMessage()
    {
        switch(FTPCommand)
        {
        case FTPException.USER_CMD:
            Object[] userArg = { new String(parameters)};
            return UtilI18N.getText("Msg.FTP.BadUserName", userArg);

        case FTPException.PASS_CMD:
            Object[] passArg = { new String(parameters)};
            return UtilI18N.getText("Msg.FTP.BadPassword", passArg);

        case FTPException.CWD_CMD:
            Object[] cwdArg = { new String(parameters)};
            return UtilI18N.getText("Msg.FTP.ChangeDirectoryFailure", cwdArg);

        case FTPException.DELE_CMD:
            return UtilI18N.getText("Msg.FTP.FileDeleteFailure");

        case FTPException.RETR_CMD:
            Object[] retrArg = { new String(parameters)};
            return UtilI18N.getText("Msg.FTP.RetrievalFailure", retrArg);

        case FTPException.TYPE_CMD:
            return UtilI18N.getText("Msg.FTP.SetTypeFailure");

        case FTPException.OPEN_SOCK_CMD:
            return UtilI18N.getText("Msg.ScannerConnectFailure");

        case FTPException.PASV_CMD:
            return UtilI18N.getText("Msg.FTP.ScannerListenFailure");

        case FTPException.NLST_CMD:
            return UtilI18N.getText("Msg.FTP.DirectoryContentsFailure");

        case FTPException.QUIT_CMD:
            return UtilI18N.getText("Msg.FTP.DisconnectFailure");

        case FTPException.BASE_DIR_NOT_FOUND:
            Object[] baseDirArg = { new String(parameters)};
            return UtilI18N.getText("Msg.FTP.DirectoryNotFound", baseDirArg);

        case FTPException.BASE_DIR_NOT_WRITEABLE:
            Object[] baseDirArg2 = { new String(parameters)};
            return UtilI18N.getText("Msg.FTP.NoWritePermission", baseDirArg2);

        case FTPException.FILE_INDEX_IO_ERROR:
            return UtilI18N.getText("Msg.FTP.FileCreateFailure");

        default:
        {
            if (super.getMsgCount() != 0)
                return super.getMsg(0);
            else // This should never happen here!
                return UtilI18N.getText("Msg.ApplicationError");
        }
        } // end switch
    } // end getMessage()
}
