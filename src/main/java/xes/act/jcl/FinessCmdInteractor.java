/*
 * Builds PJL job-control text for the printer: each add method appends one complete "@PJL ..."
 * line to the inherited jobCtrlBuffer, and subclasses such as FinessConfigInteractor reset that
 * buffer, fill it, send it and then check the reply. The static PJLMapFinder tables turn numeric
 * ticket option ids into PJL keywords and values, and the stamp and finishing builders use them.
 * validateEcho compares the first reply line with the command that was sent, using text from
 * getInfoCommand.
 */
package xes.act.jcl;

import xes.act.ticket.JobFinishingData;
import xes.act.ticket.RasterStamp;
import xes.act.ticket.TktDefs;
import xes.act.ticket.Units;
import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.TaggedKeywordIO;

/**
Each derived class of this base class implements a particular interaction
between the application and the printer to which the file is being sent.
 */
public abstract class FinessCmdInteractor extends CmdInteractor implements TktDefs {
 static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";


	// Control characters
	public static final String CR = "\n";
	public static final String FF = "\f";
	public static final String PJL_PREFIX = "@PJL";

	//
	//  Universal Exit Language
	//
	public static final String UEL_CMD = "\033%-12345X";

	//
	//  @PJL INFO ____  commands
	//
	public static final String XES_QUEUE_CMD = "INFO XESQUEUE";
	public static final String XES_ACCOUNTING_CMD = "INFO XESACCOUNTING";
	public static final String XES_CONFIG_CMD = "INFO CONFIG";
	public static final String XES_ID_CMD = "INFO ID";
	public static final String XES_MEDIA_CMD = "INFO XESMEDIA";
	public static final String XES_VARIABLES_CMD = "INFO VARIABLES";

	// @PJL SET commands
	// message format is: none, sent to printer
	public static final String SET_CMD = "SET";
	public static final String ENTER_CMD = "ENTER";
	public static final String LANG_CMD = "LANGUAGE";
	public static final String INQUIRE_CMD = "INQUIRE";
	public static final String DINQUIRE_CMD = "DINQUIRE";
	public static final String JOB_CMD = "JOB";
	public static final String NAME_CMD = "NAME";
	public static final String EOJ_CMD = "EOJ";

	public static final String XESCANCEL_CMD = "COMMENT XESCANCEL USERJOBID";
	public static final String XESCANCEL_NAME_CMD = "COMMENT XESCANCEL NAME";
	public static final String XESMEDIASET_CMD = "COMMENT XESMEDIASET ";
	public static final String XESJOBSET_CMD = "COMMENT XESJOBSET USERJOBID";
	public static final String XESJOBSET_NAME_CMD = "COMMENT XESJOBSET USERJOBID";
	public static final String XESNAME_CMD = "COMMENT XESNAME NAME";

	public static final String XES_SYS_STAT_CMD = "INFO XES_SYS_STAT";

	public static final String OWNER_CMD = "OWNER";
	public static final String PASSWORD_CMD = "PASSWORD";
	public static final String ACCTNUM_CMD = "ACCTNUM";
	public static final String SUBACCTNUM_CMD = "SUBACCTNUM";

	public static final String EQUITRAC_ACCTID_CMD = "ACCT_ACCTID";
	public static final String EQUITRAC_USERID_CMD = "ACCT_USERID";

	public static final String UNITS_CMD = "UNITS";
	public static final String DEFAULT_CMD = "DEFAULT";

	public void addInquireCommand(String variable) {
		jobCtrlBuffer.append(PJL_PREFIX + " ");
		jobCtrlBuffer.append(INQUIRE_CMD + " ");
		jobCtrlBuffer.append(variable + CR);
	}

	/**
	 * Unlike addInquireCommand, the result has no trailing CR and is not appended to the buffer,
	 * so it has the same shape as a reply line read with readLine.
	 */
	protected String getInquireCommand(String variable) {
		return PJL_PREFIX + " " + INQUIRE_CMD + " " + variable;
	}

	protected String getInfoCommand(String variable) {
		return PJL_PREFIX + " " + variable;
	}

	public void addDInquireCommand(String variable) {
		jobCtrlBuffer.append(PJL_PREFIX + " ");
		jobCtrlBuffer.append(DINQUIRE_CMD + " ");
		jobCtrlBuffer.append(variable + CR);
	}

