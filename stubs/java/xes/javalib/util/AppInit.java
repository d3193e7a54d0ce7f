/* Replacement for the maker's xes.javalib library (not available): sets up the
 * application's system properties and data folder. */
package xes.javalib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;

import xes.javalib.error.UtilLog;

/**
 * Application start-up: the per-user data folder app.home and the files
 * kept there or shipped with the program.
 */
public class AppInit {

    private static final String PRINTER_DEFAULTS = "PrinterDefaults.dat";

    /**
     * Sets the system properties app.name, app.home (default
     * ${user.home}/.act, created if missing), app.language ("en") and
     * app.version, each unless given on the command line.
     */
    public static void init(String appName) {
        setDefault("app.name", appName);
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
     * Path of the printer defaults file shipped on the class path. When the
     * class path entry is a jar, the file is copied to app.home first.
     *
     * @return the path, null if the file is not on the class path
     */
    public static String getPrinterDefaultsFilePath() {
        URL url = AppInit.class.getResource("/" + PRINTER_DEFAULTS);
        if (url == null) {
            return null;
        }
        try {
            if ("file".equals(url.getProtocol())) {
                return new File(url.toURI()).getPath();
            }
            File copy = new File(System.getProperty("app.home"), PRINTER_DEFAULTS);
            InputStream in = url.openStream();
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return copy.getPath();
        } catch (IOException | URISyntaxException e) {
            UtilLog.log("Cannot get " + PRINTER_DEFAULTS + ": " + e);
            return null;
        }
    }
}
