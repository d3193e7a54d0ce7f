package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

public class PageCompData extends TicketData implements Cloneable, TktDefs
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
	private static final int DST3_PAGECOMP_VERSION = 1;

	/**
	 * Shared by every instance and read at reset time, so changing it affects later resets and
	 * legacy corrections, not objects already built.
	 */
	public static int defaultMediaSize = 105;

// Member Data

	private int pageCompVersion;
	private boolean scaleToFit;
	private int mediaSize;
	private int rotation;
	private int units;
	private double xPos;
	private double yPos;

//-------------------- static methods --------------------

	public static void setDefaultMediaSize(int newDefault)
	{
		defaultMediaSize = newDefault;
	}

// Constructors
	/**	PageCompData constructor
		Calls init to set the factory defaults
	*/
	public PageCompData()
	{
		init();
	}

	/**	Loads appropriate ticket data section from TaggedKeyword object into this object.
	 *
	 *	If the section is not found, the factory defaults are kept; an unsupported
	 *	section version throws an AppException.
	 */
	public void load(TaggedKeyword tk,
					 int iteration) throws AppException
	{
		AppException appException = new AppException(4);
		// Defaults are set before the section is looked up, so a missing section leaves a fully
		// defaulted object and returns without error.
		resetFactoryDefaults();

		selectTicketSection(tk, "PAGECOMP", iteration);

		// Matched by prefix; when the section is absent pageCompVersion keeps its previous value.
		if (!tk.getSelectedSectionName().startsWith("PAGECOMP")) return;

		int persistanceVersion = tk.getInteger("VERSION");

		// Accepts version 1 or anything from ACT_VERSION_MIN to ACT_VERSION inclusive; status is
		// set to -1 before the exception leaves.
		if (	(	persistanceVersion != DST3_PAGECOMP_VERSION )
			&&	(	(persistanceVersion < ACT_VERSION_MIN) ||
					(persistanceVersion > ACT_VERSION) ))
		{
			appException.appendMsg("Invalid version: " + persistanceVersion);
			appException.appendMsg("Version must be 1 or from " + ACT_VERSION_MIN + " to "
				+ ACT_VERSION + ", inclusive.");
			appException.appendMsg("Section name: " + tk.getSelectedSectionName());

			setStatus(-1);
			throw appException;
		}
		// Recorded only after the range check passes.
		pageCompVersion = persistanceVersion;

		this.loadACTpageCompSection(tk);
		appException.setSeverity(3);

		// if warnings from reading the sections...
		if (appException.getMsgCount() > 0)
			throw appException;
	}

