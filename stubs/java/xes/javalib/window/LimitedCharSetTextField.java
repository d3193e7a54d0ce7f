/* Replacement for the maker's xes.javalib library (not available): text field limited to a character set. */
package xes.javalib.window;

import javax.swing.JTextField;

/**
 * A text field whose text must hold 1 to "columns" characters, all from an
 * allowed character set. isValid() checks the text and sets the error code:
 * 0 = valid, -1 = bad length, -2 = a character not in the set.
 */
public class LimitedCharSetTextField extends JTextField {

    private String charSet;
    private int errorCode = 0;

    /**
     * @param columns the width, also the most characters allowed
     * @param charSet the allowed characters
     */
    public LimitedCharSetTextField(int columns, String charSet) {
        super(columns);
        this.charSet = charSet;
    }

    /**
     * Check a text against the rules of this field.
     * @param text the text to check
     * @return 0 if valid, else the error code
     */
    protected int check(String text) {
        if (text.length() < 1 || text.length() > getColumns()) {
            return -1;
        }
        for (int i = 0; i < text.length(); i++) {
            if (charSet.indexOf(text.charAt(i)) < 0) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Check the text and set the error code.
     * @return true if the text is valid
     */
    public boolean isValid() {
        if (charSet == null) {
            // Swing asks while the field is still being built
            return super.isValid();
        }
        errorCode = check(getText());
        return errorCode == 0;
    }

    /**
     * @return the error code of the last isValid() check
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Move the keyboard focus to this field.
     */
    public void setFocus() {
        setRequestFocusEnabled(true);
        requestFocus();
    }

    /**
     * Take over the value of another field if it is empty or valid here.
     * @param value the value
     * @return false if the value is not valid here (the text is then kept)
     */
    public boolean updateValue(String value) {
        if (value.length() > 0 && check(value) != 0) {
            return false;
        }
        setText(value);
        return true;
    }
}
