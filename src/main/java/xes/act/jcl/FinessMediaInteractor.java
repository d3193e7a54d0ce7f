package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;

/**
 * Queries printer for Media information and writes data to 
 * a Vector of MediaEntry(s).
 */
public class FinessMediaInteractor extends FinessCmdInteractor 
	implements CancellableInteractor {
    /** The name and version for this class. */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";


    /**
    * Update media status for specified number of rolls and writes 
    * data to Vector of MediaEntry(s).
    */
    public void updateMedia(Connection connection, 
		int nRolls, 
		Vector mediaEntries)
        throws AppException {
		// A count of zero or less sends nothing and leaves mediaEntries unchanged.
		if (nRolls > 0) {	
			sendMediaCmd(connection, nRolls);
			if (isCancelled()) {
				return;
			}

			getMediaResponse(connection, nRolls, mediaEntries);
			if (isCancelled()) {
				return;
			}
		} else {
			if (spew != null) {
				System.err.println(
				"Invalid number or rolls specified, check INFO VARIABLES response");
			}
		}
    }
    
    
    /**
     * Send media status command(s) to printer.
     */
    private void sendMediaCmd(Connection connection, int nRolls)
        throws AppException {
		
		resetJobCtrlBuffer();
		// The PJL inquiries are wrapped between two Universal Exit Language sequences so the
		// printer treats them as one job-control block.
		jobCtrlBuffer.append("\u001b%-12345X @PJL\n");
	
		// Rolls are numbered from 1. The SIZE, TYPE, STAT order per roll must match the read order
		// in getMediaResponse.
		for (int j = 1; j <= nRolls; j++) {
			addInquireCommand(new StringBuffer("INROLL").append(j).append("SIZE").toString());
			addInquireCommand(new StringBuffer("INROLL").append(j).append("TYPE").toString());
			addInquireCommand(new StringBuffer("INROLL").append(j).append("STAT").toString());
		}
	
		jobCtrlBuffer.append("@PJL\n");
		jobCtrlBuffer.append("\u001b%-12345X");
    	
		try {
			sendJobCtrlCmds(connection);
		}
		catch (AppException ae) {
			ae.appendMsg("Error sending media data");
			throw ae;
		}
    }


    /**
     * Receives media status responses from the printer and writes
     * data to Vector of MediaEntry.
     */
    private void getMediaResponse(Connection connection,
		int nRolls,
		Vector list)
        throws AppException {
		// Three inquiries per roll, so 2 rolls expect 6 responses.
		int nResponses = 3 * nRolls;
		StringBuffer stringBuffer = new StringBuffer(500);

		try {
			recvJobCtrlResponse(connection, nResponses, stringBuffer);
		}
		catch (AppException ae) {
			ae.appendMsg("Error getting media data");
			throw ae;
		}

		// Request was cancelled while waiting for the response
		if (isCancelled()) {
			return;
		}

		String response = new String(stringBuffer);
		BufferedReader reader = new BufferedReader(new StringReader(response));
	
		try {
			String val;
			String echo;
			MediaEntry listEntry = null;

			// j counts loop passes and k is the 1-based roll number used in the echoed command
			// names.
			for (int j = 0, k = 1; j < nRolls; j++, k++) {
				// media width
				listEntry = new MediaEntry();
				// Each response is two lines: the echoed inquiry, then its value.
				val = reader.readLine();

				echo = new StringBuffer("INROLL").append(k).append("SIZE").toString();
				validateEcho(val, getInquireCommand(echo));

				val  = reader.readLine();
				// A missing value line ends parsing. Entries for earlier rolls stay in the list
				// and the current roll is dropped.
				if (val == null) {
					return;
				}
				listEntry.setWidth(val);

				// media type
				val = reader.readLine();
				echo = new StringBuffer("INROLL").append(k).append("TYPE").toString();
				validateEcho(val, getInquireCommand(echo));

				val = reader.readLine();
				if (val == null) {
					return;
				}
			
				// The type value is quoted, so the first text between quotes is kept; a value of
				// "BOND" becomes BOND, and an empty value becomes "".
				StringTokenizer tokenizer = new StringTokenizer(val, "\"");
				listEntry.setType(tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "");
			
				// media status
				val = reader.readLine();
				echo = new StringBuffer("INROLL").append(k).append("STAT").toString();
				validateEcho(val, getInquireCommand(echo));

				val = reader.readLine();
				if (val == null) {
					return;
				}
				listEntry.setStatus(val);

				// no media on this roll: clear width and type
				if (listEntry.getStatus().equals("NONE")) {
					listEntry.setWidth("");
					listEntry.setType(""); 
				}
				
				if (listEntry != null) {
					list.addElement(listEntry);
					listEntry = null;
				}
		
			} // end for loop
		
		} catch (IOException e) {
			AppException parseError = new AppException("Error parsing media data");
			parseError.logStackTrace(SOURCE_CODE_VERSION);
			throw parseError;
		} finally {
			jobCtrlBuffer = null;
		}
   	}


    /**
     * Gets notification from the job control interactor mediator
     * when user cancels request to retrieve media.
     */
    public void cancel(CancelEvent event) {
        // Let the inherited parent perform the actual cancel logic
        cancel();
    }

}
