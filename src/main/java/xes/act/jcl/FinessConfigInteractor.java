package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.act.device.Media;
import xes.act.device.PrinterIDParameters;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;

/**
Queries the printer for configuration data such as installed rolls
Specifically, it sends this commands as a job control string:<br>
<br><code>UELCMD + " " + PJLCMD + " INFO VARIABLES" + CR</code>
<br><code>PJLCMD + CR</code>
<br><code>UELCMD</code>
 */
public class FinessConfigInteractor extends FinessCmdInteractor
		implements CancellableInteractor {
private static final long serialVersionUID = 7526472295622777712L;

 private static final String SOURCE_CODE_VERSION = "$Revision: 1.9 $";

	private static StringBuffer configBuffer = null;

	/**
	 * Returns true if the printer has a roll at the selected location.
	 * @param roll  an integer of the ROLL requested (i.e. a value
	 *  of 3 will check for ROLL3)
	 * @return boolean whether or not the roll was found "installed"
	 */
	public static boolean hasRoll(int roll) {
		//Sample of line: INROLL1STAT = "BINSTACKERO"
		StringBuffer b = new StringBuffer("INROLL").
				append(roll).append("STAT");
		String r = b.toString();
		String s = null;

		if (configBuffer == null) {
			return true; //Default to true
		}

		s = configBuffer.toString();
		if (s.indexOf(r) == -1 ||
				s.indexOf(new StringBuffer(r).append(" = NONE").toString()) !=
				-1) {
			return false;
		}

		return true;
	}

	/**
	return whether the printer is configured to send file status notifications
	 */
	public static boolean hasMailBoxes() {
		//Sample of line: FTPPASSWORD = TRUE or FALSE
		if (configBuffer == null || configBuffer.indexOf("FTPPASSWORD") == -1) {
			return false;
		}

		BufferedReader reader = new BufferedReader(new StringReader(
				configBuffer.toString()));

		try {
			String val = reader.readLine();

			while (((val = reader.readLine().trim()) != null) &&
					(val.length() > 0)) {
				if (val.indexOf("FTPPASSWORD") != -1) {
					if (val.indexOf("TRUE") != -1) {
						return true;
					}

					break;
				}
			}
		} catch (Exception e) {
			//Absorb this exception; treat as no mailboxes.
			return false;
		}

		return false;
	}

	public static boolean isDynamicMediaSupported(String firmwareVersion) {
		if (firmwareVersion == null) {
			return false;
		}

		if (firmwareVersion.equals(PrinterIDParameters.UNKNOWN)) {
			return false;
		}

		if (isTenPlus(firmwareVersion)) {
			return true;
		}

		// If the version is less than 8.0 then it's not supported
		if (firmwareVersion.compareTo("8.0") < 0) {
			return false;
		}

		return true;
	}

	public static boolean isTenPlus(String firmwareVersion) {
		if (firmwareVersion == null) {
			return false;
		}

		if (firmwareVersion.equals(PrinterIDParameters.UNKNOWN)) {
			return false;
		}

		// Firmware versions 10.x, 11.x and 12.x
		if (firmwareVersion.startsWith("10.") ||
				firmwareVersion.startsWith("11.") ||
				firmwareVersion.startsWith("12.")) {
			return true;
		}

		return false;
	}

	private String modelName = PrinterIDParameters.UNKNOWN;
	private String firmwareVersion = PrinterIDParameters.UNKNOWN;
	private boolean spew = System.getProperty("app.spew") != null;

	/**
	Send the command and parse the response in a single step
	@param connection a connection already set up to the printer
	 */
	public boolean updateConfig(Connection connection) throws AppException {
		sendConfigCmd(connection);

		if (isCancelled()) {
			return false;
		}

		boolean powerSaver = getConfigResponse(connection);

		if (isCancelled()) {
			return false;
		}

		return powerSaver;
	} // updateConfig

	/**
	Send a command to the printer requesting environment data
	 */
	private void sendConfigCmd(Connection connection) throws AppException {
		resetJobCtrlBuffer();

		jobCtrlBuffer.append(UEL_CMD + " ");
		jobCtrlBuffer.append(PJL_PREFIX + " ");
		jobCtrlBuffer.append(XES_VARIABLES_CMD + CR);
		jobCtrlBuffer.append(PJL_PREFIX + CR);
		jobCtrlBuffer.append(UEL_CMD);

		try {
			sendJobCtrlCmds(connection);
		} catch (AppException ae) {
			ae.appendMsg("Error sending config data");

			throw ae;
		}
	} // sendConfigCmd

	/**
	Wait for and parse the response to a config query
	Assume the command has already been sent.
	@param connection a connection prepared to send the command to the printer
	 */
	private boolean getConfigResponse(Connection connection)
			throws AppException {
		boolean powerSaver = false;
		StringBuffer sb = new StringBuffer(65535);

		//  The response is long; it is kept in configBuffer so that
		//  hasRoll() and hasMailBoxes() can inspect it later.
		try {
			recvJobCtrlResponse(connection, 1,
					sb);
			configBuffer = sb;

			//Check to see if power saver is active
			if (sb.indexOf("ENGINESTATE = POWERSAVE") != -1 ||
					sb.indexOf("ENGINESTATE = EPS") != -1) {
				powerSaver = true;
			}
		} catch (AppException ae) {
			ae.appendMsg("Error getting config data");

			throw ae;
		}

		//  validate the response we've received from the printer
		try {
			BufferedReader reader = new BufferedReader(new StringReader(
					configBuffer.toString()));
			String val = reader.readLine();
			String echo = getInfoCommand(XES_VARIABLES_CMD);

			validateEcho(val, echo);
			//Don't really need to do anything with the rest of these lines...
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new AppException("IO Error validating printer config response", 4);
		}

		return powerSaver;
	} // getConfigResponse

	/**
	This sends a query to the printer assuming a connection is open
	Compose the @PJL command buffer and wait for a response
	@param connection an open io connection to the printer
	@throws AppException an error has occurred
	 */
	public PrinterIDEvent updatePrinterID(Connection connection)
			throws AppException {
		sendInfoIDCmd(connection);

		if (isCancelled()) {
			return null;
		}

		getInfoIDResponse(connection);

		if (isCancelled()) {
			return null;
		}

		Vector mediaTypes = null;

		if (isDynamicMediaSupported(firmwareVersion)) {
			if (spew) {
				System.err.println(
						"Retrieving list of supported media types");
			}
			mediaTypes = new Vector();
			sendMediaCmd(connection);
			getMediaResponse(connection, mediaTypes);
		}

		return new PrinterIDEvent(this, modelName, firmwareVersion, mediaTypes,
				0);
	} // updatePrinterID

	private void sendInfoIDCmd(Connection connection) throws AppException {
		resetJobCtrlBuffer();

		jobCtrlBuffer.append(UEL_CMD + " ");
		jobCtrlBuffer.append(PJL_PREFIX + " ");
		jobCtrlBuffer.append(XES_ID_CMD + CR);
		jobCtrlBuffer.append(PJL_PREFIX + CR);
		jobCtrlBuffer.append(UEL_CMD);

		try {
			sendJobCtrlCmds(connection);
		} catch (AppException ae) {
			ae.appendMsg("Error sending info ID data");

			throw ae;
		}
	} // sendInfoIDCmd

	private void getInfoIDResponse(Connection connection) throws AppException {
		StringBuffer sb = new StringBuffer(500);

		try {
			recvJobCtrlResponse(connection, 1,
					sb);
		} catch (AppException ae) {
			ae.appendMsg("Error getting info ID data");

			throw ae;
		}

		if (isCancelled()) {
			return;
		}

		BufferedReader reader = new BufferedReader(new StringReader(
				sb.toString()));

		try {

			// Read off the first line (echoes the command which has been sent)
			String val = reader.readLine(); // skip the command echo

			if( ( val = reader.readLine() ) == null){     // keep and inspect next line
				throw new AppException("Error parsing info ID data", 4);
			}

			int idx;

			// Expect a quoted "model version" line with an internal blank
			if( val.length() > 0     &&
				val.startsWith("\"") &&
				val.endsWith("\"")   &&
				(idx=val.lastIndexOf(" ")) > 0 ){

				modelName = val.substring(1, idx);
				firmwareVersion = val.substring(idx + 1, val.length() - 1);
			}
			else{                                       // is an error
				throw new AppException("Error parsing info ID data", 4);
			}
		} catch (IOException ioe) {
			AppException ae = new AppException("Error parsing info ID data", 4);

			ae.logStackTrace(SOURCE_CODE_VERSION);

			throw ae;
		}
	} // getInfoIDResponse

	/**
	Send a media query to the printer
	 */
	private void sendMediaCmd(Connection connection) throws AppException {
		// Attach the cmd to the job control strings
		resetJobCtrlBuffer();

		jobCtrlBuffer.append(UEL_CMD).append(" ").append(getInfoCommand(
				XES_MEDIA_CMD));
		jobCtrlBuffer.append(CR);
		jobCtrlBuffer.append(PJL_PREFIX).append(CR);
		jobCtrlBuffer.append(UEL_CMD);

		try {
			sendJobCtrlCmds(connection);
		} catch (AppException ae) {
			ae.appendMsg("Error sending " + XES_MEDIA_CMD + " PJL");

			throw ae;
		}
	} // sendMediaCmd

	/**
	Get the list of media types supported by the printer
	@param mediaList a Vector of 'Media' objects
	 */
	private void getMediaResponse(Connection connection, Vector mediaList)
			throws AppException {
		StringBuffer sb = new StringBuffer(5000);

		try {
			recvJobCtrlResponse(connection, 1,
					sb);
		} catch (AppException ae) {
			ae.appendMsg(
					"Error retrieving list of supported media types from printer");

			throw ae;
		}

		// Validate the data we got back from the printer
		try {
			BufferedReader reader = new BufferedReader(new StringReader(
					sb.toString()));
			String val = reader.readLine();
			String echo = getInfoCommand(XES_MEDIA_CMD);

			validateEcho(val, echo); // 1st line
			// one media entry per line until an empty line or end of data
			while ((val = reader.readLine()) != null) {
				val = val.trim();
				if (val.length() <= 0) {
					break;
				}

				Media media = new Media();
				StringTokenizer tokens = new StringTokenizer(val, "\t=");

				validateEcho(tokens.nextToken().trim(), "NAME");
				media.setKey(tokens.nextToken().trim()); //NAME value

				// skip nine keyword/value pairs
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();

				validateEcho(tokens.nextToken().trim(), "FRENCHNAME");
				media.setFr(tokens.nextToken().trim());
				validateEcho(tokens.nextToken().trim(), "ITALIANNAME");
				media.setIt(tokens.nextToken().trim());
				validateEcho(tokens.nextToken().trim(), "GERMANNAME");
				media.setDe(tokens.nextToken().trim());
				validateEcho(tokens.nextToken().trim(), "SPANISHNAME");
				media.setEs(tokens.nextToken().trim());
				validateEcho(tokens.nextToken().trim(), "PORTUGUESENAME");
				media.setPt_BR(tokens.nextToken().trim());

				// Supported color type depends on the printer model
				if (PrinterIDParameters.getColorAvailable(modelName) ==
						2) {
					media.addSupported(8);
				} else {
					media.addSupported(4);
				}
				mediaList.addElement(media);
			} // while more lines to read

		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new AppException("IO Error validating printer XESMEDIA response", 4);
		}
	} // getMediaResponse

	public void cancel(CancelEvent event) {
		cancel();
	}
} // FinessConfigInteractor
