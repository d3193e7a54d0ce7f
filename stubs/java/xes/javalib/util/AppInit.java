/* Replacement for the maker's xes.javalib library (not available): sets up the
 * application's system properties and data folder. */
package xes.javalib.util;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Application start-up: the per-user data folder app.home and the files
 * kept there or shipped with the program.
 */
public class AppInit {

    /**
     * Sets the system properties app.home (default
     * ${user.home}/.act, created if missing), app.language ("en") and
     * app.version, each unless given on the command line.
     *
     * @param appName the program's name; nothing reads it back
     */
    public static void init(String appName) {
        setDefault("app.home", System.getProperty("user.home") + File.separator + ".act");
        setDefault("app.language", "en");
        setDefault("app.version", "1.0");
        new File(System.getProperty("app.home")).mkdirs();
    }

    private static void setDefault(String property, String value) {
        if (System.getProperty(property) == null) {
            System.setProperty(property, value);
        }
    }

    public static String getKnownUsersPath() {
        return System.getProperty("app.home") + File.separator + "KnownUsers.txt";
    }

    /**
     * Path of the printer defaults file shipped in the class folder.
     *
     * @return the path, null if the file is not on the class path
     */
    public static String getPrinterDefaultsFilePath() {
        URL url = AppInit.class.getResource("/PrinterDefaults.dat");
        try {
            return (url == null) ? null : new File(url.toURI()).getPath();
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
