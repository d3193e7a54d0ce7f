/*
 * Runs one printer status poll: it opens the connection, then queries configuration, queue, media
 * and printer status in that order, each through its own interactor. Each interactor is registered
 * as the cancel target just before its step, and a cancel seen after any step ends the poll
 * without reporting to the listener. On success the queue vector, media vector and status entry
 * reach the single registered listener in one event. A connection failure reports code -1 and any
 * other AppException reports -2, unless the poll was cancelled.
 */
package xes.act.jcl;

import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Sends a query to the printer and retrieves the current status, queue and media data
 * collecting it into entry vectors which are passed back to the registered
 * PrinterStatusListener when run() completes.  
 */
public class FinessPrinterStatusThread extends PrinterThread 				
		implements PrinterStatusProducer {
		
		private static final long serialVersionUID = 7526472295622777712L;
    /** The name and version for this class. */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    /**
     * Number of rolls found present, recounted on every poll from rolls 1 to 4, so it ranges from
     * 0 to 4.
     */
    private int nRolls = 0;
    /**
     * Holds one listener only; adding another replaces it, and with none set the results are
     * discarded.
     */
    private PrinterStatusListener listener = null;

    /**
     * Class constructor
     */
    public FinessPrinterStatusThread(Connection connection) {
		super(connection);
    }

    public void addPrinterStatusListener(PrinterStatusListener listener) {
		this.listener = listener;
    }

    public void removePrinterStatusListener() {
		listener = null;
    }

    /**
     * Get printer status.  
     */
	public void run() {
		FinessConfigInteractor configInteractor = new FinessConfigInteractor();
		FinessStatusInteractor statusInteractor = new FinessStatusInteractor();
		FinessQueueInteractor queueInteractor = new FinessQueueInteractor();
		FinessMediaInteractor mediaInteractor = new FinessMediaInteractor();

		// Each run builds new interactors, so one poll's cancel state lives on its own instances.
		printerStatus(configInteractor, statusInteractor, queueInteractor, mediaInteractor);
    }


    private void printerStatus(
		FinessConfigInteractor configInteractor,
		FinessStatusInteractor statusInteractor,
		FinessQueueInteractor queueInteractor,
		FinessMediaInteractor mediaInteractor) {
		try {
			statusSupport.fireReportStatus(new StatusBarEvent(this,
					UtilI18N.getText("Msg.ConnectingToPrinter")));
			statusSupport.fireEnable(new StatusBarEvent(this, true));
		
			openConnection(connection);

			addCancelListener(configInteractor);

			statusSupport.fireReportStatus(new StatusBarEvent(this,                                    
					UtilI18N.getText("Msg.QueueRequestSent")));                                             
			// Kept in a local until the status entry exists, because configuration is queried
			// first but the entry is built last.
			boolean powerSaver = configInteractor.updateConfig(connection);    
		  
			if (configInteractor.isCancelled()) {
				removeCancelListener(configInteractor);
				return;
			}

			addCancelListener(queueInteractor);
		
			Vector queueEntries = new Vector();
			// Get queue status from printer
			queueInteractor.updateQueue(connection, queueEntries);    
		  
			if (queueInteractor.isCancelled()) {
				removeCancelListener(queueInteractor);
			return;
			}

			addCancelListener(mediaInteractor);

			statusSupport.fireReportStatus(new StatusBarEvent(this,    
					UtilI18N.getText("Msg.MediaStatusSent")));            
			// get number of rolls to be retrieved from printer
			nRolls = 0;

			// Rolls are counted, not indexed: with two rolls present nRolls is 2 and updateMedia
			// then expects 6 responses (size, type and status per roll); with none, updateMedia
			// adds nothing.
			if (FinessConfigInteractor.hasRoll(1)) { 
				nRolls++; 
			}
			
			if (FinessConfigInteractor.hasRoll(2)) { 
				nRolls++; 
			}
			
			if (FinessConfigInteractor.hasRoll(3)) { 
				nRolls++; 
			}
			
			if (FinessConfigInteractor.hasRoll(4)) { 
				nRolls++; 
			}
			
			// The vector is sized to the roll count and is passed to the listener even when it
			// stays empty.
			Vector mediaEntries = new Vector(nRolls); 
			mediaInteractor.updateMedia(connection, nRolls, mediaEntries);

			if (mediaInteractor.isCancelled()) {
				removeCancelListener(mediaInteractor);
				return;
			}

			addCancelListener(statusInteractor);
			statusSupport.fireReportStatus(new StatusBarEvent(this,
					UtilI18N.getText("Msg.PrinterStatusSent")));

			PrinterStatusEntry printerStatusEntry = new PrinterStatusEntry();
			statusInteractor.updateStatus(connection, printerStatusEntry);
		
			printerStatusEntry.setPowerSaver(powerSaver);
		
			// The status interactor is deregistered before the cancel check, unlike the earlier
			// steps, which deregister only on cancel.
			removeCancelListener(statusInteractor);
		
			if (statusInteractor.isCancelled()) {
				return;
			}

			// pass entry vectors back to the listener
			fireReportPrinterStatus(new PrinterStatusEvent(this,                          
					queueEntries,                                          
					mediaEntries,                                          
					printerStatusEntry,                                    
					0)); 

			statusSupport.fireReportStatus(new StatusBarEvent(this,                                        
					UtilI18N.getText("Msg.PrinterStatusDone...Ready")));                                    

			closeConnection(connection);
		
		} catch (ConnectionException ce) {
			// Connection errors after a cancel are ignored
			if (!isCancelled()) {
				// The ConnectionException is replaced by a generic application error for logging.
				AppException ae = new AppException(CONNECTION_ERROR_MSG);
				ae.logStackTrace(SOURCE_CODE_VERSION);

				// report failure without entry vectors;
				// the code indicates a connect error
				fireReportPrinterStatus(new PrinterStatusEvent(this, -1));

				statusSupport.fireReportStatus(new StatusBarEvent(this,                                  
						UtilI18N.getText("Msg.PrinterStatusFailed...Ready")));                                                                                     
			}
			return;                                  
		} catch (AppException ae) {                                   
			statusSupport.fireReportStatus(new StatusBarEvent(this,                                      
					UtilI18N.getText("Msg.PrinterStatusFailed...")));                                     
		  
			// flushIS runs through the config interactor; its own failure is only logged, so the
			// close and the failure report still follow.
			try {   
				configInteractor.flushIS(connection);                                              
			} catch (AppException ae2) {	
				UtilLog.log(ae2.getMsgVector());
			}    
			
			closeConnection(connection);
			// After a user cancel, errors are treated as expected and produce no log or report.
			if (!isCancelled()) {
				ae.logStackTrace(SOURCE_CODE_VERSION);

				// report failure without entry vectors;
				// the code indicates a status error
				fireReportPrinterStatus(new PrinterStatusEvent(this, -2));
										
				statusSupport.fireReportStatus(new StatusBarEvent(this,                          
						UtilI18N.getText("Msg.PrinterStatusFailed...Ready")));                               
			}
		} finally {
			// Runs on every exit path, including the early cancel returns, so the status bar
			// enabled at the start is disabled again.
			statusSupport.fireEnable(new StatusBarEvent(this, false)); 
		}                                                                                        
    }

    private void fireReportPrinterStatus(xes.act.jcl.PrinterStatusEvent event) {
    	// Checked because removePrinterStatusListener can clear the listener while a poll runs.
    	if (listener != null) {
    		listener.reportPrinterStatus(event);
		}
	}
}
