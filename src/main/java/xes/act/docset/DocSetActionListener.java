package xes.act.docset;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import xes.act.device.FinessPrinter;
import xes.act.device.PrinterDefinition;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.jcl.FinessSubmitJobInteractor;
import xes.act.system.SystemActionListener;
import xes.act.ticket.DocOptionsDlg;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.JobSetupDlg;
import xes.act.ticket.PageCompData;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.FileChooser;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.Viewer;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.LogEvent;
import xes.javalib.window.event.LogListener;

/**
 *
 * Description: The Document Submission commands of the SystemMenuBar.  It
 *              also follows the default printer of the Device Manager, which
 *              the document set is printed on, and holds the clipboards of
 *              documents and of document options.
 *
 * */

public class DocSetActionListener extends SystemActionListener
				implements DocSetDefs,
				ParameterChangeListener,
				CancelListener,
				LogListener {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

  private DocSetPanel docsetPanel;

  private DocSetData docsetData;

  private EventNotifier notifier;

  // The default printer, null until the Device Manager names one
  private FinessPrinter printer = null;

  // The job being sent
  private FinessSubmitJobInteractor submitJob = null;

  // Cut or copied documents
  private Vector documentClip = new Vector();

  // Copied document options
  private DocSetData.Document optionsClip = null;

  // Folder of the last file chosen
  private String lastDir = null;

  public DocSetActionListener (DocSetPanel panel) {

	if (panel == null) {

	  throw new Error(AppException.FATALERRMSG);
	}

	docsetPanel = panel;
	docsetData = panel.getDocSetData();
	notifier = panel.getNotifier();
  }

  /** Called each time the menus are bound to this listener */
  public void init () {

	docsetPanel.enableComponents();
  }

  public boolean isDocumentClipEmpty () {
	return documentClip.isEmpty();
  }

  public boolean isOptionsClipEmpty () {
	return (optionsClip == null);
  }

/*----------------------------------------------------------------------------------------*\
    FILE
\*----------------------------------------------------------------------------------------*/

  public int doFileNew (ActionEvent event) {

	if (!checkSave()) {

	  return -1;
	}

	notifier.fireReset();
	refresh();

	return 0;
  }

  public int doFileOpen (ActionEvent event) {

	if (!checkSave()) {

	  return -1;
	}

	String path = chooseFile("Open...", null, DOCSET_EXTENSION, "DocSetFiles",
								JFileChooser.OPEN_DIALOG);

	if (path == null) {

	  return -1;
	}

	try {

	  docsetPanel.openDocSet(path);
	}
	catch (AppException ae) {

	  showAlert(ae);
	  return -1;
	}

	return 0;
  }

  public int doFileSave (ActionEvent event) {

	if (docsetData.getFullPath() == null) {

	  return doFileSaveAs(event);
	}

	return storeDocSet(docsetData.getFullPath());
  }

  public int doFileSaveAs (ActionEvent event) {

	String path = chooseFile("SaveAs...", docsetData.getFullPath(),
						DOCSET_EXTENSION, "DocSetFiles", JFileChooser.SAVE_DIALOG);

	if (path == null) {

	  return -1;
	}

	return storeDocSet(path);
  }

  public int doFilePrint (ActionEvent event) {

	return print(DocSetData.REGULAR_PRINT_JOB);
  }

  /**
   * Asks whether a changed document set is saved, then ends the tool.
   * @return -1 if the user cancelled, 0 otherwise
   */
  public int doFileExit (ActionEvent event) {

	if (!checkSave()) {

	  return -1;
	}

	docsetPanel.exit();

	return 0;
  }

  /**
   * The Document Submission tool is left for another tool.
   * @return true: the job setup is edited in its modal dialog, so it is
   *         always complete when the tool is left
   */
  public boolean doDSTJobSetup () {

	return true;
  }

/*----------------------------------------------------------------------------------------*\
    EDIT
\*----------------------------------------------------------------------------------------*/

  public int doCut (ActionEvent event) {

	doCopy(event);

	return doDelete(event);
  }

  public int doCopy (ActionEvent event) {

	documentClip = docsetData.getDocuments(docsetPanel.getDocSetTable().getSelectedRows());
	docsetPanel.enableComponents();

	return 0;
  }

  /** Puts the clipboard documents before the first selected row, or at the end */
  public int doPaste (ActionEvent event) {

	int first = insertRow();

	docsetData.setInsertRow(first);
	notifier.fireLoadVector(documentClip);
	docsetData.setInsertRow(-1);

	selectRows(first, documentClip.size());

	return 0;
  }

  public int doDelete (ActionEvent event) {

	int[] rows = docsetPanel.getDocSetTable().getSelectedRows();

	docsetData.removeDocuments(rows);
	notifier.fireDeselect();
	refresh();

	return 0;
  }

  public int doSelectAll (ActionEvent event) {

	docsetPanel.getDocSetTable().selectAll();
	docsetPanel.enableComponents();

	return 0;
  }

  public int doDeselectAll (ActionEvent event) {

	notifier.fireDeselect();
	docsetPanel.enableComponents();

	return 0;
  }

  public int doClearAll (ActionEvent event) {

	int[] rows = new int[docsetData.getDocumentCount()];

	for (int i = 0; i < rows.length; i++) {

	  rows[i] = i;
	}

	docsetData.removeDocuments(rows);
	notifier.fireDeselect();
	refresh();

	return 0;
  }

  public int doConfigureViewer (ActionEvent event) {

	Viewer.configure();

	return 0;
  }

  /** Opens the selected documents in the external viewer */
  public int doLaunchViewer (ActionEvent event) {

	int[] rows = docsetPanel.getDocSetTable().getSelectedRows();

	try {

	  for (int i = 0; i < rows.length; i++) {

		Viewer.launch(docsetData.getDocumentName(rows[i]));
	  }
	}
	catch (AppException ae) {

	  showAlert(ae);
	  return -1;
	}

	return 0;
  }

/*----------------------------------------------------------------------------------------*\
    JOB
\*----------------------------------------------------------------------------------------*/

  public int doJobSetup (ActionEvent event) {

	JobPrintTicket ticket = (JobPrintTicket) docsetData.getJobPrintTicket().clone();

	if (!new JobSetupDlg(docsetPanel.getParentFrame(), ticket).showDialog()) {

	  return -1;
	}

	if (!ticket.equals(docsetData.getJobPrintTicket())) {

	  docsetData.setJobPrintTicket(ticket);
	}

	return 0;
  }

/*----------------------------------------------------------------------------------------*\
    DOCUMENT
\*----------------------------------------------------------------------------------------*/

  public int doAddDocument (ActionEvent event) {

	File[] files = chooseDocuments("AddDocument...");

	if (files == null) {

	  return -1;
	}

	int first = docsetData.getDocumentCount();

	for (int i = 0; i < files.length; i++) {

	  doAddDocument(files[i].getName(), files[i].getParent(), files[i].getPath());
	}

	selectRows(first, docsetData.getDocumentCount() - first);

	return 0;
  }

  /**
   * Adds one document file with the default options (also for files
   * dropped on the document table).
   */
  public int doAddDocument (String fname, String dir, String fullPath) {

	try {

	  notifier.fireLoadFile(fname, dir, fullPath);
	  lastDir = dir;
	}
	catch (AppException ae) {

	  showAlert(ae);
	  return -1;
	}

	return 0;
  }

  /** Inserts documents before the first selected row, or at the end */
  public int doInsertDocument (ActionEvent event) {

	File[] files = chooseDocuments("InsertDocument...");

	if (files == null) {

	  return -1;
	}

	int first = insertRow();
	int count = docsetData.getDocumentCount();

	docsetData.setInsertRow(first);

	for (int i = 0; i < files.length; i++) {

	  doAddDocument(files[i].getName(), files[i].getParent(), files[i].getPath());
	}

	docsetData.setInsertRow(-1);

	selectRows(first, docsetData.getDocumentCount() - count);

	return 0;
  }

  /** Prints the selected document with the orientation plot settings */
  public int doOrientationPlot (ActionEvent event) {

	return print(docsetPanel.getDocSetTable().getSelectedRow());
  }

  public int doCopyTicket (ActionEvent event) {

	int row = docsetPanel.getDocSetTable().getSelectedRow();

	optionsClip = (DocSetData.Document) docsetData.getDocument(row).clone();
	docsetPanel.enableComponents();

	return 0;
  }

  public int doPasteTicket (ActionEvent event) {

	setSelectedOptions(optionsClip, optionsClip.isModified());

	return 0;
  }

  /** Gives the selected documents the options of a ticket file */
  public int doDocOpen (ActionEvent event) {

	DocumentParameters options = openTicket("Open...");

	if (options == null) {

	  return -1;
	}

	setSelectedOptions(options, false);

	return 0;
  }

  /** Edits the options of the first selected document for all selected ones */
  public int doDocEdit (ActionEvent event) {

	int row = docsetPanel.getDocSetTable().getSelectedRow();

	if (row < 0) {

	  return -1;
	}

	DocSetData.Document doc = docsetData.getDocument(row);
	DocumentParameters options = editOptions(doc);

	if (options == null) {

	  return -1;
	}

	setSelectedOptions(options, true);

	return 0;
  }

  /** Saves the options of the selected document to a ticket file */
  public int doDocSave (ActionEvent event) {

	int row = docsetPanel.getDocSetTable().getSelectedRow();
	DocSetData.Document doc = docsetData.getDocument(row);
	String path = saveTicket(doc);

	if (path == null) {

	  return -1;
	}

	doc.setTicketFile(path);
	docsetData.setDocumentOptions(row, doc, false);

	return 0;
  }

  public int doDocOpenDefault (ActionEvent event) {

	DocumentParameters options = openTicket("OpenDefault...");

	if (options == null) {

	  return -1;
	}

	changeDefaults(options);

	return 0;
  }

  public int doDocEditDefault (ActionEvent event) {

	DocumentDefaults defaults = docsetPanel.getDocumentDefaults();
	DocumentParameters options = editOptions(defaults);

	if (options == null) {

	  return -1;
	}

	// The edited defaults no longer belong to their ticket file
	options.setTicketFile(null);
	changeDefaults(options);

	return 0;
  }

  public int doDocSaveDefault (ActionEvent event) {

	DocumentDefaults defaults = docsetPanel.getDocumentDefaults();
	String path = saveTicket(defaults);

	if (path == null) {

	  return -1;
	}

	DocumentParameters options = new DocumentParameters();

	defaults.copyTo(options);
	options.setTicketFile(path);
	changeDefaults(options);

	return 0;
  }

  public int doUseDefault (ActionEvent event) {

	setSelectedOptions(docsetPanel.getDocumentDefaults(), false);

	return 0;
  }

/*----------------------------------------------------------------------------------------*\
    HELP
\*----------------------------------------------------------------------------------------*/

  public int doHelp (ActionEvent event) {

	try {

	  HelpViewer.showHelp("commands.htm#document");
	}
	catch (Exception ex) {

	  SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"),
						UtilI18N.getText("Title.DST"), SwingAlert.OK, 4);
	  return -1;
	}

	return 0;
  }

