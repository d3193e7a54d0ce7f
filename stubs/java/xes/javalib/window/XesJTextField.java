/* Replacement for the maker's xes.javalib library (not available): Swing text field with value checks. */
package xes.javalib.window;

/**
 * A text field of a given width with the checks of XesTextField.
 */
public class XesJTextField extends XesTextField {

    /**
     * An empty text field.
     * @param columns the width in columns
     */
    public XesJTextField(int columns) {
        super(columns);
    }
}
