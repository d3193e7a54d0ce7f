package xes.act.docset;

import java.io.File;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import xes.act.device.PrinterDefinition;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.PageCompData;
import xes.act.ticket.TicketData;
import xes.act.ticket.TktDefs;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.TaggedKeywordIO;

/**
 *
 * Description: The document set: the documents in print order, each with
 *              its document ticket and page composition, the job ticket,
 *              the printer definition and the print request type.  The
 *              document list is the model of the DocSetTable.  A document
 *              set file holds the same, in the sections of the tickets:
 *              [DOCSET] (version, document count), the job ticket sections,
 *              and for document n [DOCUMENTn] (file, ticket file, modified)
 *              with the document ticket sections of iteration n.
 *
 * */

public class DocSetData implements DocSetDefs,
				LoadFileListener,
				LoadVectorListener,
				ResetListener,
				DefaultChangedListener,
				Cloneable {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

  /** Print request type of a whole job; otherwise the type is the row of
   *  the one document printed as an orientation plot */
  public static final int REGULAR_PRINT_JOB = -1;

  private static final String DOCSET_SECTION = "DOCSET";
  private static final String DOCUMENT_SECTION = "DOCUMENT";

  private DocumentDefaults documentDefaults;

  private DocumentList documentList = new DocumentList();

  private JobPrintTicket jobPrintTicket = new JobPrintTicket();

  private PrinterDefinition printerDefinition = new PrinterDefinition();

  private int printRequestType = REGULAR_PRINT_JOB;

  // Row where loaded documents go, -1 for the end of the list
  private int insertRow = -1;

  // Document set file, null until opened or saved
  private String fullPath = null;

  // Changed since opened or saved
  private boolean modified = false;

  private DocSetData () {
  }

  public DocSetData (EventNotifier notifier, DocumentDefaults documentDefaults) {

	this.documentDefaults = documentDefaults;

	notifier.addLoadFileListener(this);
	notifier.addLoadVectorListener(this);
	notifier.addResetListener(this);
	notifier.addDefaultChangedListener(this);
  }

/*----------------------------------------------------------------------------------------*\
    DOCUMENTS
\*----------------------------------------------------------------------------------------*/

  public DocumentList getDocumentList () {
	return documentList;
  }

  public int getDocumentCount () {
	return documentList.documents.size();
  }

  public Document getDocument (int row) {
	return (Document) documentList.documents.elementAt(row);
  }

  /** The full path of a document's file */
  public String getDocumentName (int row) {
	return getDocument(row).getFullPath();
  }

  public DocPrintTicket getDocumentTicket (int row) {
	return getDocument(row).getDPT();
  }

  public PageCompData getDocumentPageComp (int row) {
	return getDocument(row).getPageComp();
  }

  /**
   * Gives a document options: ticket, page composition and ticket file.
   * @param modified true if the options differ from their ticket file
   */
  public void setDocumentOptions (int row, DocumentParameters options,
								boolean modified) {

	Document doc = getDocument(row);

	options.copyTo(doc);
	doc.setModified(modified);

	this.modified = true;
	documentList.fireTableRowsUpdated(row, row);
  }

  /** Sets the row where the next loaded documents go, -1 for the end */
  public void setInsertRow (int row) {
	insertRow = row;
  }

  /** Copies of the documents of the rows */
  public Vector getDocuments (int[] rows) {

	Vector documents = new Vector();

	for (int i = 0; i < rows.length; i++) {

	  documents.addElement(getDocument(rows[i]).clone());
	}

	return documents;
  }

  public void removeDocuments (int[] rows) {

	for (int i = rows.length - 1; i >= 0; i--) {

	  documentList.documents.removeElementAt(rows[i]);
	}

	if (rows.length > 0) {

	  modified = true;
	  documentList.fireTableDataChanged();
	}
  }

  private void insertDocument (Document doc) {

	int count = getDocumentCount();
	int row = count;

	if ((insertRow >= 0) && (insertRow < count)) {

	  row = insertRow++;
	}

	documentList.documents.insertElementAt(doc, row);
	modified = true;
	documentList.fireTableRowsInserted(row, row);
  }

/*----------------------------------------------------------------------------------------*\
    JOB
\*----------------------------------------------------------------------------------------*/

  public JobPrintTicket getJobPrintTicket () {
	return jobPrintTicket;
  }

  public void setJobPrintTicket (JobPrintTicket ticket) {
	jobPrintTicket = ticket;
	modified = true;
  }

  public PrinterDefinition getPrinterDefinition () {
	return printerDefinition;
  }

  public int getPrintRequestType () {
	return printRequestType;
  }

  public void setPrintRequestType (int type) {
	printRequestType = type;
  }

  public String getFullPath () {
	return fullPath;
  }

  public boolean isModified () {
	return modified;
  }

  /** A copy to print: documents and job ticket as they are now */
  public Object clone () {

	DocSetData clone = new DocSetData();

	for (int i = 0; i < getDocumentCount(); i++) {

	  clone.documentList.documents.addElement(getDocument(i).clone());
	}

	clone.documentDefaults = documentDefaults;
	clone.jobPrintTicket = (JobPrintTicket) jobPrintTicket.clone();
	clone.printerDefinition = printerDefinition;
	clone.printRequestType = printRequestType;

	return clone;
  }

/*----------------------------------------------------------------------------------------*\
    EVENTS
\*----------------------------------------------------------------------------------------*/

  /** A document file joins the set with the default options */
  public void loadFile (LoadFileEvent event) throws AppException {

	if (!new File(event.getFullpath()).isFile()) {

	  throw new AppException(UtilI18N.getText("Msg.FileNotFound.1",
								new String[] { event.getFullpath() }), 3);
	}

	Document doc = new Document(event.getFullpath());

	documentDefaults.copyTo(doc);

	insertDocument(doc);
  }

  /** Documents (e.g. from the clipboard) join the set */
  public void loadVector (LoadVectorEvent event) {

	Vector documents = event.getDocumentVector();

	for (int i = 0; i < documents.size(); i++) {

	  insertDocument((Document) ((Document) documents.elementAt(i)).clone());
	}
  }

  /** A new, empty document set */
  public void reset (ResetEvent event) {

	documentList.documents.removeAllElements();
	jobPrintTicket = new JobPrintTicket();
	printRequestType = REGULAR_PRINT_JOB;
	insertRow = -1;
	fullPath = null;
	modified = false;

	documentList.fireTableDataChanged();
  }

  /** Documents that had the old default options take the new ones */
  public void defaultChanged (DefaultChangedEvent event) {

	DocumentDefaults oldDefaults = event.getOldDocumentDefaults();

	for (int i = 0; i < getDocumentCount(); i++) {

	  Document doc = getDocument(i);

	  if (oldDefaults.equals(doc.getDPT(), doc.getPageComp())) {

		setDocumentOptions(i, documentDefaults, false);
	  }
	}

	// the default column of every document may change
	if (getDocumentCount() > 0) {

	  documentList.fireTableRowsUpdated(0, getDocumentCount() - 1);
	}
  }

/*----------------------------------------------------------------------------------------*\
    DOCUMENT SET FILE
\*----------------------------------------------------------------------------------------*/

  /**
   * Replaces the set by the one of a document set file.
   * @throws AppException the file cannot be read; the set is unchanged
   */
  public void load (String path) throws AppException {

	try {

	  TaggedKeyword tk = new TaggedKeyword();
	  AppException errors = new AppException(3);

	  new TaggedKeywordIO().load(path, tk);

	  if (!tk.selectSection(DOCSET_SECTION)) {

		throw new AppException("Section " + DOCSET_SECTION + " not found", 4);
	  }

	  int version = tk.getInteger("VERSION");

	  if ((version < TktDefs.ACT_VERSION_MIN) || (version > TktDefs.ACT_VERSION)) {

		throw new AppException("Invalid version: " + version, 4);
	  }

	  int count = tk.getInteger("DOCUMENTS");

	  JobPrintTicket jpt = new JobPrintTicket();
	  jpt.load(tk, -1);

	  Vector documents = new Vector();

	  for (int i = 1; i <= count; i++) {

		String section = TicketData.sectionIteration(DOCUMENT_SECTION, i);

		if (!tk.selectSection(section)) {

		  throw new AppException("Section " + section + " not found", 4);
		}

		Document doc = new Document(tk.getText("PATH"));
		String ticket = tk.getText("TICKET", "", errors);

		doc.setTicketFile((ticket.length() > 0) ? ticket : null);
		doc.setModified(tk.getBoolean("MODIFIED", false, errors));

		DocPrintTicket dpt = new DocPrintTicket();
		dpt.load(tk, i);

		// the page composition is kept apart from the ticket
		doc.setPageComp(dpt.getPageCompData());
		dpt.setPageCompData(null);
		doc.setDPT(dpt);

		documents.addElement(doc);
	  }

	  documentList.documents = documents;
	  jobPrintTicket = jpt;
	  printRequestType = REGULAR_PRINT_JOB;
	  fullPath = path;
	  modified = false;

	  documentList.fireTableDataChanged();
	}
	catch (AppException ae) {

	  ae.appendMsg(UtilI18N.getText("Msg.BadDocSetFile", new String[] { path }));
	  throw ae;
	}
  }

  /**
   * Writes the set to a document set file.
   * @throws AppException the file cannot be written
   */
  public void store (String path) throws AppException {

	TaggedKeyword tk = new TaggedKeyword();

	tk.createSection(DOCSET_SECTION);
	tk.selectSection(DOCSET_SECTION);
	tk.setInteger("VERSION", TktDefs.ACT_VERSION);
	tk.setInteger("DOCUMENTS", getDocumentCount());

	jobPrintTicket.store(tk, -1);

	for (int i = 1; i <= getDocumentCount(); i++) {

	  Document doc = getDocument(i - 1);
	  String section = TicketData.sectionIteration(DOCUMENT_SECTION, i);

	  tk.createSection(section);
	  tk.selectSection(section);
	  tk.setText("PATH", doc.getFullPath());
	  tk.setText("TICKET", doc.isTicketOpen() ? doc.getDPTfullPath() : "");
	  tk.setBoolean("MODIFIED", doc.isModified());

	  DocPrintTicket dpt = (DocPrintTicket) doc.getDPT().clone();
	  dpt.setPageCompData(doc.getPageComp());
	  dpt.store(tk, i);
	}

	new TaggedKeywordIO().store(path, tk);

	fullPath = path;
	modified = false;
  }

/*----------------------------------------------------------------------------------------*\
    DOCUMENT AND DOCUMENT LIST
\*----------------------------------------------------------------------------------------*/

  /**
   * A document of the set: its file and its options.
   */
  public static class Document extends DocumentParameters {

	private String fullPath;

	// options changed since opened from or saved to their ticket file
	private boolean modified = false;

	public Document (String fullPath) {
	  this.fullPath = fullPath;
	}

	public String getFullPath () {
	  return fullPath;
	}

	public boolean isModified () {
	  return modified;
	}

	public void setModified (boolean modified) {
	  this.modified = modified;
	}

	public Object clone () {

	  Document clone = new Document(fullPath);

	  copyTo(clone);
	  clone.modified = modified;

	  return clone;
	}
  }

  /**
   * The documents as a table: file, ticket file, whether the document has
   * the default options, whether its options were changed.
   */
  public class DocumentList extends AbstractTableModel {

	private final String[] columnKeys = { "DocSet.Document", "DocSet.Options",
								"DocSet.Default", "DocSet.Modified" };

	Vector documents = new Vector();

	public int getRowCount () {
	  return documents.size();
	}

	public int getColumnCount () {
	  return columnKeys.length;
	}

	public String getColumnName (int column) {
	  return UtilI18N.getText(columnKeys[column]);
	}

	public Object getValueAt (int row, int column) {

	  Document doc = (Document) documents.elementAt(row);

	  switch (column) {

	  case DOCUMENT_COLUMN:
		return doc.getFullPath();

	  case TICKET_COLUMN:
		return doc.isTicketOpen() ? doc.getDPTfileName() : "";

	  case DEFAULT_COLUMN:
		return Boolean.valueOf(documentDefaults.equals(doc.getDPT(), doc.getPageComp()));

	  default:
		return Boolean.valueOf(doc.isModified());
	  }
	}
  }
}
