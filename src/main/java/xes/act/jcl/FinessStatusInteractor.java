package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;

/**
 * This class sends a query status command to the printer using FINESS 
 * protocol and parses the status response.
 *
 * @version $Revision: 1.3 $
 */
public class FinessStatusInteractor
    extends FinessCmdInteractor
    implements CancellableInteractor {

  private static final String SOURCE_CODE_VERSION =
      "$Revision: 1.3 $";

  //===========
  // Constructors
  //.Inherits FinessCmdInteractor

  //===========
  // Public Methods
  /**
   * Send state command to printer, await status response
   * and save the results.
   *
   * @param connection          the connection object
   * @param printerStatusEntry  the entry loaded with the printer's status
   * @throws AppException upon errors, msg built from source
   */
  public void updateStatus(Connection connection,
                           PrinterStatusEntry printerStatusEntry)
      throws AppException {

    //send the command
    sendStatusCmd(connection);
    if (isCancelled()) {
      return;
    }

    //receive the response
    getStatusResponse(connection, printerStatusEntry);
    if (isCancelled()) {
      return;
    }
  }

  //===========
  // Helper Methods
  //.private
  /**
   * Send the FINESS Status job.
   *
   * @param connection   the connection object
   * @throws AppException   upon errors, msg built from source
   */
  private void sendStatusCmd(Connection connection)
      throws AppException {

    resetJobCtrlBuffer();
    jobCtrlBuffer.append("\u001b%-12345X @PJL ");
    jobCtrlBuffer.append("INFO XES_SYS_STAT\n");
    jobCtrlBuffer.append("@PJL\n");
    jobCtrlBuffer.append("\u001b%-12345X");
    // send to printer
    try {
      sendJobCtrlCmds(connection);
    } catch (AppException ae) {
      ae.appendMsg(UtilI18N.getText("Msg.PrinterStatusSendFailure"));
      throw ae;
    }
  }

  /**
   * Get the status response.
   *
   * @param connection          the connection object
   * @param printerStatusEntry  the entry to fill from the response
   * @throws AppException   upon errors, msg built from source
   */
  private void getStatusResponse(Connection connection, 
          PrinterStatusEntry printerStatusEntry)
      throws AppException {

    int nResponses = 1;
    StringBuffer stringBuffer = new StringBuffer(500);

    try {
      recvJobCtrlResponse(connection, nResponses, stringBuffer);
    } catch (AppException ae) {
      ae.appendMsg(UtilI18N.getText("Msg.PrinterStatusReceiveFailure"));
      throw ae;
    }
    if (isCancelled()) {
      return;
    }

    String string = new String(stringBuffer);
    BufferedReader reader = new BufferedReader(new StringReader(string));
    PJLParser pjlParser = new PJLParser();
    String val = null;
    String echo = null;

    try {
      val = reader.readLine();  //pjlWrapper

      echo = getInfoCommand("INFO XES_SYS_STAT");
      validateEcho(val, echo);

      val = pjlParser.parse(reader.readLine());
      printerStatusEntry.setJobID(val);
      val = pjlParser.parse(reader.readLine());
      printerStatusEntry.setJobName(val);
      val = pjlParser.parse(reader.readLine());
      printerStatusEntry.setPageNumber(val);
      val = pjlParser.parse(reader.readLine());
      printerStatusEntry.setCopyNumber(val);
      val = pjlParser.parse(reader.readLine());
      /*
       * A null value leaves the state unchanged.
       */
      if (val != null) {
        printerStatusEntry.setState(val);
      }
    } catch (IOException e) {
      AppException ae = new AppException(
          UtilI18N.getText("Msg.PrinterStatusParseFailure"));
      ae.logStackTrace(SOURCE_CODE_VERSION);
      throw ae;
    } finally {
      jobCtrlBuffer = null;
    }
  }

  //===========
  // Implementation of the CancellableInteractor interface
  //.From CancellableInteractor
  /**
   * Cancel this operation.
   *
   * @param ce   the CancelEvent
   */
  public void cancel(CancelEvent ce) {
    cancel();            //handled by base class
  }
}
