package xes.act.device;

/**
 * The scanner side of an AccXES controller, reached by FTP on the host of
 * the printer. Holds the login used for its FTP server.
 */
public class FinessScanner {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /** The login name of the scanner's FTP server. */
    public static final String DEFAULT_USERNAME = "anonymous";
    /** The password of the scanner's FTP server. */
    public static final String DEFAULT_PASSWORD = "act";

    /** The user name used for the next FTP login. */
    public static String USERNAME = DEFAULT_USERNAME;
    /** The password used for the next FTP login. */
    public static String PASSWORD = DEFAULT_PASSWORD;

    /**
     * Sets the login credentials for the scanner host.
     */
    public static void setLogin() {
        USERNAME = DEFAULT_USERNAME;
        PASSWORD = DEFAULT_PASSWORD;
    }
}