/*----------------------------------------------------------------------------------------*\
    DEFAULT PRINTER
\*----------------------------------------------------------------------------------------*/

  /** The default printer changed: the set is printed on the new one */
  public void parameterChange (ParameterChangeEvent event) {

	if (printer == null) {

	  printer = new FinessPrinter(docsetPanel);
	}

	switch (event.getType()) {

	case FinessPrinter.SOCKET:
	  printer.getProperties().setSocketParameters((SocketParameters) event.getParameters());
	  break;

	case FinessPrinter.PARALLEL:
	  printer.getProperties().setParallelParameters((ParallelParameters) event.getParameters());
	  break;

	case FinessPrinter.SERIAL:
	  printer.getProperties().setSerialParameters((SerialParameters) event.getParameters());
	  break;

	case FinessPrinter.FILE:
	  printer.getProperties().setFileParameters((FileParameters) event.getParameters());
	  break;

	default:
	  break;
	}

	printer.getProperties().setConnectionType(event.getType());
	printer.setValidPrinter(event.getType() != FinessPrinter.NONE);

	// The tickets follow the printer: its colour and its factory media type
	PrinterDefinition printerDef = docsetData.getPrinterDefinition();
	printerDef.setPrinterIDParameters(event.getPrinterIDParameters());
	docsetData.getJobPrintTicket().getJobCompData().updateFactoryDefaults(printerDef);
	docsetPanel.getDocumentDefaults().getDPT().getPageSetupData().updateFactoryDefaults(printerDef);
  }

  /** The default printer is in use while a job is sent to it */
  public boolean isDeviceInUse (ParameterChangeEvent event) {

	return (submitJob != null) && submitJob.isAlive();
  }