	/**
	 * Emits RASTERSTAMPID first in every case, because an empty quoted ID is what the printer
	 * receives when no stamp applies.
	 */
	public void addStampPjl(RasterStamp stamp) {
		//stamp ID
		String stampIDVariable = new String("\"" +
			(stamp.getApplyStamp() ? stamp.getStamp() : "") + "\"");
		addSetCommand("RASTERSTAMPID", stampIDVariable);

		// Skip the rest of elems if no stamp ID specified:
		if (stampIDVariable.equals("\"\"")) {
			// With getApplyStamp() false, the ID is two quote characters and only that single SET
			// line is written.
			return;
		}

		// stamp scale - absolute or relative
		String scaleModeVariable = new String(stamp.getScalingSelect() ==
				4 ? "RELATIVE" : "ABSOLUTE");
		addSetCommand("RASTERSTAMPSCALEMODE", scaleModeVariable);

		// scaling factor
		addSetCommand("RASTERSTAMPSCALING", stamp.getScaling());

		// rotation
		addSetCommand("RASTERSTAMPROTATE", stamp.getRotation());

		// units used (needed for additional stamp parms)
		int units = stamp.getUnits();

		// X position
		int afcOptionId = stamp.getXPosSelect();
		String justificationValue;
		// Only JUSTIFY_ABSOLUTE positions pass through formatUnits. Any other option id is looked
		// up in justXMap, so id 3 yields RASTERSTAMPLOCX=CENTER.
		if (afcOptionId == JUSTIFY_ABSOLUTE) {
			double justAbsolute = stamp.getXPos();
			justificationValue = new String(formatUnits(justAbsolute, units));
		} else {
			justificationValue = new String(justXMap.getValue(afcOptionId));
		}
		addSetCommand("RASTERSTAMPLOCX", justificationValue);

		// Y position
		afcOptionId = stamp.getYPosSelect();
		if (afcOptionId == JUSTIFY_ABSOLUTE) {
			double justAbsolute = stamp.getYPos();
			justificationValue = new String(formatUnits(justAbsolute, units));
		} else {
			// Y uses its own table, where ids 2 to 4 map to TOP, CENTER and BOTTOM.
			justificationValue = new String(justYMap.getValue(afcOptionId));
		}
		addSetCommand("RASTERSTAMPLOCY", justificationValue);
	}

	protected void addJobFinishingPjl(JobFinishingData data) {
		try {
			String keyword = null;
			String program = null;
			String path = data.getFolderPath();
			int afcOptionID = data.getFolderMethod();

			// Both flags are set to the failure state before any work, so every AppException path
			// leaves GFI false and bypass true. Only a fully successful version 1.0 or later run
			// clears bypass and sets GFI.
			data.setGFI(false);
			data.setBypass(true);

			if (path == null || path.equals("")) {
				throw new AppException();
			}
			TaggedKeyword tk = new TaggedKeyword();
			TaggedKeywordIO tkio = new TaggedKeywordIO();

			// The file at path is read as tagged keyword data. Version and the program name for
			// the chosen option are read from its "Finisher" section. For example, option 3 reads
			// key "Program3".
			tkio.load(path, tk);
			tk.selectSection("Finisher");

			double version = tk.getDouble("Version");
			StringBuffer sb = new StringBuffer("Program").append(afcOptionID);

			// Check to see if we need to bypass the Finisher.
			// Get the program name at index afcOptionID.
			program = tk.getText(sb.toString());
			// The program name is matched against four spellings of "bypass", and a match goes to
			// the catch block like any other failure.
			if (program.indexOf("BYPASS") != -1 ||
					program.indexOf("ByPass") != -1 ||
					program.indexOf("Bypass") != -1 ||
					program.indexOf("bypass") != -1) {
				throw new AppException("BYPASS the Finisher");
			}

			sb = new StringBuffer("\"").append(program).append("\"");
			// Versions below 1.0 get FOLDER_GERA with the bare program name. Later versions get
			// FINISHPROGID with the name in quotes. For example, version 0.9 with FOLD190 writes
			// "@PJL SET FOLDER_GERA=FOLD190".
			keyword = (version < 1.0) ? "FOLDER_GERA" : "FINISHPROGID";
			addSetCommand(keyword, (version < 1.0) ? program : sb.toString());
			data.setBypass(false);

			if (version >= 1.0) {
				String tab = (data.getTab()) ? "TABSON" : "TABSOFF";
				addSetCommand("FINISHTABS", tab);
				String punch = (data.getPunch()) ? "PUNCHON" : "PUNCHOFF";
				addSetCommand("FINISHPUNCH", punch);
				String margin = (data.getMargin()) ? "USEPROGRAM" : "MARGINSOFF";
				addSetCommand("FINISHMARGINS", margin);
				String cross = (data.getCrossFold()) ? "USEPROGRAM" :
						"CROSSFOLDOFF";
				addSetCommand("FINISHCROSSFOLD", cross);
				// The sort bin id goes through sortDF, so bin 5 writes FINISHBIN=BIN_5 and 0
				// writes FINISHBIN=DONTCARE.
				afcOptionID = data.getSortBin();
				addSetCommand(sortDF.getKeyword(),
						sortDF.getValue(afcOptionID));
				data.setGFI(true);
			}
		} catch (AppException e) {
			// Got an AppException.
			// i.e. bad ticket, invalid ini file, etc.
			// Reset to bypass.
			int afcOptionID = 0;

			// Looks up id 0, which foldingList pairs with FOLD_BYPASS, under the FOLDER_GERA
			// keyword. Any SET lines added before the exception stay in the buffer ahead of these
			// two.
			addSetCommand(foldingMap.getKeyword(),
					foldingMap.getValue(afcOptionID));
			StringBuffer b = new StringBuffer("\"").append("BYPASS").
					append("\"");
			addSetCommand("FINISHPROGID", b.toString());
		}
	}

