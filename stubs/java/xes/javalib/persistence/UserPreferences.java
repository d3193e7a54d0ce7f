/* Replacement for the maker's xes.javalib library (not available): preferences of the
 * user running the program. */
package xes.javalib.persistence;

/**
 * The user's preferences: the owner name put on print jobs.
 */
public class UserPreferences {

    private static String owner = null;

    /**
     * Takes the owner name from the login name (system property user.name).
     */
    public static void init() {
        owner = System.getProperty("user.name");
    }

    /**
     * @return the owner name for print jobs (the login name)
     */
    public static String getOwner() {
        if (owner == null) {
            init();
        }
        return owner;
    }
}
