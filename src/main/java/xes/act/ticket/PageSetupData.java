/*
 * Holds every setting of a single-page print setup and moves it to and from a tagged keyword
 * store. load resets the fields to factory defaults, selects the SETUP section and reads VERSION.
 * Legacy versions below 10 are first routed through handleLegacy. Both paths then read the
 * keywords in loadACTsetupSection, which turns menu text keys into integer codes through MenuMap.
 * store writes the same keywords back, and colorData follows the page data through load, store,
 * reset, copy and compare. The static DEFAULT_MEDIA_TYPE is shared by all instances:
 * updateFactoryDefaults writes it and resetFactoryDefaults reads it.
 */
package xes.act.ticket;

import xes.act.device.PrinterDefinition;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

/**
 * This class is used for persistence of setup information for a one page print
 * job.  It holds all setup information for a single one page print job.
**/
public class PageSetupData extends TicketData
                           implements Cloneable, TktDefs {
	private static final String SOURCE_CODE_VERSION =
		"$Revision: 1.6 $";
	/**
	 * Percent used both by resetFactoryDefaults and as the fallback when SCALINGPERCENT is absent.
	 */
	public  static final int DEFAULT_SCALING    = 100;
	public  static final int DESCRIPTION_MAXLEN = 256; // max chars allowed in a desc string
	/**
	 * Menu index used as the default title block in three places: the factory reset, the fallback
	 * key and code for FOLDINGTITLEBLK in loadACTsetupSection, and the value handleLegacy writes
	 * for old versions.
	 */
	public static final int DEFAULT_DOCTBLOCK = 4;

	// placed parts of page are moved wrt to origin by this many inches/mm
	private double xPos,
	               yPos;

	/**
	 * cieColor, pdfOptimize and lineScaleMode are only read from sections whose version is above
	 * 16; for older sections they keep the values set by resetFactoryDefaults.
	 */
	private boolean autoRotate,
	                cieColor,
	                lineScaleMode,
	                pdfOptimize,
	                useDefault,
	                mirrorX,
	                mirrorY;

	/**
	 * Static and mutable, so one value serves every instance. It starts as the first media type
	 * menu key, may be replaced by updateFactoryDefaults, and is read at each reset and as the
	 * MEDIATYPE fallback.
	 */
	public static String DEFAULT_MEDIA_TYPE = MenuMap.findKey(0, MENU_MEDIA_TYPE);

	private String  mediaType,
	                description;

	private int     titleBlock;  // Foldover Title Block
	private int     mediaSize;   // Output Media Size
	private int     mediaSrc;    // Output Media Source
	private int     fileFormat;  // PDL
	private int     scaling;     // Transformation scaling
	/**
	 * Only loaded for versions above 16; otherwise it stays at the reset value 0.
	 */
	private int     halftone;    // full value representing
	                             // selected option
	private int     scalingSelect,
	                rotation,
	                xPosSelect,  // representing selected menu
	                yPosSelect,  // option
	                units,       // justification & distance units
	                setupVersion;

	/**
	 * Returns the held ColorData itself, so changes a caller makes to it change this instance;
	 * copyTo relies on this to fill the target's colour settings.
	 */
	public  ColorData getColorData()
	{ return colorData; }
	public  boolean   getCIEColor  () { return cieColor;   }
	public  boolean   getLineScaleMode() { return lineScaleMode; }
	public  boolean   getPDFOptimize() { return pdfOptimize;}
	public  boolean   getAutoRotate() { return autoRotate; }
	public  boolean   getUseDefault() { return useDefault; }
	public  String    getDescription  () { return description; }
	public  String    getMediaType() { return mediaType; }
	public  int       getMediaSize     ( ) { return mediaSize;  }
	public  int       getMediaSource   ( ) { return mediaSrc;   }
	public  int       getFileFormat    ( ) { return fileFormat; }
	public  int       getScaling       ( ) { return scaling;    }
	public  int       getHalftone      ( ) { return halftone;   }
	public  int       getScalingSelect ( ) { return scalingSelect; }
	public  int       getRotation      ( ) { return rotation;   }
	public  int       getTitleBlock    ( ) { return titleBlock; }
	public  int       getUnits         ( ) { return units;  }
	public  int       getXPosSelect    ( ) { return xPosSelect; }
	public  int       getYPosSelect    ( ) { return yPosSelect; }
	public  double    getXPos          ( ) { return xPos; }
	public  double    getYPos          ( ) { return yPos; }
	/**
	 * The value must not be null, because store, equals, copyTo and resetFactoryDefaults all call
	 * methods on colorData without checking.
	 */
	public void setColorData (ColorData colorData)
	{ this.colorData = colorData; }
	public void setCIEColor(boolean cieColor) { this.cieColor = cieColor; }
	public void setAutoRotate(boolean set) { autoRotate = set; }
	public void setUseDefault(boolean set) { useDefault = set; }
	public void setPDFOptimize(boolean set) { pdfOptimize = set; }

	public boolean getMirrorX() { return mirrorX; }
	public boolean getMirrorY() { return mirrorY; }
	public void    setMirrorX ( boolean state ) { mirrorX = state; }
	public void    setMirrorY ( boolean state ) { mirrorY = state; }

	public void    setLineScaleMode ( boolean state ) { lineScaleMode = state; }

	public void setDescription  (String state) { description = state; }
	public void setMediaSize    (int state) { mediaSize     = state; }
	public void setMediaSource  (int state) { mediaSrc      = state; }
	public void setFileFormat   (int state) { fileFormat    = state; }
	public void setScaling      (int state) { scaling       = state; }
	public void setHalftone     (int state) { halftone      = state; }
	public void setScalingSelect(int state)
	{ this.scalingSelect = state; }
	public void setTitleBlock   (int state) { titleBlock    = state; }
	public void setRotation     (int state) { rotation      = state; }
	public void setUnits        (int state) { units         = state; }
	public void setXPosSelect   (int state) { xPosSelect    = state; }
	public void setYPosSelect   (int state) { yPosSelect    = state; }
	public void setXPos         (double state) { xPos = state; }
	public void setYPos         (double state) { yPos = state; }
	public void setMediaType    (String mt)    { mediaType = mt; }
	/**
	 * Declared after the accessors but assigned in init before anything reads it, so a constructed
	 * instance never holds null here unless setColorData is given null.
	 */
	private ColorData colorData = null;

	// media source 0 with scaling type 2 is not allowed for media sizes 0 through 5
	public static boolean isValidSzSrcScal(int size, int src, int scal)
	{
		// Rejects only the one combination of source 0, SCALING_FIT and a size from 0 to 5. For
		// example (3, 0, SCALING_FIT) returns false, while (6, 0, SCALING_FIT) and (3, 1,
		// SCALING_FIT) both return true.
		if ((src == 0) &&
		    (scal == SCALING_FIT) &&
		    (size == 0 ||
		     size == 1 ||
             size == 2 ||
             size == 3 ||
		     size == 4 ||
		     size == 5)
		   ) {
			return false;
		}
		return true;
	}

	/////////////
	// MEMBERS //
	/////////////

	/**
	 * CTOR: creates an instance holding the factory defaults.
	**/
	public PageSetupData() {
		super();
		// init builds colorData before resetting, which resetFactoryDefaults requires.
		init();
	} // end CTOR

	/**
	 * This method loads PageSetupData from persistent stores
	 * using the formatter class of this class.
	 *
	 * @param  tk - tagged keyword abstraction.
	 *         iteration - for a multi-iteration section.
	 *
	 * @exception AppException - container for one or more other
	 * exception instances (error message).
	**/
	public void load(TaggedKeyword tk, int iteration)
		throws AppException
	{
		// Collects every error met during load so the caller sees them all in one exception rather
		// than only the first.
		AppException localErrs = new AppException(4);

		// Resetting first means any keyword that is absent, unreadable or not read for this
		// version keeps its factory value, not a value left over from an earlier load.
		resetFactoryDefaults();

		// set current section to ticket defaults & remember if selected
		int retval =
			selectTicketSection(tk, "SETUP",
			                    iteration);

		// A missing VERSION is ignored only when retval is 1. For any other retval the error is
		// recorded, yet version 1 is still assumed so loading can go on.
		int setupVersionLeg;
		try {
			setupVersionLeg = tk.getInteger("VERSION");
		} catch (AppException e) {
			// a missing version is only tolerated for format 1;
			// either way it is treated as a legacy version
			if (retval != 1) {
				AppException.handleAppException(e, localErrs);
			}
			// With retval nonzero this value sends loading down the legacy branch. With retval 0
			// it goes to setACTsetupVersion, which checks it against ACT_VERSION_MIN.
			setupVersionLeg = 1;  // i.e., anything less than 10
		}

		// support (arbitrary) legacy versions
		try {
			// Both conditions are needed: a version below 10 in a section where retval is 0 is not
			// treated as legacy and faces the ACT range check instead.
			if (    (retval != 0)
			     && (setupVersionLeg < 10)) {
				// does this look like an older (legacy) 1-iteration section?

				// set a revision # in which to store new page setup data
				int setupVersionACT =
					legacyVersionToACTversion(tk, retval, setupVersionLeg);
				// The mapped version must lie from 1 to 9 or an AppException is thrown here. The
				// stored value is what getSetupVersion returns to handleLegacy on the next line.
				setLegacySetupVersion(tk, setupVersionACT);
				// Must run before loadACTsetupSection, because it rewrites keywords in tk (or
				// loads data through EPMdata) that the following read then picks up.
				handleLegacy(tk, getSetupVersion());

				// Passing the legacy number, which is below 10, skips the colour and version-17
				// keywords and applies the PAPER to BOND rename.
				loadACTsetupSection(tk, setupVersionLeg);

			} else { // ACT versions 10 thru 17

				// Throws on an out-of-range version, so the section read is skipped and the error
				// lands in the catch below.
				setACTsetupVersion(tk, setupVersionLeg);

				loadACTsetupSection(tk, setupVersionLeg);

			} // if-else version check

		} catch (AppException ae) {
			AppException.handleAppException(ae, localErrs);
		}

		// Errors rethrown from load always carry severity 3, whatever severity their sources had.
		localErrs.setSeverity(3);
		if (localErrs.getMsgCount() > 0) {
			throw localErrs;
		}

	} // end load

	/**
	 * Each tk getter takes a fallback value and localErrs, so a bad or missing keyword records a
	 * message and yields the fallback instead of stopping the read. Menu fields are read as text
	 * keys and turned into codes by findTktDef, with the same index serving as the fallback key
	 * and the fallback code.
	 */
	private void loadACTsetupSection(TaggedKeyword tk, int setupVersionLeg)
		throws AppException
	{
		AppException localErrs = new AppException(3);

		description = tk.getText("DESCRIPTION", "", localErrs);
		autoRotate = tk.getBoolean("AUTOROTATE",  true, localErrs);
		useDefault = tk.getBoolean("USEDEFAULT",  true, localErrs);
		mirrorX    = tk.getBoolean("MIRRORX",    false, localErrs);
		mirrorY    = tk.getBoolean("MIRRORY",    false, localErrs);
		xPos       = tk.getDouble("JUSTDISTX",     0.0, localErrs);
		yPos       = tk.getDouble("JUSTDISTY",     0.0, localErrs);
		scaling    = tk.getInteger("SCALINGPERCENT", DEFAULT_SCALING, localErrs);
		// When JUSTTYPEX is missing, the fallback text is the menu key at index 3 and findTktDef
		// maps it back to 3, which matches the reset value of xPosSelect.
		xPosSelect = MenuMap.findTktDef(
		                tk.getText("JUSTTYPEX",
		                           MenuMap.findKey(3, MENU_JUSTIFY_X),
		                           localErrs),
		                           MENU_JUSTIFY_X,
		                           3, localErrs);
		yPosSelect = MenuMap.findTktDef(
		                tk.getText("JUSTTYPEY",
		                           MenuMap.findKey(3, MENU_JUSTIFY_Y),
		                           localErrs),
		                           MENU_JUSTIFY_Y,
		                           3, localErrs);
		rotation = MenuMap.findTktDef(
		                tk.getText("ROTATION",
		                           MenuMap.findKey(0, MENU_ROTATION),
		                           localErrs),
		                           MENU_ROTATION,
		                           0, localErrs);
		titleBlock = MenuMap.findTktDef(
		                tk.getText("FOLDINGTITLEBLK",
		                           MenuMap.findKey(DEFAULT_DOCTBLOCK, MENU_TITLE_BLOCK),
		                           localErrs),
		                           MENU_TITLE_BLOCK,
		                           DEFAULT_DOCTBLOCK, localErrs);
		fileFormat = MenuMap.findTktDef(
		                tk.getText("PDL",
		                           MenuMap.findKey(0, MENU_PDL),
		                           localErrs),
		                           MENU_PDL,
		                           0, localErrs);
		units = MenuMap.findTktDef(
		                tk.getText("JUSTUNITS",
		                           MenuMap.findKey(UNITS_INCHES, MENU_UNITS),
		                           localErrs),
		                           MENU_UNITS,
		                           UNITS_INCHES, localErrs);

		mediaSize = MenuMap.findTktDef(
		                tk.getText("MEDIASIZE",
		                           MenuMap.findKey(0, MENU_MEDIA_SIZE),
		                           localErrs),
		                           MENU_MEDIA_SIZE,
		                           0, localErrs);

		// These keywords exist only from version 17 on. A version 16 section leaves cieColor
		// false, pdfOptimize true, lineScaleMode false and halftone 0, as set by the reset.
		if (setupVersionLeg > 16) {
			cieColor = tk.getBoolean("CIECOLOR",     false, localErrs);
			pdfOptimize = tk.getBoolean("PDFOPTIMIZE", true, localErrs);
			lineScaleMode = tk.getBoolean("LINESCALEMODE", false, localErrs);
			halftone = MenuMap.findTktDef(
				tk.getText("HALFTONE",
						   MenuMap.findKey(0, MENU_HALFTONE),
						   localErrs),
				MENU_HALFTONE,
				0,
				localErrs);
		}

		// The fallback is whatever DEFAULT_MEDIA_TYPE holds at the time of loading, not the value
		// it had when the class was loaded.
		mediaType = tk.getText("MEDIATYPE",
		                       DEFAULT_MEDIA_TYPE,
		                       localErrs);
		// Media type PAPER is renamed to BOND in sections of version 14 and below. For example,
		// version 12 with MEDIATYPE=PAPER loads as BOND, while version 15 keeps PAPER.
		if (setupVersionLeg <= 14) {
			if ("PAPER".equals(mediaType)) {
				mediaType = new String("BOND");
			}
		}

		mediaSrc = MenuMap.findTktDef(
		                tk.getText("MEDIASOURCE",
		                           MenuMap.findKey(0, MENU_MEDIA_SOURCE),
		                           localErrs),
		                           MENU_MEDIA_SOURCE,
		                           0, localErrs);

		scalingSelect = MenuMap.findTktDef(
		                tk.getText("SCALINGTYPE",
		                           MenuMap.findKey(1, MENU_SCALING),
		                           localErrs),
		                           MENU_SCALING,
		                           1, localErrs);
		// The check runs only after all three values are read. On failure the details are recorded
		// and all three are replaced by their menu defaults 0, 0 and 1, not only the value that
		// caused the conflict.
		if (!isValidSzSrcScal(mediaSize, mediaSrc, scalingSelect)) {
			localErrs.appendMsg("Media size, source and transformation scaling values not valid in combination:");
			localErrs.appendMsg("  media size = " + mediaSize);
			localErrs.appendMsg("  media source = " + mediaSrc);
			localErrs.appendMsg("  transformation scaling = " + scalingSelect);
			localErrs.appendMsg("Setting to default values");
			mediaSize = MenuMap.findTktDef(
								MenuMap.findKey(0, MENU_MEDIA_SIZE),
								MENU_MEDIA_SIZE,
		                        0,
		                        localErrs);
			mediaSrc = MenuMap.findTktDef(
								MenuMap.findKey(0, MENU_MEDIA_SOURCE),
								MENU_MEDIA_SOURCE,
		                        0,
		                        localErrs);
			scalingSelect = MenuMap.findTktDef(
								MenuMap.findKey(1, MENU_SCALING),
							    MENU_SCALING,
							    1,
							    localErrs);
		}

		// Colour data is read only from sections of version 15 and above. Older sections keep the
		// colour defaults set during the reset, including the media type given to colorData.
		if (setupVersionLeg > 14) {
			colorData.load(tk, -1);
		}

		// Errors are logged and the status is set to -1. Unless a message raised the severity
		// above the initial 3, loading ends normally with the fallback values in place.
		if (localErrs.getMsgCount() > 0) {
			// have a tagged keyword error; handle it
			UtilLog.log(localErrs.getMsgVector());
			setStatus(-1);
			if (localErrs.getSeverity() > 3) {
				throw localErrs;
			}
		}

	} // end loadACTsection

	/**
	 * Adapts an older section so loadACTsetupSection can read it. Versions 1 to 3 are loaded
	 * through EPMdata; versions 4, 5, 6 and 8 get their missing keywords written into tk. Any
	 * other version, including 7 and 9, falls to the default case.
	 */
	private void handleLegacy(TaggedKeyword tk, int oldVersion)
		throws AppException
	{
		try {
			switch (oldVersion) {
				case  1:
				case  2:
				case  3: // EPMdata class
					// EPMdata is given both the store and this instance, so it can fill this
					// instance's fields directly.
					EPMdata ver123 = new EPMdata(tk, this);
					ver123.loadSetupData(oldVersion);
					break;
				case  4:
				case  5:
				case  6:
				case  8:
					// Values written here replace whatever tk held for these keywords, so the read
					// that follows sees an empty description, USEDEFAULT true and the default
					// title block.
					tk.setText("DESCRIPTION"    , "");
					tk.setBoolean("USEDEFAULT"    , true);
					tk.setText("FOLDINGTITLEBLK", MenuMap.findKey(DEFAULT_DOCTBLOCK, MENU_TITLE_BLOCK));
					break;

				default: // unknown legacy version
					UtilLog.log("Unexpected version: " + oldVersion);
					// An Error is not an AppException, so the catch below does not stop it and it
					// passes out through load as well.
					throw new Error(AppException.FATALERRMSG);

			} // end: switch
		} catch (AppException ae) {
			// Handled the same way as in loadACTsetupSection: logged, status set to -1, and
			// rethrown only when the severity is above 3.
			UtilLog.log(ae.getMsgVector());
			setStatus(-1);
			if (ae.getSeverity() > 3) {
				throw ae;
			}
		}
	} // end handleLegacy

	/** This method persists PageSetupData to persistent stores
	* using the formatter class of this class.
	*
	* @param	tk tagged keyword file bean
	* @param	iteration for a multi-iteration section
	*
	* @exception AppException container for one or more other
	* exception instances (message)
	**/
	public void store(TaggedKeyword tk, int iteration)
		throws AppException
	{
        // The section is created and then selected, so every keyword that follows goes into it.
        String aSection = sectionIteration("SETUP",
                                           iteration);
		tk.createSection(aSection);
		tk.selectSection(aSection);
		// Always written as ACT_VERSION, so a legacy section that is loaded and stored again comes
		// back in the current format with every keyword, including those gated by version on load.
		tk.setInteger("VERSION",         ACT_VERSION);
		tk.setInteger("SCALINGPERCENT",  scaling    );
		tk.setBoolean("CIECOLOR",        cieColor   );
		tk.setBoolean("PDFOPTIMIZE",     pdfOptimize);
		tk.setBoolean("AUTOROTATE",      autoRotate);
		tk.setBoolean("USEDEFAULT",      useDefault);
		tk.setBoolean("MIRRORX",         mirrorX);
		tk.setBoolean("MIRRORY",         mirrorY);
		tk.setBoolean("LINESCALEMODE",   lineScaleMode);
		tk.setDouble("JUSTDISTX",        xPos  );
		tk.setDouble("JUSTDISTY",        yPos  );

		tk.setText( "DESCRIPTION" ,description);
		// findKey turns each stored code back into its menu text, the reverse of findTktDef in
		// loadACTsetupSection, so a store followed by a load returns the same codes.
		tk.setText( "JUSTTYPEX"   ,MenuMap.findKey(xPosSelect, MENU_JUSTIFY_X));
		tk.setText( "JUSTTYPEY"   ,MenuMap.findKey(yPosSelect, MENU_JUSTIFY_Y));
		tk.setText( "PDL"         ,MenuMap.findKey(fileFormat, MENU_PDL));
		tk.setText( "HALFTONE"    ,MenuMap.findKey(halftone, MENU_HALFTONE));
		tk.setText( "SCALINGTYPE" ,MenuMap.findKey(scalingSelect, MENU_SCALING));
		tk.setText( "ROTATION"    ,MenuMap.findKey(rotation, MENU_ROTATION));
		tk.setText( "FOLDINGTITLEBLK",MenuMap.findKey(titleBlock, MENU_TITLE_BLOCK));
		tk.setText( "JUSTUNITS"   ,MenuMap.findKey(units, MENU_UNITS));
		tk.setText( "MEDIASIZE"   ,MenuMap.findKey(mediaSize, MENU_MEDIA_SIZE));
		tk.setText( "MEDIATYPE"   ,mediaType);
		tk.setText( "MEDIASOURCE" ,MenuMap.findKey(mediaSrc, MENU_MEDIA_SOURCE));

		// Uses iteration -1, as load does, so colour data stored here is found again by
		// colorData.load.
		colorData.store(tk, -1);

	} // end store

	/**
	 * Changes only the shared static default, which affects later resets and loads of every
	 * instance; the fields of this instance stay as they are. Printers with colour get the first
	 * media type menu key, and printers without colour get BOND when the menu has it.
	 */
	public void updateFactoryDefaults(PrinterDefinition printerDef) {
		boolean color =
			printerDef.getColorAvailable() != 0;
		if (color) {
			DEFAULT_MEDIA_TYPE = MenuMap.findKey(0, MENU_MEDIA_TYPE);
		} else {
			if (MenuMap.find("BOND", MENU_MEDIA_TYPE) != null) {
				DEFAULT_MEDIA_TYPE = "BOND";
			} else {
				DEFAULT_MEDIA_TYPE = MenuMap.findKey(0, MENU_MEDIA_TYPE);
				// The fallback is reported only when the app.spew system property is set, and then
				// only on standard error.
				boolean Debug = System.getProperty("app.spew") != null;
				if (Debug) {
					System.err.println("Failed to set PageSetupData factory default " +
					                   "media type");
				}
			}
		}

	} // end updateFactoryDefaults

	/**
	 * A full factory reset, followed by turning auto-rotation off and setting media size code 411.
	 */
	public void resetOrientationPlotDefaults() {
		resetFactoryDefaults();
		autoRotate = false;
		mediaSize = 411;
	}

	/**
	 * Sets the factory defaults for this instance.
	**/
	public void resetFactoryDefaults() {

		// Also resets colorData and gives it the current static default media type, so both parts
		// agree after a reset.
		description   = "";
		autoRotate    = true;
		useDefault    = true;
		mirrorX       = false;
		mirrorY       = false;
		pdfOptimize   = true;
		cieColor      = false;
		lineScaleMode = false;
		scaling       = DEFAULT_SCALING;
		titleBlock    = DEFAULT_DOCTBLOCK;
		xPos          = 0.0;
		yPos          = 0.0;
		mediaSize     = 0;
		mediaType     = DEFAULT_MEDIA_TYPE;
		mediaSrc      = 0;
		fileFormat    = 0;
		halftone      = 0;
		rotation      = 0;
		scalingSelect = 1;
		xPosSelect    = 3;
		yPosSelect    = 3;
		units         = UNITS_INCHES;
		colorData.resetFactoryDefaults();
		colorData.setMediaType(DEFAULT_MEDIA_TYPE);


	} // end resetFactoryDefaults

	/**
	 * Compares the settings and values of the passed instance
	 * with this instance and returns the result.
	 *
	 * @param	psDataIn - the instance to compare.
	 *
	 * @return boolean - the result of comparison.
	**/
	public boolean equals(Object psDataIn) {

		// Returns true only when every field, colorData included, matches. Strings are compared by
		// content, and doubles and the other primitives with ==.
		if (this == psDataIn) {
			return true;
		}

		if (!(psDataIn instanceof PageSetupData)) {
			return false;
		}

		if (   (mediaSize      == ((PageSetupData) psDataIn).getMediaSize())
		    && (mediaType.equals(((PageSetupData) psDataIn).getMediaType()))
		    && (mediaSrc       == ((PageSetupData) psDataIn).getMediaSource())
		    && (fileFormat     == ((PageSetupData) psDataIn).getFileFormat())
		    && (halftone       == ((PageSetupData) psDataIn).getHalftone())
		    && (description.equals(((PageSetupData) psDataIn).getDescription()))
		    && (scaling        == ((PageSetupData) psDataIn).getScaling())
		    && (xPos           == ((PageSetupData) psDataIn).getXPos())
		    && (yPos           == ((PageSetupData) psDataIn).getYPos())
		    && (scalingSelect  == ((PageSetupData) psDataIn).getScalingSelect())
		    && (rotation       == ((PageSetupData) psDataIn).getRotation())
		    && (titleBlock     == ((PageSetupData) psDataIn).getTitleBlock())
		    && (xPosSelect     == ((PageSetupData) psDataIn).getXPosSelect())
		    && (yPosSelect     == ((PageSetupData) psDataIn).getYPosSelect())
		    && (units          == ((PageSetupData) psDataIn).getUnits())
		    && (autoRotate     == ((PageSetupData) psDataIn).getAutoRotate())
		    && (cieColor       == ((PageSetupData) psDataIn).getCIEColor())
		    && (lineScaleMode  == ((PageSetupData) psDataIn).getLineScaleMode())
		    && (pdfOptimize    == ((PageSetupData) psDataIn).getPDFOptimize())
		    && (useDefault     == ((PageSetupData) psDataIn).getUseDefault())
		    && (mirrorX        == ((PageSetupData) psDataIn).getMirrorX())
		    && (mirrorY        == ((PageSetupData) psDataIn).getMirrorY())
		    && colorData.equals(((PageSetupData) psDataIn).getColorData())
		) {
			return true;
		} else {
			return false;
		}

	} // end equals

	/**
	 * This method places a deep copy of this instance to
	   the passed instance passed in as a parameter.
	 *
	 * @param	psDataOut - the destination for the copy operation.
	 *
	 * @return void
	**/
	public void copyTo(PageSetupData psDataOut) {

		// Copying an instance onto itself does nothing.
		if (this == psDataOut) {
			return;
		}

		psDataOut.setMediaSize     ( mediaSize     ) ;
		psDataOut.setMediaType     ( mediaType     ) ;
		psDataOut.setMediaSource   ( mediaSrc      ) ;
		psDataOut.setFileFormat    ( fileFormat    ) ;
		psDataOut.setHalftone      ( halftone      ) ;
		psDataOut.setDescription   ( description   ) ;
		psDataOut.setScaling       ( scaling       ) ;
		psDataOut.setXPos          ( xPos          ) ;
		psDataOut.setYPos          ( yPos          ) ;
		psDataOut.setScalingSelect ( scalingSelect ) ;
		psDataOut.setRotation      ( rotation      ) ;
		psDataOut.setTitleBlock    ( titleBlock    ) ;
		psDataOut.setXPosSelect    ( xPosSelect    ) ;
		psDataOut.setYPosSelect    ( yPosSelect    ) ;
		psDataOut.setUnits         ( units         ) ;
		psDataOut.setCIEColor      ( cieColor      ) ;
		psDataOut.setLineScaleMode ( lineScaleMode ) ;
		psDataOut.setPDFOptimize   ( pdfOptimize   ) ;
		psDataOut.setAutoRotate    ( autoRotate    ) ;
		psDataOut.setUseDefault    ( useDefault    ) ;
		psDataOut.setMirrorX       ( mirrorX       ) ;
		psDataOut.setMirrorY       ( mirrorY       ) ;

		// Writes into the target's existing ColorData rather than replacing it, so the target must
		// already hold one, as every constructed instance does.
		colorData.copyTo(psDataOut.getColorData());

	} // end copyTo

	/**
	 * see TicketData abstract declaration
	**/
	public Object clone() {
		// Builds a fresh instance with factory defaults and copies every field over it;
		// super.clone is not called.
		PageSetupData retVal = new PageSetupData();
		copyTo(retVal);
		return retVal;
	}

	/////////////////////////////
	// PRIVATE HELPER METHODS  //
	/////////////////////////////

	private void   init() {
		// Created before resetFactoryDefaults runs, because the reset calls methods on colorData.
		colorData = new ColorData(DEFAULT_MEDIA_TYPE);
		resetFactoryDefaults();
	} // end init

	///////////////////////
	// VERSION HANDLING
	///////////////////////
	public int getSetupVersion() { return setupVersion; }
	/**
	 * Accepts only values from 1 to 9. Anything else throws an AppException naming the selected
	 * section, which load catches and rethrows at severity 3.
	 */
	private void setLegacySetupVersion(TaggedKeyword tk, int setupVersion)
																	   throws AppException
	{
		AppException localErrs = new AppException(5);
		if (setupVersion >= 1  &&  setupVersion < 10 ) {
			this.setupVersion = setupVersion; // this is truly noteworthy,
			// as it stores a setupVersion outside of the range of ACT
			// revision levels.
		} else {
			localErrs.appendMsg("Invalid version: " + setupVersion);
			localErrs.appendMsg("Legacy version must be from "
			               + 1
			               + " to "
			               + 9
			               +", inclusive.");
			localErrs.appendMsg("Section name: " + tk.getSelectedSectionName());
			throw localErrs;
		}
	}
	/**
	 * Accepts values from ACT_VERSION_MIN to ACT_VERSION inclusive, so a section written by store,
	 * which carries ACT_VERSION, always passes. Anything else throws with the bounds and the
	 * section name.
	 */
	public void setACTsetupVersion(TaggedKeyword tk, int setupVersion)
		throws AppException
	{
		AppException localErrs = new AppException(5);
		if (setupVersion >= ACT_VERSION_MIN  &&  setupVersion <= ACT_VERSION ) {
			this.setupVersion = setupVersion;
		} else {
			localErrs.appendMsg("");
			localErrs.appendMsg("Invalid version: " + setupVersion);
			localErrs.appendMsg("Version must be from "
			               + ACT_VERSION_MIN
			               + " to "
			               + ACT_VERSION
			               +", inclusive.");
			localErrs.appendMsg("Section name: " + tk.getSelectedSectionName());
			throw localErrs;
		}
	}

} // end PageSetupData
