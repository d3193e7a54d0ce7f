/*
 * Runs a print job on a background thread. It opens the connection and sends a begin-document-set
 * command. Then, for each document in print order, it sends begin-document, the file contents and
 * end-document. Finally it either ends the set or cancels the job by name, and closes the
 * connection. A fixed pause follows each protocol step, and a failed step reports a status message
 * and a log entry, closes the connection and stops. Status, log and progress events reach
 * registered listeners through three support objects, and progress from each per-file sender is
 * relayed through this object's own ProgressListener methods.
 */
package xes.act.jcl;

import java.io.File;

import xes.act.device.PrinterDefinition;
import xes.act.docset.DocSetData;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.PageCompData;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableRunnable;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.LogEvent;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.LogProducer;
import xes.javalib.window.event.LogProducerSupport;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.ProgressProducer;
import xes.javalib.window.event.ProgressProducerSupport;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducer;
import xes.javalib.window.event.StatusBarProducerSupport;

public class FinessSubmitJobInteractor extends CancellableThread
    implements CancellableRunnable, StatusBarProducer, LogProducer, ProgressListener, 
    ProgressProducer {
  private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

  //===========
  // Fields
  private ProgressProducerSupport progressSupport = null;
  private StatusBarProducerSupport statusBarSupport = null;
  private LogProducerSupport logSupport = null;

  private DocSetData docSet = null;
  private Connection connection = null;
  private JobPrintTicket ticket = null;
  /**
   * Sender for the document now being transmitted. It is reset to null at the start of each
   * document, so cancel() only reaches the one in flight.
   */
  private SendFileInteractor sendFile = null;
  /**
   * Scratch values used only while the constructor sums the file sizes.
   */
  private String name = null;
  private File file = null;
  /**
   * Sum of the byte lengths of every document file, handed to each sender that run() creates. A
   * file that does not exist adds 0, because File.length returns 0 for it.
   */
  private long jobSize = 0L;


  //===========
  // Constructors
  public FinessSubmitJobInteractor(DocSetData docSet,
                                   Connection connection) {

    super();

    this.docSet = docSet;
    this.connection = connection;
    // The ticket is read once here. For orientation plots, run() replaces it with a modified
    // clone, so the docSet's own ticket keeps its values.
    ticket = docSet.getJobPrintTicket();

    progressSupport = new ProgressProducerSupport(this);
    statusBarSupport = new StatusBarProducerSupport(this);
    logSupport = new LogProducerSupport(this);

    //compute the size of the job
    for (int i = 0; i < docSet.getDocumentCount(); i++) {
      name = docSet.getDocumentName(i);
      file = new File(name);
      jobSize += file.length();
    }
  }


  //=======
  // Accessor Methods
  // Instance
  /**
   * Get the DocSetData
   */
  public DocSetData getDocSet() {
    return docSet;
  }

  //===========
  // Event Model
  //.From ProgressProducer
  public void addProgressListener(ProgressListener listener) {
    progressSupport.addProgressListener(listener);
  }
  public void removeProgressListener(ProgressListener listener) {
    progressSupport.removeProgressListener(listener);
  }
  //.From StatusBarProducer
  public void addStatusBarListener(StatusBarListener listener) {
    statusBarSupport.addStatusBarListener(listener);
  }
  public void removeStatusBarListener(StatusBarListener listener) {
    statusBarSupport.removeStatusBarListener(listener);
  }
  //.From LogProducer
  public void addLogListener(LogListener listener) {
    logSupport.addLogListener(listener);
  }
  public void removeLogListener(LogListener listener) {
    logSupport.removeLogListener(listener);
  }


  //===========
  // Threading
  //.From CancellableRunnable
  public void terminate() {
  }
  public void cancel() {
    // Only the sender of the current document is cancelled. Before the first sender is created, or
    // while none is set, this does nothing.
    if (sendFile != null) {
      sendFile.cancel(new CancelEvent(this));
    }
  }
  public void close() {
  }
  /**
   * Sleep for the given delay; false if interrupted.
   */
  private boolean wait(int delay) {
    try {
      // Pauses for delay milliseconds. An interruption ends the pause early and returns false.
      sleep(delay);
    } catch (InterruptedException e) {
      return false;
    }
    return true;
  }

  //===========
  // Helper Methods
  private void sendStatus( String status,
                           boolean enableCancel ) {

    StatusBarEvent event = new StatusBarEvent(this, false, status);
    // The flag becomes the event's enabled state: true while the job is still running, false on
    // every final or failure message.
    event.setEnabled(enableCancel);
    statusBarSupport.fireReportStatus(event);
    statusBarSupport.fireReportSupportStatus(event);
    statusBarSupport.fireEnable(event);
  }

  //===========
  // Implementation for the "Runnable" interface

  /**
   * Executes the FINESS protocol.
   * Invoked by the Thread object after start().
   */
  public void run() {

    // Fixed pause in milliseconds after each protocol step.
    int delay = 333;
    // Any request type other than a regular job prints a single document, whose index is the
    // request type value itself (see the loop bounds below).
    boolean isOrientationPlot =
        (docSet.getPrintRequestType() != DocSetData.REGULAR_PRINT_JOB);
    String lastMsg = UtilI18N.getText("Msg.Submitting...");

    //.Open connection to transmission medium
    sendStatus(UtilI18N.getText("Msg.ConnectingToPrinter"), true);
    try {
      connection.open();
      wait(delay);
      if (connection.isCancelledAction()) {
        sendStatus(UtilI18N.getText("Cancelled...Ready"), false);
        // The action was cancelled after opening, and this path returns without calling
        // closeConnection.
        jobProgressChange(new ProgressEvent(this, -1, 0));
        return;
      }
    } catch (ConnectionException ioExp) {
      if (!isCancelled()) {
        UtilLog.log(ioExp.getMsgVector());
        sendStatus(UtilI18N.getText("Msg.PrinterConnectFailure"), false);
        logSupport.fireLog(new LogEvent(this,
                                        UtilI18N.getText("Msg.PrinterConnectFailure")));
      } else {
        sendStatus(UtilI18N.getText("Cancelled...Ready"), false);
      }

      // A failed open never reaches closeConnection, so this path sends the closing progress event
      // itself.
      jobProgressChange(new ProgressEvent(this, -1, 0));
      return;
    }

    //.Begin the job.
    FinessBeginDSInteractor beginDocSet = new FinessBeginDSInteractor();
    PrinterDefinition printerDef = docSet.getPrinterDefinition();

    if (isOrientationPlot) {
      // The ticket is cloned before its defaults are reset, so the ticket held by docSet is not
      // changed.
      ticket = (JobPrintTicket) ticket.clone();
      ticket.resetOrientationPlotDefaults();
    }

    try {
      beginDocSet.sendBeginDocSet(connection, ticket, printerDef);
      wait(delay);
    } catch (AppException bdsAppExp) {

      sendStatus(UtilI18N.getText("Msg.PrinterConnectFailure"), false);
      logSupport.fireLog(new LogEvent(this, bdsAppExp.getMsg(0)));

      closeConnection();
      return;
    }

    //.Create other interactor objects, and prepare for print order
    FinessBeginDocInteractor beginDoc = new FinessBeginDocInteractor();
    FinessEndDocInteractor endDoc = new FinessEndDocInteractor();

    boolean printInReverse =
        ticket.getJobFinishingData().getPrintReverse();

    // Loop bounds are [0, count) for a regular job. For an orientation plot with request type 2,
    // beginning is 2 and ending is 3, giving a single pass.
    int beginning = 0;           //for loop
    int ending = docSet.getDocumentCount();   //for loop
    if (isOrientationPlot) {
      beginning = docSet.getPrintRequestType();
      ending = beginning + 1;
    }

    // index counts passes and drives progress, while fileIndex picks the document. With 3
    // documents in reverse, fileIndex goes 2, 1, 0 while index goes 0, 1, 2, and progress reports
    // 1, 2, 3.
    int fileIndex = beginning;   //print order starts at first file
    if (printInReverse) {
      fileIndex = ending - 1;
    }

    //.Send each document in print order
    for (int index = beginning; index < ending; index++) {

      //.Hook to stop after current action - otherwise generate new interactor
      if (isCancelled()) {
        // Cancellation is checked only between documents. After the loop, a cancel-job command is
        // then sent instead of ending the set.
        break;
      }

      //.Create a send file interactor
      try {
        // Each step appends one more dot to the submitting message, so the status text grows as
        // the job advances.
        lastMsg = (new StringBuffer(lastMsg)).append(".").toString();
        sendStatus( lastMsg, true );

        sendFile = null;
        String hot = System.getProperty("app.hot");

        // When app.hot is "true", a document whose file does not exist is skipped. sendFile stays
        // null, so no commands are sent for it, but fileIndex still advances.
        if (hot != null && hot.equals("true")) {
          if ((new File(docSet.getDocumentName(fileIndex))).exists()) {
            sendFile =
                SendFileFactory.create(docSet.getDocumentName(fileIndex),
                                       jobSize);
          }
        } else {
          sendFile =
              SendFileFactory.create(docSet.getDocumentName(fileIndex),
                                     jobSize);
        }
        wait(delay);
      } catch (AppException sendFileExp) {

        sendStatus(UtilI18N.getText("Msg.CommSendJCLerror"), false);

        logSupport.fireLog(new LogEvent(this, sendFileExp.getMsg(0)));

        //.Clean up and quit
        closeConnection();
        return;
      }

      //.If we have a valid send file interactor then proceed...
      if (sendFile != null) {

        //.Hook up progress and monitor the sending
        sendFile.addProgressListener(this);

        lastMsg = (new StringBuffer(lastMsg)).append(".").toString();
        sendStatus(lastMsg, true);

        DocPrintTicket dpt = null;
        // The document ticket is cloned, so setting its page data and resetting orientation-plot
        // defaults leave the docSet copy unchanged.
        dpt = (DocPrintTicket) docSet.getDocumentTicket(fileIndex).clone();

        PageCompData pageComp = 
            docSet.getDocumentPageComp(fileIndex);
        dpt.setPageCompData(pageComp);

        if (isOrientationPlot) {
          dpt.resetOrientationPlotDefaults();
          if (System.getProperty("spew") != null) {
            System.err.println(
                (new StringBuffer("orientation plot of "))
                .append(docSet.getDocumentName(fileIndex)).toString());
          }
        }


        try {
          beginDoc.sendBeginDocument(connection,
                                     docSet.getDocumentName(fileIndex), dpt, ticket,
                                     sendFile.getType(),
                                     printerDef);
          wait(delay);
        } catch (AppException bdAppExp) {

          sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);
          logSupport.fireLog(new LogEvent(this, bdAppExp.getMsg(0)));

          //.Try and clean up and quit
          closeConnection();
          return;
        }

        try {
          sendFile.sendFile(connection, 
                            docSet.getDocumentName(fileIndex));
          wait(delay);
        } catch (AppException sfAppExp) {
          sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);
          logSupport.fireLog(new LogEvent(this, sfAppExp.getMsg(0)));

          //.Try and clean up and quit
          closeConnection();
          return;
        }

        try {
          endDoc.sendEndDocument(connection, docSet.getDocumentTicket(fileIndex),
                                 sendFile.getType());
          wait(delay);
        } catch (AppException edAppExp) {

          sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);

          logSupport.fireLog(new LogEvent(this, edAppExp.getMsg(0)));

          //.Clean up and quit
          closeConnection();
          return;
        }

        // Both job and file progress are set to the number of passes completed so far.
        jobProgressChange(new ProgressEvent(this, index + 1, 0));
        fileProgressChange(new ProgressEvent(this, index + 1, 0));
      }

      //.Which way do we step?
      if (printInReverse) {    //the state representing reverse print
        fileIndex--;
      } else {
        fileIndex++;
      }
    }

    //.Either end the document set or cancel it
    if (isCancelled()) {
      FinessCancelJobInteractor cancelJob = new FinessCancelJobInteractor();
      try {

        sendStatus(UtilI18N.getText("Msg.CancellingPrintJob"), false);

        // The job is cancelled by the name taken from the job ticket's setup data.
        cancelJob.sendCancelJobWithName(connection, ticket.getJobSetupData().getName());
        wait(delay);
      } catch (AppException cancelAppExp) {

        sendStatus(UtilI18N.getText("Msg.CancelJobFailed"), false);

        logSupport.fireLog(new LogEvent(this, cancelAppExp.getMsg(0)));

        //.Clean up and quit
        closeConnection();
        return;
      }
    } else {
      FinessEndDocSetInteractor endDocSet = new FinessEndDocSetInteractor();
      try {

        lastMsg = (new StringBuffer(lastMsg)).append(".").toString();
        sendStatus(lastMsg, true);

        endDocSet.sendEndDocSet(connection);
        wait(delay);
      } catch (AppException edsAppExp) {
        // Unlike the other failures, this one does not return early, so the shared closeConnection
        // below still runs.
        sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);
        logSupport.fireLog(new LogEvent(this, edsAppExp.getMsg(0)));
      }
    }

    //.Clean up and quit
    closeConnection();
  }


  // Helper methods
  private void closeConnection() {
    try {
      // Closing is attempted once. Success reports Ready; failure reports and logs the disconnect
      // error.
      connection.close();
      sendStatus(UtilI18N.getText("Ready"), false);
    } catch (ConnectionException closeIOExp) {

      sendStatus(UtilI18N.getText("Msg.DisconnectFailure"), false);

      logSupport.fireLog(new LogEvent(this, closeIOExp.getMsg(0)));
    }
    // Sent whether or not closing succeeded. It is the same -1 job progress event that the early
    // exits of run() send.
    jobProgressChange(new ProgressEvent(this, -1, 0));
  }


  //===========
  // Progress Model
  //.From ProgressListener
  public void jobBoundsChange(ProgressEvent e) {
    // This object is added as a progress listener on each sender, so these four methods pass that
    // sender's bound and progress changes on to this object's own listeners.
    progressSupport.fireJobBoundsChange(e);
  }
  public void fileBoundsChange(ProgressEvent e) {
    progressSupport.fireFileBoundsChange(e);
  }
  public void jobProgressChange(ProgressEvent e) {
    progressSupport.fireJobProgressChange(e);
  }
  public void fileProgressChange(ProgressEvent e) {
    progressSupport.fireFileProgressChange(e);
  }
}
