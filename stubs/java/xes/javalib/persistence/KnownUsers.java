/* Replacement for the maker's xes.javalib library (not available): the list of known
 * user names, kept in a file under app.home. */
package xes.javalib.persistence;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import xes.javalib.error.UtilLog;

/**
 * The user names known to the program, one per line in the known users
 * file. Problems with the file are logged: the program runs on without it.
 */
public class KnownUsers {

    private static Vector users = new Vector();

    /**
     * Reads the user names from the file; a missing file gives an empty list.
     */
    public static void loadKnownUsers(String path) {
        users = new Vector();
        if (!new File(path).exists()) {
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(path));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() > 0) {
                    users.addElement(line.trim());
                }
            }
            in.close();
        } catch (IOException e) {
            UtilLog.log("Cannot read known users from " + path + ": " + e.getMessage());
        }
    }

    /**
     * Writes the user names to the file, one per line.
     */
    public static void storeKnownUsers(String path) {
        try {
            PrintWriter out = new PrintWriter(new FileWriter(path));
            for (int i = 0; i < users.size(); i++) {
                out.println(users.elementAt(i));
            }
            out.close();
        } catch (IOException e) {
            UtilLog.log("Cannot write known users to " + path + ": " + e.getMessage());
        }
    }
}
