/*
 * Holds the settings of a Raster Stamp section and moves them between a ticket's TaggedKeyword
 * section and its fields. Menu settings (rotation, units, x and y justification) are kept in the
 * file as the MenuMap keywords of their ticket values and turned back into values on load. Load
 * first resets the factory defaults, then selects the plain RASTERSTAMP section or the numbered
 * legacy one, and checks its ACT version before reading any key. Store writes the section under
 * the current ACT version, and clone builds a fresh object and fills it through copyTo.
 */
package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The data of a Raster Stamp section: a stamp (an image stored on the
 * printer, named by its id) applied to every page of the job, with its
 * scaling, rotation and position.
 */
public class RasterStamp extends TicketData implements Cloneable, TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /**
     * Scaling type: the scaling percentage is of the stamp itself
     * (4: the stamp scales with the page).
     */
    public static final int SCALING_ABSOLUTE = 3;

    private boolean applyStamp;
    private String stamp;
    private int scalingSelect;
    private int scaling;
    private int rotation;
    private int units;
    private int xPosSelect;
    private int yPosSelect;
    private double xPos;
    private double yPos;

    public RasterStamp() {
        resetFactoryDefaults();
    }

    /**
     * Sets the factory defaults, then loads the Raster Stamp section.
     * @throws AppException if the section is missing or its version is not
     *         an ACT version
     */
    public void load(TaggedKeyword tk, int iteration) throws AppException {
        // Resetting first means any key the section lacks keeps its factory default rather than a
        // value from an earlier load.
        resetFactoryDefaults();
        selectJobSection(tk, "RASTERSTAMP", iteration);
        checkACTversion(tk);

        // One exception gathers every per-key problem, so reading goes on past a bad value;
        // logProblems then logs them all and marks the status -1.
        AppException exception = new AppException(3);
        applyStamp = tk.getBoolean("APPLYSTAMP", false, exception);
        stamp = tk.getText("STAMPID", "", exception);
        scalingSelect = tk.getInteger("SCALINGTYPE", SCALING_ABSOLUTE, exception);
        scaling = tk.getInteger("SCALINGPERCENT", PageSetupData.DEFAULT_SCALING, exception);
        // The default given to getText is the keyword of the default value, and findTktDef maps
        // the keyword read back to its value: "ROTATE90" gives 90, a missing key reads "ROTATE0"
        // and gives 0, and an unknown keyword is noted and gives 0.
        rotation = MenuMap.findTktDef(tk.getText("ROTATION",
            MenuMap.findKey(0, MENU_ROTATION), exception), MENU_ROTATION, 0, exception);
        units = MenuMap.findTktDef(tk.getText("JUSTUNITS",
            MenuMap.findKey(UNITS_INCHES, MENU_UNITS), exception), MENU_UNITS, UNITS_INCHES, exception);
        // 3 is CENTER in both the x and the y justification menus, matching the centred factory
        // default.
        xPosSelect = MenuMap.findTktDef(tk.getText("JUSTTYPEX",
            MenuMap.findKey(3, MENU_JUSTIFY_X), exception), MENU_JUSTIFY_X, 3, exception);
        yPosSelect = MenuMap.findTktDef(tk.getText("JUSTTYPEY",
            MenuMap.findKey(3, MENU_JUSTIFY_Y), exception), MENU_JUSTIFY_Y, 3, exception);
        xPos = tk.getDouble("JUSTDISTX", 0.0, exception);
        yPos = tk.getDouble("JUSTDISTY", 0.0, exception);
        logProblems(exception);
    }

    public void store(TaggedKeyword tk, int iteration) {
        // With an iteration below 1 this writes the plain RASTERSTAMP section that load selects
        // first, stamped with the current ACT version.
        startSection(tk, "RASTERSTAMP", iteration);
        tk.setBoolean("APPLYSTAMP", applyStamp);
        tk.setText("STAMPID", stamp);
        tk.setInteger("SCALINGTYPE", scalingSelect);
        tk.setInteger("SCALINGPERCENT", scaling);
        // Only 0, 90, 180 and 270 have a rotation keyword; findKey gives null for any other value.
        tk.setText("ROTATION", MenuMap.findKey(rotation, MENU_ROTATION));
        tk.setText("JUSTUNITS", MenuMap.findKey(units, MENU_UNITS));
        tk.setText("JUSTTYPEX", MenuMap.findKey(xPosSelect, MENU_JUSTIFY_X));
        tk.setText("JUSTTYPEY", MenuMap.findKey(yPosSelect, MENU_JUSTIFY_Y));
        tk.setDouble("JUSTDISTX", xPos);
        tk.setDouble("JUSTDISTY", yPos);
    }

    /**
     * Sets the factory defaults: no stamp, full size, centred.
     */
    public void resetFactoryDefaults() {
        applyStamp = false;
        stamp = "";
        scalingSelect = SCALING_ABSOLUTE;
        scaling = PageSetupData.DEFAULT_SCALING;
        rotation = 0;
        units = UNITS_INCHES;
        xPosSelect = 3;
        yPosSelect = 3;
        xPos = 0.0;
        yPos = 0.0;
    }

    public boolean equals(Object other) {
        if (!(other instanceof RasterStamp)) {
            return false;
        }
        RasterStamp data = (RasterStamp) other;
        // Positions are compared exactly, so two distances that differ only by rounding make the
        // objects unequal.
        return applyStamp == data.applyStamp && stamp.equals(data.stamp)
            && scalingSelect == data.scalingSelect && scaling == data.scaling
            && rotation == data.rotation && units == data.units
            && xPosSelect == data.xPosSelect && yPosSelect == data.yPosSelect
            && xPos == data.xPos && yPos == data.yPos;
    }

    public void copyTo(RasterStamp other) {
        other.applyStamp = applyStamp;
        other.stamp = stamp;
        other.scalingSelect = scalingSelect;
        other.scaling = scaling;
        other.rotation = rotation;
        other.units = units;
        other.xPosSelect = xPosSelect;
        other.yPosSelect = yPosSelect;
        other.xPos = xPos;
        other.yPos = yPos;
    }

    public Object clone() {
        // The new object starts at the factory defaults, and copyTo then overwrites every field.
        RasterStamp clone = new RasterStamp();
        copyTo(clone);
        return clone;
    }

    // -------------------------------------- accessors

    public boolean getApplyStamp() {
        return applyStamp;
    }

    /** @return the stamp id */
    public String getStamp() {
        return stamp;
    }

    /** @return SCALING_ABSOLUTE, or 4 for relative scaling */
    public int getScalingSelect() {
        return scalingSelect;
    }

    public int getScaling() {
        return scaling;
    }

    /** @return the rotation in degrees */
    public int getRotation() {
        return rotation;
    }

    public int getUnits() {
        return units;
    }

    public int getXPosSelect() {
        return xPosSelect;
    }

    public int getYPosSelect() {
        return yPosSelect;
    }

    public double getXPos() {
        return xPos;
    }

    public double getYPos() {
        return yPos;
    }
}
