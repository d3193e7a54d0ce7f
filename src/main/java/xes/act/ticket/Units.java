package xes.act.ticket;

/**
 * A position (absolute X and Y distances) in millimetres or inches
 * (units 0 and 1 of the units menu). Changing the units converts the
 * position held.
 */
public class Units implements TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /** Millimetres in an inch. */
    private static final double MM_PER_INCH = 25.4;

    private int units = UNITS_INCHES;
    private double absX = 0.0;
    private double absY = 0.0;

    /**
     * Converts a distance between units.
     *
     * @param value the distance in the units from
     * @param from the units of value
     * @param to the units wanted
     * @return the distance in the units to
     */
    public static double convertUnits(double value, int from, int to) {
        if (from == to) {
            return value;
        }
        return (to == UNITS_INCHES) ? value / MM_PER_INCH : value * MM_PER_INCH;
    }

    /**
     * Sets the units, converting the position held into them.
     */
    public void setUnits(int newUnits) {
        absX = convertUnits(absX, units, newUnits);
        absY = convertUnits(absY, units, newUnits);
        units = newUnits;
    }

    public int getUnits() {
        return units;
    }

    public void setAbsX(double absX) {
        this.absX = absX;
    }

    public void setAbsY(double absY) {
        this.absY = absY;
    }

    public double getAbsX() {
        return absX;
    }

    public double getAbsY() {
        return absY;
    }
}
