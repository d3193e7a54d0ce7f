package xes.act.device;

/**
 * The scanner side of an AccXES controller, reached by FTP on the host of
 * the printer. Holds the login used for its FTP server.
 */
public class FinessScanner {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /** The login name of the scanner's FTP server. */
    private static final String DEFAULT_USERNAME = "anonymous";
    /** The password of the scanner's FTP server. */
    private static final String DEFAULT_PASSWORD = "act";

    /** The user name used for the next FTP login. */
    public static String USERNAME = DEFAULT_USERNAME;
    /** The password used for the next FTP login. */
    public static String PASSWORD = DEFAULT_PASSWORD;

    private static String mailBox = null;
    private static String mailBoxPassword = null;

    /**
     * Sets the mail box the next logins use, or none (null) for the
     * anonymous login to the scan directories.
     */
    public static void setMailBox(String name, String password) {
        mailBox = name;
        mailBoxPassword = password;
    }

    /**
     * Sets the login credentials for the scanner host: the mail box and
     * its password if one is set, else the anonymous login.
     */
    public static void setLogin() {
        USERNAME = (mailBox != null) ? mailBox : DEFAULT_USERNAME;
        PASSWORD = (mailBox != null) ? mailBoxPassword : DEFAULT_PASSWORD;
    }
}
