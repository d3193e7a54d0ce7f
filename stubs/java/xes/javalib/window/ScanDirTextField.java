/* Replacement for the maker's xes.javalib library (not available): scan directory / mail box name field. */
package xes.javalib.window;

/**
 * A field for a scan directory or mail box name on the printer: 1 to
 * "columns" letters, digits, '_' or '-'.
 */
public class ScanDirTextField extends LimitedCharSetTextField {

    private static final String CHAR_SET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";

    /**
     * @param columns the width, also the most characters allowed
     */
    public ScanDirTextField(int columns) {
        super(columns, CHAR_SET);
    }
}
