package xes.act.ticket;

import xes.act.device.PrinterDefinition;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The data that constitute a Job Composition section.
 * This section describes features relating to the job composition capabilities
 * of the printer.
 * <p>
 * The factory default media type depends on the printer: call
 * {@link #updateFactoryDefaults(PrinterDefinition)} to set it.
 * Then a call to {@link #resetFactoryDefaults()} (or {@link #load})
 * will initialize the fields to the factory default values.
 */
public class JobCompData extends TicketData
    implements Cloneable, TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    /** Initial value. */
    public static final boolean DEFAULT_OVERLAY = false;
    
    /** Initial value. */
    public static final int DEFAULT_MEDIA_SIZE = 105;
    
    /** Initial value. */
    public static final int DEFAULT_MEDIA_SRC = 0;
    
    /** Initial value. */
    public static final int DEFAULT_PLOT_NEST = 2;
    
    /** Initial value. */
    public static final int DEFAULT_SINGLEPGJOB = 551;

    /** Initial value. */
    public static final int DEFAULT_FILE_COUNT = 1;

    /** Initial value. */
    public static final boolean DEFAULT_AUTO_COMPOSE = false;

    /** Initial value. */
    public static final boolean DEFAULT_SCALE_TO_FIT = false;

    /** Initial value. */
    public static final int DEFAULT_AC_LAYOUT = -1;

    /**
     * The MTC media type.
     * Initialized to a generic default; may be replaced by a device specific
     * factory default.
     * @see #updateFactoryDefaults
     */
    public static String DEFAULT_MEDIA_TYPE =
        MenuMap.findKey(0, MENU_MEDIA_TYPE);

    /** Data */
    private boolean overlay;
    
    /** Data */
    private int mediaSize;
    
    /** Data */
    private int singlePgJob;
    
    /** Data */
    private String mediaType;
    
    /** Data */
    private int mediaSrc;
    
    /** Data */
    private int plotNest;
    
    /** Data */
    private int fileCount;

    /** Auto-Compose enable flag */
    private boolean autoCompose;

    /** Auto-Comp Scale to Fit flag */
    private boolean scaleToFit;

    /** Auto-Comp Layout selection */
    private int autoComposeLayout;
    
    // ----------------------------------- storage and conversion

    /**
     * Constructs an object with the file count and all other instance
     * values initialized to their factory defaults.
     */
    public JobCompData() {
        // Sets fileCount first because resetFactoryDefaults never touches it; a reset alone would
        // leave it at 0.
        init();
    }

    /**
     * Sets the factory defaults, as {@link #resetFactoryDefaults()} does.
     * Then, if the file contains a Job Composition section, loads those
     * values into the object. Note that it is possible for problems to be
     * encountered while loading, even though some values appear to have
     * alredy been loaded.
     * @param  tk <code>TaggedKeyword</code> to read from.
     * @param  iteration number of job component to load (1, 2, 3, etc.)
     * @throws <code>AppException</code> if can't get stuff, or invalid
     *         version or (formats?) in the file's job component section.
     */
    public void load(TaggedKeyword tk, final int iteration) throws AppException {
        // Collects load errors at severity 4; it is only thrown here for an out-of-range version.
        AppException appException = new AppException(4);
        int version;

        // Resets every field before reading, so any keyword missing from the section keeps its
        // factory default. This uses the current static DEFAULT_MEDIA_TYPE, so call
        // updateFactoryDefaults first.
        resetFactoryDefaults();

        // If this throws, the object is left holding factory defaults rather than partly loaded
        // values.
        selectJobSection(tk, "JOBCOMP", iteration);  // we could throw

        version = tk.getInteger("VERSION");

        // Only a section selected under exactly "JOBCOMP" is read as an ACT ticket; any other
        // selected name goes through the legacy path with its version number.
        if (tk.getSelectedSectionName().equals("JOBCOMP")) { // ACT version

            // Both bounds are inclusive; a version outside them aborts the load before any field
            // is read.
            if (version < ACT_VERSION_MIN || version > ACT_VERSION) { // ACT version
                appException.appendMsg("");
                appException.appendMsg("Invalid version: " + version);
                appException.appendMsg
                        ("Version must be from " + ACT_VERSION_MIN + " to " + ACT_VERSION + ", inclusive.");
                appException.appendMsg("Section name: " + tk.getSelectedSectionName());
                throw appException;
            }
            // Neither load path reads autoCompose, scaleToFit or autoComposeLayout, and store
            // never writes them, so after a load they always hold their factory defaults.
            loadACTjobCompSection(tk, version);
        }
        else { // not in ACT ticket form

            handleLegacy(tk, version);
        }

        appException.setSeverity(3);
        if (appException.getMsgCount() > 0) {
            throw appException;
        }
    }

    /**
     * Loads ACT ticket JobComp Section values from ticket.
     */
    private void loadACTjobCompSection(TaggedKeyword tk, int actVersion)
            throws AppException {

        // Per-keyword problems go into this severity 3 exception and are only logged unless the
        // severity rises above 3.
        AppException exception = new AppException(3);

        // get new section parameter values
        overlay = tk.getBoolean("PAGECOMPENABLE", false, exception);
        fileCount = tk.getInteger("FILECOUNT", DEFAULT_FILE_COUNT, exception);
        // The default is given both as menu key text, for a missing keyword, and as a ticket value
        // for findTktDef. For example, an absent PAGECOMPPAPER yields the key of 105, which maps
        // back to 105.
        mediaSize = MenuMap.findTktDef(tk.getText("PAGECOMPPAPER",
            MenuMap.findKey(DEFAULT_MEDIA_SIZE, MENU_MEDIA_SIZE), exception),
            MENU_MEDIA_SIZE, DEFAULT_MEDIA_SIZE, exception);
        // Media type is kept as the menu key text, not as a ticket value, so no lookup happens
        // here. JobCompPanel.updateValues copes with a type that is not in the menu.
        mediaType = tk.getText("PAGECOMPMEDIATYPE", DEFAULT_MEDIA_TYPE, exception);
        // Tweek for media type changes in MTC tables vs earlier version
        if ((actVersion <= 14) && ("PAPER".equals(mediaType))) {
            mediaType = new String("BOND");
        }

        mediaSrc = MenuMap.findTktDef(tk.getText("PAGECOMPMEDIASOURCE",
            MenuMap.findKey(DEFAULT_MEDIA_SRC, MENU_MEDIA_SOURCE), exception),
            MENU_MEDIA_SOURCE, DEFAULT_MEDIA_SRC, exception);
        plotNest = MenuMap.findTktDef(tk.getText("PLOTNESTING", 
            MenuMap.findKey(DEFAULT_PLOT_NEST, MENU_PLOT_NEST), exception),
            MENU_PLOT_NEST, DEFAULT_PLOT_NEST, exception);
        singlePgJob = MenuMap.findTktDef(tk.getText("SINGLEPGJOB", 
            MenuMap.findKey(DEFAULT_SINGLEPGJOB, MENU_SINGLE_PG_JOB), exception),
            MENU_SINGLE_PG_JOB, DEFAULT_SINGLEPGJOB, exception);

        // log any problems encountered; throw only if they are severe
        if (exception.getMsgCount() > 0) {
            // Problems leave the fields that did load in place, and status -1 marks the object as
            // incompletely loaded.
            UtilLog.log(exception.getMsgVector());
            setStatus(-1);
            if (exception.getSeverity() > 3)
                throw exception;
        }
    }

    /**
     * Handles legacy and unknown ticket versions.
     * @param tk <code>TaggedKeyword</code> to read from
     * @param version version from file
     */
    public void handleLegacy(TaggedKeyword tk, int version)
            throws AppException {

        AppException exception = new AppException(3);

        // fileCount is read for every legacy version, including those below 3.
        fileCount = tk.getInteger("FILECOUNT", DEFAULT_FILE_COUNT, exception);

        // Versions below 3 load only fileCount; the remaining fields keep the defaults set by
        // load. singlePgJob is never read in legacy form.
        if (version >= 3) {                 // ver 3 enhancements

            // get new parameter values
            overlay = tk.getBoolean("PAGECOMPENABLE", false, exception);
            mediaSize = MenuMap.findTktDef(tk.getText("PAGECOMPPAPER",
                MenuMap.findKey(DEFAULT_MEDIA_SIZE, MENU_MEDIA_SIZE), exception),
                MENU_MEDIA_SIZE, DEFAULT_MEDIA_SIZE, exception);
            mediaType = tk.getText("PAGECOMPMEDIATYPE", DEFAULT_MEDIA_TYPE, exception);
            // Tweek for media type changes in MTC tables vs earlier version
            if ("PAPER".equals(mediaType)) {
                // The legacy path rewrites "PAPER" at every version from 3 up, unlike the ACT
                // path.
                mediaType = new String("BOND");
            }
            mediaSrc = MenuMap.findTktDef(tk.getText("PAGECOMPMEDIASOURCE",
                MenuMap.findKey(DEFAULT_MEDIA_SRC, MENU_MEDIA_SOURCE), exception),
                MENU_MEDIA_SOURCE, DEFAULT_MEDIA_SRC, exception);
        }

        // Version 4 and above add plot nesting on top of the version 3 fields.
        if (version >= 4) {                 // ver 4 enhancements

            // addition to original 3 params
            plotNest = MenuMap.findTktDef(tk.getText("PLOTNESTING", 
            MenuMap.findKey(DEFAULT_PLOT_NEST, MENU_PLOT_NEST), exception),
            MENU_PLOT_NEST, DEFAULT_PLOT_NEST, exception);
        }

        // log any problems encountered; throw only if they are severe
        if (exception.getMsgCount() > 0) {
            UtilLog.log(exception.getMsgVector());
            setStatus(-1);
            if (exception.getSeverity() > 3)
                throw exception;
        }
    }

    /**
     * Stores job objects to the tagged keyword object.
     */
    public void store(TaggedKeyword tk, int iteration) throws AppException {
        String sectionName = sectionIteration("JOBCOMP", iteration);
        tk.createSection(sectionName);
        tk.selectSection(sectionName);

        // Always writes the current ACT_VERSION, so a stored section is read back through
        // loadACTjobCompSection.
        tk.setInteger("VERSION", ACT_VERSION);

        tk.setInteger("FILECOUNT", fileCount);
        tk.setBoolean("PAGECOMPENABLE", overlay);
        // Integer fields are written as menu key text, mirroring the findTktDef lookups in the
        // load paths.
        tk.setText("PAGECOMPPAPER", MenuMap.findKey
            (mediaSize, MENU_MEDIA_SIZE));
        tk.setText("PAGECOMPMEDIATYPE", mediaType);
        tk.setText("PAGECOMPMEDIASOURCE", MenuMap.findKey
            (mediaSrc, MENU_MEDIA_SOURCE));
        tk.setText("PLOTNESTING", MenuMap.findKey
            (plotNest, MENU_PLOT_NEST));
        tk.setText("SINGLEPGJOB", MenuMap.findKey
            (singlePgJob, MENU_SINGLE_PG_JOB));
    }

    /**
     * This method is called to "late initialize" the static variable
     * DEFAULT_MEDIA_TYPE based on printer color capabilities.
     */
    public void updateFactoryDefaults(PrinterDefinition printerDef) {
        // Choose device specific factory default media type
        boolean colorAvailable = (printerDef.getColorAvailable() != 0);
        // This changes a static shared by all instances. Existing objects keep their media type
        // until resetFactoryDefaults or load runs. Color printers get the first media-type menu
        // entry.
        if (colorAvailable) {
            DEFAULT_MEDIA_TYPE = MenuMap.findKey(
                0, MENU_MEDIA_TYPE);
        } else if (MenuMap.find("BOND", MENU_MEDIA_TYPE) != null) {
            // Monochrome printers prefer "BOND" only when the media-type menu contains it.
            DEFAULT_MEDIA_TYPE = "BOND";
        } else {
            // Nothing known, uses generic definition as a fallback
            DEFAULT_MEDIA_TYPE = MenuMap.findKey(
                0, MENU_MEDIA_TYPE);
            // The fallback is reported only when the app.spew system property is set.
            if (System.getProperty("app.spew") != null) {
                System.err.println(
                    "Failed to set JobCompData factory default media type");
            }
        }
    }

    /**
     * Sets data values to factory defaults.
     * Note that these defaults can be set for different printer MTCs.
     * Thus, these settings may vary from system to system.
     */
    public void resetFactoryDefaults() {
        // fileCount is deliberately left alone; only init and load set it.
        overlay = DEFAULT_OVERLAY;
        mediaSize = DEFAULT_MEDIA_SIZE;
        mediaType = DEFAULT_MEDIA_TYPE;
        mediaSrc = DEFAULT_MEDIA_SRC;
        plotNest = DEFAULT_PLOT_NEST;
        singlePgJob = DEFAULT_SINGLEPGJOB;
        autoCompose = DEFAULT_AUTO_COMPOSE;
        scaleToFit = DEFAULT_SCALE_TO_FIT;
        autoComposeLayout = DEFAULT_AC_LAYOUT;
    }

    /**
     * Equality ignores fileCount, so two objects differing only in file count compare equal.
     */
    public boolean equals(Object other) {
    	
    	if (this == other)
    		return true;
    	
        if (!(other instanceof JobCompData))
            return false;

        // Media type is compared null-safely because setMediaType accepts null.
        String otherMediaType = ((JobCompData)other).getMediaType();
        if ((mediaSize      == ((JobCompData)other).getMediaSize()) &&
            (mediaType == null ? otherMediaType == null
                               : mediaType.equals(otherMediaType)) &&
            (mediaSrc       == ((JobCompData)other).getMediaSource()) &&
            (plotNest       == ((JobCompData)other).getPlotNest()) &&
            (singlePgJob    == ((JobCompData)other).getSinglePgJob()) &&
            (overlay        == ((JobCompData)other).getOverlay()) &&
            (autoCompose    == ((JobCompData)other).isAutoCompose()) &&
            (autoComposeLayout == ((JobCompData)other).getAutoComposeLayout()) &&
            (scaleToFit     == ((JobCompData)other).isScaleToFit())) {

            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Unlike equals, this copies fileCount as well.
     */
    public void copyTo(JobCompData other) {
    	if (this == other)
    		return;
    	
        other.setMediaSize(mediaSize);
        other.setMediaType(mediaType);
        other.setMediaSource(mediaSrc);
        other.setPlotNest(plotNest);
        other.setSinglePgJob(singlePgJob);
        other.setOverlay(overlay);
        other.setFileCount(fileCount);
        other.setAutoCompose(autoCompose);
        other.setAutoComposeLayout(autoComposeLayout);
        other.setScaleToFit(scaleToFit);
    }

    public Object clone() {
        // Built from the constructor plus copyTo, not super.clone, so every field of the result
        // comes from this object.
        JobCompData      clone = new JobCompData();
        copyTo(clone);
        return clone;
    }

    // -------------------------------------- accessors

    /**
     * @return Returns the fileCount.
     */
    public int getFileCount() {
        return fileCount;
    }
    /**
     * @param fileCount The fileCount to set.
     */
    public void setFileCount(final int fileCount) {
        this.fileCount = fileCount;
    }
    public int getMediaSize() {
        return mediaSize;
    }
    public void setMediaSize(int state) {
        this.mediaSize = state;
    }
    public String getMediaType() {
        return mediaType;
    }
    public void setMediaType(String state) {
        this.mediaType = state;
    }
    public int getMediaSource() {
        return mediaSrc;
    }
    public void setMediaSource(int state) {
        this.mediaSrc = state;
    }
    public boolean getOverlay() {
        return overlay;
    }
    public void setOverlay(boolean state) {
        this.overlay = state;
    }
    public boolean isAutoCompose() {
        return autoCompose;
    }
    public void setAutoCompose(boolean state) {
        this.autoCompose = state;
    }

    public boolean isScaleToFit() {
        return scaleToFit;
    }
    public void setScaleToFit(boolean state) {
        this.scaleToFit = state;
    }

    public int getAutoComposeLayout() {
        return autoComposeLayout;
    }
    public void setAutoComposeLayout(int state) {
        this.autoComposeLayout = state;
    }

    public int getPlotNest() {
        return plotNest;
    }
    public void setPlotNest(int state) {
        this.plotNest = state;
    }
    public int getSinglePgJob() {
        return singlePgJob;
    }
    public void setSinglePgJob(int state) {
        this.singlePgJob = state;
    }

    private void init() {
        // the file count is not part of the factory defaults, so set it here
        setFileCount(DEFAULT_FILE_COUNT);

        // file independent defaults
        resetFactoryDefaults();
    }
}