/*----------------------------------------------------------------------------------------*\
    PRINTING
\*----------------------------------------------------------------------------------------*/

  /**
   * Sends a copy of the document set to the default printer.
   * @param printRequestType REGULAR_PRINT_JOB, or the row of the document
   *        printed as an orientation plot
   */
  private int print (int printRequestType) {

	String message = null;

	if (docsetData.getDocumentCount() == 0) {

	  message = "Msg.NoDocuments";
	}
	else if ((printer == null) || !printer.isValidPrinter()) {

	  message = "Msg.NoDefaultPrinter";
	}
	else if (isDeviceInUse(null)) {

	  message = "Msg.JobInProgress";
	}

	if (message != null) {

	  SwingAlert.showAlert(UtilI18N.getText(message),
						UtilI18N.getText("Title.DST"), SwingAlert.OK, 3);
	  return -1;
	}

	Connection connection;

	try {

	  connection = printer.getConnection();
	}
	catch (AppException ae) {

	  showAlert(ae);
	  return -1;
	}

	DocSetData printSet = (DocSetData) docsetData.clone();
	printSet.setPrintRequestType(printRequestType);

	submitJob = new FinessSubmitJobInteractor(printSet, connection);
	submitJob.addStatusBarListener(docsetPanel.getStatusBar());
	submitJob.addLogListener(this);
	submitJob.start();

	return 0;
  }

  /** The status bar's cancel button stops the job being sent */
  public void cancel (CancelEvent event) {

	if (isDeviceInUse(null)) {

	  submitJob.setCancelled(true);
	}
  }

  /** Why the job failed: logged and shown */
  public void log (LogEvent event) {

	final String message = event.getMessage();

	UtilLog.log(message);

	SwingUtilities.invokeLater(new Runnable() {
	  public void run () {
		SwingAlert.showAlert(message, UtilI18N.getText("Title.DST"), SwingAlert.OK, 4);
	  }
	});
  }