	// @PJL SET variable=value
	public void addSetCommand(String variable, String value) {
		// Each line has the form "@PJL SET variable=value" and ends with CR, which holds a line
		// feed rather than a carriage return.
		jobCtrlBuffer.append(PJL_PREFIX + " ");
		jobCtrlBuffer.append(SET_CMD + " ");
		jobCtrlBuffer.append(variable + "=" + value + CR);
	}

	//@PJL SET FN1 = n
	public void addSetCommand(String variable, int value) {
		jobCtrlBuffer.append(PJL_PREFIX + " ");
		jobCtrlBuffer.append(SET_CMD + " ");
		// Integer.toString gives plain decimal text, so a rotation of 90 becomes
		// "RASTERSTAMPROTATE=90".
		jobCtrlBuffer.append(variable + "=" + Integer.toString(value) + CR);
	}

	//@PJL SET FN1 = n
	public void addSetCommand(String variable, double value) {
		jobCtrlBuffer.append(PJL_PREFIX + " ");
		jobCtrlBuffer.append(SET_CMD + " ");
		// Double.toString always includes a decimal part, so a scaling of 2 is sent as "2.0".
		jobCtrlBuffer.append(variable + "=" + Double.toString(value) + CR);
	}

	public void addOnOffCommand(String variable, boolean bOn) {
		// Send PJL SET ON/OFF commands
		addSetCommand(variable, bOn ? "ON" : "OFF");
	}

	public void addDefaultCommand(String variable, boolean bOn) {
		// Send PJL DEFAULT ON/OFF commands
		String value = bOn ? "ON" : "OFF";

		// Same layout as addOnOffCommand except that the verb is DEFAULT instead of SET.
		jobCtrlBuffer.append(PJL_PREFIX + " ");
		jobCtrlBuffer.append(DEFAULT_CMD + " ");
		jobCtrlBuffer.append(variable + "=" + value + CR);
	}

