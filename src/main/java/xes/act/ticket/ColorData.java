package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The colour settings of a media type: whether to apply an ink limit, the
 * limit (percent of full coverage), and whether to apply the gamma.
 * The settings are part of the page setup section (from version 15 on):
 * load and store work on the selected section.
 */
public class ColorData extends TicketData implements Cloneable, TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /** Initial value. */
    public static final int DEFAULT_INK_LIMIT = 300;

    /** Lowest ink limit. */
    public static final int MIN_INK_LIMIT = 0;

    /** Highest ink limit: full coverage of four inks. */
    public static final int MAX_INK_LIMIT = 400;

    private String mediaType;
    private boolean applyInkLimit;
    private int inkLimit;
    private boolean applyGamma;

    /**
     * Creates the factory defaults for a media type.
     */
    public ColorData(String mediaType) {
        resetFactoryDefaults();
        this.mediaType = mediaType;
    }

    /**
     * Reads the colour keywords of the selected section.
     * @param iteration not used: the settings belong to the selected section
     */
    public void load(TaggedKeyword tk, int iteration) throws AppException {
        AppException exception = new AppException(3);

        mediaType = tk.getText("COLORMEDIATYPE", mediaType, exception);
        applyInkLimit = tk.getBoolean("APPLYINKLIMIT", false, exception);
        inkLimit = tk.getInteger("INKLIMIT", DEFAULT_INK_LIMIT, exception);
        applyGamma = tk.getBoolean("APPLYGAMMA", false, exception);

        logProblems(exception);
    }

    /**
     * Writes the colour keywords to the selected section.
     * @param iteration not used: the settings belong to the selected section
     */
    public void store(TaggedKeyword tk, int iteration) {
        tk.setText("COLORMEDIATYPE", mediaType);
        tk.setBoolean("APPLYINKLIMIT", applyInkLimit);
        tk.setInteger("INKLIMIT", inkLimit);
        tk.setBoolean("APPLYGAMMA", applyGamma);
    }

    /**
     * Sets the factory defaults; the media type is kept.
     */
    public void resetFactoryDefaults() {
        applyInkLimit = false;
        inkLimit = DEFAULT_INK_LIMIT;
        applyGamma = false;
    }

    public boolean equals(Object other) {
        if (!(other instanceof ColorData)) {
            return false;
        }
        ColorData data = (ColorData) other;
        return (mediaType == null ? data.mediaType == null : mediaType.equals(data.mediaType))
            && applyInkLimit == data.applyInkLimit
            && inkLimit == data.inkLimit
            && applyGamma == data.applyGamma;
    }

    public void copyTo(ColorData other) {
        other.setMediaType(mediaType);
        other.setApplyInkLimit(applyInkLimit);
        other.setInkLimit(inkLimit);
        other.setApplyGamma(applyGamma);
    }

    public Object clone() {
        ColorData clone = new ColorData(mediaType);
        copyTo(clone);
        return clone;
    }

    // -------------------------------------- accessors

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public boolean getApplyInkLimit() {
        return applyInkLimit;
    }

    public void setApplyInkLimit(boolean state) {
        applyInkLimit = state;
    }

    public int getInkLimit() {
        return inkLimit;
    }

    public void setInkLimit(int inkLimit) {
        this.inkLimit = inkLimit;
    }

    public boolean getApplyGamma() {
        return applyGamma;
    }

    public void setApplyGamma(boolean state) {
        applyGamma = state;
    }
}
