package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;

/**
 * Queries printer for Queue information and writes data to 
 * a Vector of QueueEntry(s).
 */
public class FinessQueueInteractor extends FinessCmdInteractor 
	implements CancellableInteractor {
    /** The name and version for this class. */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";


    /**
     * Update job queue for status panel. 
     * Writes data to the Vector of QueueEntry(s).
     */
    public void updateQueue(Connection connection, Vector queueEntries)
        throws AppException { 
		// Send query to the printer
		sendQueueCmd(connection);
	
		if (isCancelled()) {
			return;
		}

		// Get query response
		getQueueResponse(connection, queueEntries);

		if (isCancelled()) {
			return;
		}
    }


    /**
     * Send queue status command to printer.
     */
    private void sendQueueCmd(Connection connection) throws AppException {
		resetJobCtrlBuffer(); 
		jobCtrlBuffer.append("\u001b%-12345X @PJL ");
		jobCtrlBuffer.append("INFO XESQUEUE\n");
		jobCtrlBuffer.append("@PJL\n");
		jobCtrlBuffer.append("\u001b%-12345X");
	
		try {
			sendJobCtrlCmds(connection);
		} 
		catch (AppException ae) {	
			ae.appendMsg(UtilI18N.getText("Msg.QueueSendFailure"));
			throw ae;
		}
    }


    /**
     * Receives status log responses for queue list and writes data
     * to Vector of QueueEntry(s).
     */
    private void getQueueResponse(Connection connection, Vector list)
        throws AppException {
		int nResponses = 1;
		StringBuffer stringBuffer = new StringBuffer(500);

		try {
			recvJobCtrlResponse(connection, nResponses, stringBuffer);
		} 
		catch (AppException ae) {	
			ae.appendMsg(UtilI18N.getText("Msg.QueueReceiveFailure"));
			throw ae;
		}

		// Request was cancelled while waiting for the response
		if (isCancelled()) {
			return;
		}

		String response = new String(stringBuffer);
		BufferedReader reader = new BufferedReader(new StringReader(response));
		PJLParser pjlParser = new PJLParser();

		try {
			String val;
			String echo;	
			QueueEntry listEntry = null; 

			val = reader.readLine(); 
			echo = getInfoCommand("INFO XESQUEUE"); 
			validateEcho(val, echo); 

			while ((val = reader.readLine()) != null) {
				if ((val = pjlParser.parse(val, "USERJOBID")) != null) {
				// create new queue list entry here
					listEntry = new QueueEntry();
					listEntry.setJobID(val);
				}	

				if (listEntry == null) continue;
			
				if ((val = pjlParser.parse(reader.readLine())) == null) {
					return;
				}
			
				listEntry.setJobName(val);

				if ((val = pjlParser.parse(reader.readLine())) == null) {
					return;
				}

				listEntry.setState(val);

				if ((val = pjlParser.parse(reader.readLine())) == null) {
					return;
				}

				listEntry.setPriority(val);

				if ((val = pjlParser.parse(reader.readLine())) == null) {
					return;
				}
			
				listEntry.setDataFormat(val);

				if ((val = pjlParser.parse(reader.readLine())) == null) {
					return;
				}
			
				listEntry.setSize(val);

				if ((val = pjlParser.parse(reader.readLine())) == null) {
					return;
				}
			
				listEntry.setPort(val);

				if ((val = pjlParser.parse(reader.readLine())) == null) {
					return;
				}
			
				listEntry.setOwner(val);

				if (listEntry != null) {
					list.addElement(listEntry);
					listEntry = null;
				}
			}
		
		} catch (IOException e) {
			AppException parseError = new AppException(UtilI18N.getText("Msg.QueueParseFailure"));
			parseError.logStackTrace(SOURCE_CODE_VERSION);
			throw parseError;
		} finally {
			jobCtrlBuffer = null; 
		}
    }


    /**
    * Gets notification from the job control interactor mediator
    * when user cancels request to retrieve queue list.
    */
    public void cancel(CancelEvent event) {
        // Let the inherited parent perform the actual cancel logic
        cancel();
    }

}