private void loadACTpageCompSection(TaggedKeyword tk) throws AppException
{

	AppException exception = new AppException(3);

	scaleToFit = tk.getBoolean("PAGECOMPSCALE",false,exception);
	xPos = tk.getDouble("PAGECOMPPOSX",0.0,exception);
	yPos = tk.getDouble("PAGECOMPPOSY",0.0,exception);
	// A missing key falls back to the key of size 105, an unrecognised key to 105 itself; rotation
	// and units follow the same pattern with 0 and UNITS_INCHES.
	mediaSize = MenuMap.findTktDef(	tk.getText("PAGECOMPSIZE", MenuMap.findKey(105,MENU_MEDIA_SIZE), exception),
									MENU_MEDIA_SIZE,
									105,
									exception);
	rotation = MenuMap.findTktDef(	tk.getText("PAGECOMPROTATE", MenuMap.findKey(0,MENU_ROTATION), exception),
									MENU_ROTATION,
									0,
									exception);
	units = MenuMap.findTktDef(	tk.getText("PAGECOMPUNITS", MenuMap.findKey(UNITS_INCHES,MENU_UNITS), exception),
								MENU_UNITS,
								UNITS_INCHES,
								exception);
	// Problems are logged and mark the status -1 while the fields keep their fallbacks; the
	// exception is thrown only if severity has risen above the initial 3.
	if (exception.getMsgCount() > 0)
	{
		UtilLog.log(exception.getMsgVector());
		this.setStatus(-1);
		if (exception.getSeverity() > 3)
			throw exception;
	}
}

	/**	Writes this PageCompData object into a TaggedKeyword record.
		  @param tk is the TaggedKeyword object to write the section to
	*/
	public void store(TaggedKeyword tk,int iteration) throws AppException
	{
		String sectionName = sectionIteration("PAGECOMP",iteration);
		tk.createSection(sectionName);
		tk.selectSection(sectionName);

		// Always written as ACT_VERSION, so a section read as version 1 is saved in the current
		// format. Menu values are stored by key, not by number.
		tk.setInteger("VERSION", ACT_VERSION);
		tk.setDouble("PAGECOMPPOSX",xPos);
		tk.setDouble("PAGECOMPPOSY",yPos);
		tk.setBoolean("PAGECOMPSCALE",scaleToFit);
		tk.setText("PAGECOMPROTATE", MenuMap.findKey(rotation,MENU_ROTATION));
		tk.setText("PAGECOMPUNITS", MenuMap.findKey(units,MENU_UNITS));
		tk.setText("PAGECOMPSIZE", MenuMap.findKey(mediaSize,MENU_MEDIA_SIZE));
	}

	/**
	 * Only a size of 0 is replaced. Example: a setup size of 120 is adopted; a setup size of 3 or
	 * 401 gives defaultMediaSize.
	 */
	public void legacyMediaSizeCorrection(int setupMediaSize)
	{
		if (mediaSize == 0)
		{
			if (	setupMediaSize > 5 &&
					setupMediaSize < 401)
			{
				mediaSize = setupMediaSize;
			}
			else
			{
				mediaSize = defaultMediaSize;
			}
		}
	}


	/** Changes this objects information to factory default values.
	*/
	public void resetFactoryDefaults()
	{
		scaleToFit = false;
		mediaSize = defaultMediaSize;
		rotation = 0;
		units = UNITS_INCHES;
		xPos = 0.0;
		yPos = 0.0;
	}

	/** Compares content of this object's instance data against another PageCompData object.
		  @return true if contents are the same, false if they are not.
	*/
	public boolean equals(Object other)
	{
		// pageCompVersion is not compared; positions use ==, so a NaN position never matches and
		// 0.0 equals -0.0.
		if (this == other) return true;

		if (!(other instanceof PageCompData)) return false;

		if (scaleToFit == ((PageCompData)other).scaleToFit &&
			mediaSize == ((PageCompData)other).getMediaSize() &&
			rotation == ((PageCompData)other).getRotation() &&
			units == ((PageCompData)other).getUnits() &&
			xPos == ((PageCompData)other).getXPos() &&
			yPos == ((PageCompData)other).getYPos())
			return true;

		return false;
	}

	/** Copies this objects content (instance data) to another PageCompData object.
	*/
	public void copyTo(PageCompData other)
	{
		// Copying onto itself does nothing. pageCompVersion is not copied.
		if (this == other) return;

		other.setScaleToFit(scaleToFit);
		other.setMediaSize(mediaSize);
		other.setRotation(rotation);
		other.setUnits(units);
		other.setXPos(xPos);
		other.setYPos(yPos);
	}

	public Object clone()
	{
		// Built through the constructor, so the clone's pageCompVersion stays at its default of 0.
		PageCompData clone = new PageCompData();
		copyTo(clone);
		return clone;
	}

	// Getters and setters

	public boolean getScaleToFit()					{ return scaleToFit; }
	public void setScaleToFit(boolean state)		{ scaleToFit = state; }
	public double getXPos()							{ return xPos; }
	public void setXPos(double state)				{ xPos = state; }
	public double getYPos()							{ return yPos; }
	public void	setYPos(double state)				{ yPos = state; }
	public int getMediaSize()						{ return mediaSize; }
	public void	setMediaSize(int state)				{ mediaSize = state; }
	public int getRotation()						{ return rotation; }
	public void	setRotation(int state)				{ rotation = state; }
	public int getUnits()							{ return units; }
	public void	setUnits(int state)					{ units = state; }

	private void init()
	{
		resetFactoryDefaults();
	}

	public int getPageCompVersion() { return pageCompVersion; }
}
