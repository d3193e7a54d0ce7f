/* Replacement for the maker's xes.javalib library (not available): text field with value checks. */
package xes.javalib.window;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JTextField;

/**
 * A text field that checks its text as a number, a string of limited
 * length or a file name.
 */
public class XesTextField extends JTextField {

    private static final DecimalFormat NUMBER_FORMAT =
        new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));

    /**
     * An empty text field.
     */
    public XesTextField() {
        super();
    }

    /**
     * An empty text field.
     * @param columns the width in columns
     */
    public XesTextField(int columns) {
        super(columns);
    }

    /**
     * Show a number (up to three decimals).
     * @param value the number
     */
    public void setText(double value) {
        setText(NUMBER_FORMAT.format(value));
    }

    /**
     * @return the text as a number, null if it is not one
     */
    public Double getNumber() {
        try {
            return new Double(getText().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Check the text is a number in a range.
     * @param min the lowest value
     * @param max the highest value
     * @param inclusive true if min and max themselves are allowed
     * @return true if the text is a number in the range
     */
    public boolean isValidNum(double min, double max, boolean inclusive) {
        Double number = getNumber();
        if (number == null || number.isNaN()) {
            return false;
        }
        double value = number.doubleValue();
        return inclusive ? (value >= min && value <= max) : (value > min && value < max);
    }

    /**
     * Check the length of the text.
     * @param min the fewest characters
     * @param max the most characters
     * @return true if the text holds min to max characters
     */
    public boolean isValidStr(int min, int max) {
        int length = getText().length();
        return length >= min && length <= max;
    }

    /**
     * Check the text can name a file on this system: a path this system
     * accepts that does not name a directory.
     * @return true if the text can be a file name
     */
    public boolean isValidFileName() {
        String text = getText();
        try {
            Paths.get(text);
        } catch (InvalidPathException e) {
            return false;
        }
        return !new File(text).isDirectory();
    }
}
