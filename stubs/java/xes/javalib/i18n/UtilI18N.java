/* Replacement for the maker's xes.javalib library (not available): user-visible texts
 * from the "messages" resource bundle. */
package xes.javalib.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up user-visible texts in the ResourceBundle "messages" for the
 * language in the system property app.language (default "en"); the base
 * catalogue is English. A key that is not in the catalogue is returned as it is.
 */
public class UtilI18N {

    private static ResourceBundle bundle = null;
    private static boolean initialized = false;

    /**
     * Loads the catalogue for the language in app.language. When that
     * language has none, app.language names the language loaded instead.
     */
    public static void init() {
        initialized = true;
        Locale locale = new Locale(System.getProperty("app.language", "en"));
        try {
            bundle = ResourceBundle.getBundle("messages", locale);
            String loaded = bundle.getLocale().getLanguage();
            if (!loaded.equals(locale.getLanguage())) {
                System.setProperty("app.language", (loaded.length() == 0) ? "en" : loaded);
            }
        } catch (MissingResourceException e) {
            System.err.println("Message catalogue not found: " + e.getMessage());
        }
    }

    public static String getText(String key) {
        if (!initialized) {
            init();
        }
        try {
            return bundle.getString(key);
        } catch (RuntimeException e) {   // missing key, or no catalogue at all
            return key;
        }
    }

    /**
     * Returns the text with {0}, {1}, ... replaced by the arguments
     * (java.text.MessageFormat).
     */
    public static String getText(String key, Object[] args) {
        return MessageFormat.format(getText(key), args);
    }
}
