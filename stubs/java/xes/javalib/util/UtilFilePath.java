/* Replacement for the maker's xes.javalib library (not available): splitting and
 * building file paths. */
package xes.javalib.util;

import java.io.File;

/**
 * Splits a file path into directory, file name and extension (a String[3]
 * from rawSplitPath, read with getDirName, getFileName, getExtension) and
 * builds paths back from these parts. Missing parts are "".
 */
public class UtilFilePath {

    /**
     * Splits "dir/name.ext" into { "dir", "name", "ext" }; the directory
     * has no trailing separator.
     */
    public static String[] rawSplitPath(String path) {
        String dir = "";
        String name = path;
        int slash = Math.max(path.lastIndexOf(File.separatorChar), path.lastIndexOf('/'));
        if (slash >= 0) {
            dir = path.substring(0, (slash == 0) ? 1 : slash);
            name = path.substring(slash + 1);
        }
        String ext = "";
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            ext = name.substring(dot + 1);
            name = name.substring(0, dot);
        }
        return new String[] { dir, name, ext };
    }

    public static String getDirName(String[] parts) {
        return parts[0];
    }

    public static String getFileName(String[] parts) {
        return parts[1];
    }

    public static String getExtension(String[] parts) {
        return parts[2];
    }

    /**
     * Joins directory, file name and extension; empty parts are left out.
     */
    public static String makePath(String dir, String name, String ext) {
        String file = makeFilename(name, ext);
        if (dir.length() == 0) {
            return file;
        }
        return dir.endsWith(File.separator) ? dir + file : dir + File.separator + file;
    }

    /**
     * @return name.ext, or name if ext is empty
     */
    public static String makeFilename(String name, String ext) {
        return (ext.length() == 0) ? name : name + "." + ext;
    }
}
