/* Replacement for the maker's xes.javalib library (not available): reads and writes
 * sectioned keyword files. */
package xes.javalib.persistence;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Reads and writes a TaggedKeyword as a text file:
 * <pre>
 * [Section]
 * keyword=value
 * </pre>
 * Blank lines, lines starting with ';' or '#', and lines that are neither a
 * section header nor keyword=value inside a section are skipped on reading.
 */
public class TaggedKeywordIO {

    /**
     * Adds the sections and keywords of the file to tk.
     *
     * @throws AppException if the file cannot be read
     */
    public void load(String path, TaggedKeyword tk) throws AppException {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(path));
            boolean inSection = false;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                int equals = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    String name = line.substring(1, line.length() - 1).trim();
                    tk.createSection(name);
                    tk.selectSection(name);
                    inSection = true;
                } else if (inSection && equals > 0
                           && !line.startsWith(";") && !line.startsWith("#")) {
                    tk.setText(line.substring(0, equals).trim(),
                               line.substring(equals + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new AppException(UtilI18N.getText("Msg.FileReadFailure", new String[] { path }), 4);
        } finally {
            close(in);
        }
    }

    /**
     * Writes all sections of tk to the file, replacing its contents.
     *
     * @throws AppException if the file cannot be written
     */
    public void store(String path, TaggedKeyword tk) throws AppException {
        PrintWriter out = null;
        try {
            out = new PrintWriter(new FileWriter(path));
            Vector names = tk.getSectionNames();
            for (int i = 0; i < names.size(); i++) {
                String section = (String) names.elementAt(i);
                out.println("[" + section + "]");
                Vector keys = tk.getKeys(section);
                for (int k = 0; k < keys.size(); k++) {
                    String key = (String) keys.elementAt(k);
                    out.println(key + "=" + tk.getValue(section, key));
                }
                out.println();
            }
            if (out.checkError()) {
                throw new IOException("write error");
            }
        } catch (IOException e) {
            throw new AppException(UtilI18N.getText("Msg.FileWriteFailure", new String[] { path }), 4);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    private void close(BufferedReader in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing was lost: the file was only read
            }
        }
    }
}