	// Converts unit type 0 positions to unit type 1 before formatting
	public String formatUnits(double absPos, int units) {
		// Only unit code 0 is converted to inches. Every other code is printed unchanged, so 2.5
		// with units 1 gives "2.5".
		if (units == 0) {
			absPos = Units.convertUnits(absPos, 0, UNITS_INCHES);
		}
		return (new Double(absPos)).toString();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// maps
	public static PJLMapValue[] foldingList = {
		new PJLMapValue(0, "FOLD_BYPASS"),
		new PJLMapValue(1, "FOLD_190_MARGIN"),
		new PJLMapValue(2, "FOLD_190"),
		new PJLMapValue(3, "FOLD_210"),
		new PJLMapValue(4, "FOLD_ANSI_A"),
		new PJLMapValue(5, "FOLD_ARCH_A"),
		new PJLMapValue(6, "FOLD_7HALFX11"),
		new PJLMapValue(7, "FOLD_7HALFX11_MARGIN")
	};

	/**
	 * Option id 0 (FOLD_BYPASS) is also the fallback value written by addJobFinishingPjl.
	 */
	public static PJLMapFinder foldingMap = new PJLMapFinder("FOLDER_GERA",
			foldingList);

	/**
	 * Ids 4 and 7 both map to TIFF6, and ids 9 and 10 both map to POSTSCRIPT.
	 */
	public static PJLMapValue[] dataFormatList = {
		new PJLMapValue(0, "AUTO"),
		new PJLMapValue(1, "CALCOMP"),
		new PJLMapValue(2, "CALS1"),
		new PJLMapValue(3, "CALS2"),
		new PJLMapValue(4, "TIFF6"),
		new PJLMapValue(5, "HPGL758X"),
		new PJLMapValue(6, "HPGL2"),
		new PJLMapValue(7, "TIFF6"),
		new PJLMapValue(8, "CGM"),
		new PJLMapValue(9, "POSTSCRIPT"),
		new PJLMapValue(10, "POSTSCRIPT"),
		new PJLMapValue(11, "JPEG")
	};

	/**
	 * Its keyword is empty, unlike the folding, media and justification finders.
	 */
	public static PJLMapFinder dataFormatMap = new PJLMapFinder("",
			dataFormatList);

	public static PJLMapValue[] mediaSourceList = {
		new PJLMapValue(0, "AUTO"),
		new PJLMapValue(1, "ROLL1"),
		new PJLMapValue(2, "ROLL2"),
		new PJLMapValue(3, "ROLL3"),
		new PJLMapValue(4, "ROLL4"),
		new PJLMapValue(5, "MANUAL_FD")
	};

	public static PJLMapFinder mediaSourceMap = new PJLMapFinder("MEDIASOURCE",
			mediaSourceList);

	/**
	 * Ids start at 2, so the stamp X selection ids below 2 have no entry here.
	 */
	public static PJLMapValue[] justXList = {
		new PJLMapValue(2, "LEFT"),
		new PJLMapValue(3, "CENTER"),
		new PJLMapValue(4, "RIGHT"),
		new PJLMapValue(5, "LEADING"),
		new PJLMapValue(6, "TRAILING")
	};

	public static PJLMapFinder justXMap = new PJLMapFinder("JUSTIFYX",
			justXList);

	public static PJLMapValue[] justYList = {
		new PJLMapValue(2, "TOP"),
		new PJLMapValue(3, "CENTER"),
		new PJLMapValue(4, "BOTTOM")
	};

	public static PJLMapFinder justYMap = new PJLMapFinder("JUSTIFYY",
			justYList);

	/**
	 * Id 0 means DONTCARE, and ids 1 to 13 name output bins 1 to 13.
	 */
	private static PJLMapValue[] sortListDF = {
		new PJLMapValue(0, "DONTCARE"),
		new PJLMapValue(1, "BIN_1"),
		new PJLMapValue(2, "BIN_2"),
		new PJLMapValue(3, "BIN_3"),
		new PJLMapValue(4, "BIN_4"),
		new PJLMapValue(5, "BIN_5"),
		new PJLMapValue(6, "BIN_6"),
		new PJLMapValue(7, "BIN_7"),
		new PJLMapValue(8, "BIN_8"),
		new PJLMapValue(9, "BIN_9"),
		new PJLMapValue(10, "BIN_10"),
		new PJLMapValue(11, "BIN_11"),
		new PJLMapValue(12, "BIN_12"),
		new PJLMapValue(13, "BIN_13")
	};

	public static PJLMapFinder sortDF = new PJLMapFinder("FINISHBIN",
			sortListDF);

	/**
	 * The ids here are bit values (16, 8, 2, 4) rather than a running count.
	 */
	private static PJLMapValue[] tbListDF = {
		new PJLMapValue(0, "DONTCARE"),
		new PJLMapValue(16, "UPPERLEFT"),
		new PJLMapValue(8, "UPPERRIGHT"),
		new PJLMapValue(2, "LOWERLEFT"),
		new PJLMapValue(4, "LOWERRIGHT")
	};

	public static PJLMapFinder titleDF = new PJLMapFinder("TITLEBLOCK",
			tbListDF);

	private static PJLMapValue[] collateList = {
		new PJLMapValue(0, "OFF"),
		new PJLMapValue(1, "FORWARD"),
		new PJLMapValue(2, "REVERSE")
	};

	public static PJLMapFinder collateMap = new PJLMapFinder("",
			collateList); // no keyword

	// /////////////////////////////////////////////////////////////////////////////////////
	protected void validateEcho(String recvd, String expected)
			throws AppException {
		// A reply may arrive with a leading form feed, so both the exact command and FF plus
		// command are accepted.
		String expectedFF = new StringBuffer().append(FF).append(expected).
				toString();

		// A null on either side fails the same way as a mismatch: it throws an AppException with
		// code 4.
		if (recvd == null || expected == null ||
				(!recvd.equals(expected) && !recvd.equals(expectedFF))) {
			// Expected and received text are written to standard error only when spew is non-null.
			// The exception is thrown either way.
			if (spew != null) {
				System.err.print("Expected = ");
				System.err.println(expected);
				System.err.print("Received = ");
				System.err.println(recvd);
			}

			throw new AppException("Unexpected response received from printer", 4);
		}
	} // validateEcho
} // FinessCmdInteractor
