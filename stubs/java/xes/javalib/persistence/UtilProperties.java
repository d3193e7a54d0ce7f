/* Replacement for the maker's xes.javalib library (not available): default system
 * properties needed before anything else starts. */
package xes.javalib.persistence;

/**
 * Sets the system properties the start-up code reads before
 * AppInit.init runs.
 */
public class UtilProperties {

    /**
     * Sets app.language to "en" unless given on the command line, so the
     * message catalogue (UtilI18N.init) can be loaded first.
     */
    public static void init() {
        if (System.getProperty("app.language") == null) {
            System.setProperty("app.language", "en");
        }
    }
}
