/* Replacement for the maker's xes.javalib library (not available): the program's log,
 * written to standard error. */
package xes.javalib.error;

import java.util.Vector;

/**
 * Writes log lines to standard error.
 */
public class UtilLog {

    public static void log(String msg) {
        System.err.println(msg);
    }

    /**
     * Logs each element of the vector on its own line.
     */
    public static void log(Vector msgs) {
        for (int i = 0; i < msgs.size(); i++) {
            log(String.valueOf(msgs.elementAt(i)));
        }
    }
}