/*----------------------------------------------------------------------------------------*\
    HELPERS
\*----------------------------------------------------------------------------------------*/

  /** Asks whether a changed document set is saved; false if cancelled */
  private boolean checkSave () {

	if (!docsetData.isModified()) {

	  return true;
	}

	String path = docsetData.getFullPath();
	String name = (path == null) ? UtilI18N.getText("Untitled") : new File(path).getName();

	int answer = SwingAlert.showAlert(UtilI18N.getText("?.SaveDocSet", new String[] { name }),
				UtilI18N.getText("Title.DST"),
				SwingAlert.YES | SwingAlert.NO | SwingAlert.CANCEL, 2);

	if (answer == SwingAlert.YES) {

	  return (doFileSave(null) == 0);
	}

	return (answer == SwingAlert.NO);
  }

  private int storeDocSet (String path) {

	try {

	  docsetData.store(path);
	}
	catch (AppException ae) {

	  showAlert(ae);
	  return -1;
	}

	docsetPanel.updateDocumentCount();

	return 0;
  }

  /** Row before which documents are put: the first selected, or the end */
  private int insertRow () {

	int row = docsetPanel.getDocSetTable().getSelectedRow();

	return (row < 0) ? docsetData.getDocumentCount() : row;
  }

  /** Selects count rows from first and shows the last of them */
  private void selectRows (int first, int count) {

	notifier.fireDeselect();

	for (int i = first; i < first + count; i++) {

	  notifier.fireSelect(i);
	}

	if (count > 0) {

	  notifier.fireScroll(first + count - 1);
	}

	refresh();
  }

  private void refresh () {

	docsetPanel.updateDocumentCount();
	docsetPanel.enableComponents();
  }

  private void setSelectedOptions (DocumentParameters options, boolean modified) {

	int[] rows = docsetPanel.getDocSetTable().getSelectedRows();

	for (int i = 0; i < rows.length; i++) {

	  docsetData.setDocumentOptions(rows[i], options, modified);
	}
  }

  /** The default options change; documents that had the old ones follow */
  private void changeDefaults (DocumentParameters options) {

	DocumentDefaults defaults = docsetPanel.getDocumentDefaults();
	DocumentDefaults oldDefaults = (DocumentDefaults) defaults.clone();

	options.copyTo(defaults);
	notifier.fireDefaultChanged(oldDefaults);
  }

  /** Edits a copy of options in the Document Options dialog; null if cancelled */
  private DocumentParameters editOptions (DocumentParameters source) {

	DocPrintTicket ticket = (DocPrintTicket) source.getDPT().clone();

	ticket.setPageCompData((PageCompData) source.getPageComp().clone());

	if (!new DocOptionsDlg(docsetPanel.getParentFrame(), ticket).showDialog()) {

	  return null;
	}

	DocumentParameters options = new DocumentParameters();

	source.copyTo(options);
	options.setPageComp(ticket.getPageCompData());
	ticket.setPageCompData(null);
	options.setDPT(ticket);

	return options;
  }

  /** Options read from a chosen ticket file; null if none */
  private DocumentParameters openTicket (String titleKey) {

	String path = chooseFile(titleKey, null, TICKET_EXTENSION, "TicketFiles",
								JFileChooser.OPEN_DIALOG);

	if (path == null) {

	  return null;
	}

	DocPrintTicket ticket = new DocPrintTicket();

	try {

	  ticket.load(path);
	}
	catch (AppException ae) {

	  showAlert(ae);
	  return null;
	}

	DocumentParameters options = new DocumentParameters();

	// the page composition is kept apart from the ticket
	options.setPageComp(ticket.getPageCompData());
	ticket.setPageCompData(null);
	options.setDPT(ticket);
	options.setTicketFile(path);

	return options;
  }

  /** Saves options to a chosen ticket file; its path, null if none */
  private String saveTicket (DocumentParameters options) {

	String path = chooseFile("SaveAs...", options.getDPTfullPath(), TICKET_EXTENSION,
								"TicketFiles", JFileChooser.SAVE_DIALOG);

	if (path == null) {

	  return null;
	}

	DocPrintTicket ticket = (DocPrintTicket) options.getDPT().clone();

	ticket.setPageCompData(options.getPageComp());

	try {

	  ticket.store(path);
	}
	catch (AppException ae) {

	  showAlert(ae);
	  return null;
	}

	return path;
  }

  /** Document files chosen to add; null if none */
  private File[] chooseDocuments (String titleKey) {

	FileChooser chooser = new FileChooser(UtilI18N.getText(titleKey), lastDir, null, null,
								JFileChooser.OPEN_DIALOG, true);

	if (chooser.showOpenDialog(docsetPanel.getParentFrame()) != JFileChooser.APPROVE_OPTION) {

	  return null;
	}

	return chooser.getSelectedFiles();
  }

  /**
   * Asks for a document set or ticket file; a saved file gets the extension
   * and replaces an existing one only if the user agrees.
   * @return the full path, null if cancelled
   */
  private String chooseFile (String titleKey, String path, String extension,
							String descriptionKey, int dialogType) {

	FileChooser chooser = new FileChooser(UtilI18N.getText(titleKey),
							(path == null) ? lastDir : path, new String[] { extension },
							UtilI18N.getText(descriptionKey), dialogType, false);

	int answer = (dialogType == JFileChooser.SAVE_DIALOG)
							? chooser.showSaveDialog(docsetPanel.getParentFrame())
							: chooser.showOpenDialog(docsetPanel.getParentFrame());

	if ((answer != JFileChooser.APPROVE_OPTION) || (chooser.getFullPath() == null)) {

	  return null;
	}

	String fullPath = chooser.getFullPath();

	if (dialogType == JFileChooser.SAVE_DIALOG) {

	  if (!fullPath.toLowerCase().endsWith("." + extension)) {

		fullPath = fullPath + "." + extension;
	  }

	  if (new File(fullPath).exists() &&
		  (SwingAlert.showAlert(UtilI18N.getText("?.OverwriteFile", new String[] { fullPath }),
				UtilI18N.getText("Title.DST"), SwingAlert.YES | SwingAlert.NO, 2) != SwingAlert.YES)) {

		return null;
	  }
	}

	lastDir = new File(fullPath).getParent();

	return fullPath;
  }

  private void showAlert (AppException ae) {

	SwingAlert.showAlert(ae.getMsgVector(), UtilI18N.getText("Title.DST"),
						SwingAlert.OK, ae.getSeverity());
  }
}
