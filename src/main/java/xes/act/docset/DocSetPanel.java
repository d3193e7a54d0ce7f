package xes.act.docset;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import xes.act.system.SystemMenuBar;
import xes.act.system.SystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.StatusBar;

/**
 *
 * Description: The Document Submission tool: the document table, the name
 *              and size of the document set and a status bar.  The menu
 *              commands go to its DocSetActionListener; the panel keeps the
 *              Document Submission items of the SystemMenuBar enabled as
 *              the selection, the document count and the clipboards allow.
 *
 * */

public class DocSetPanel extends SystemPanel implements DocSetDefs {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

  private Frame parent;

  private SystemMenuBar menuBar;

  private EventNotifier notifier = new EventNotifier();

  private DocumentDefaults documentDefaults;

  private DocSetData docsetData;

  private DocSetTable docsetTable;

  private JScrollPane scrollPane;

  private JLabel docsetLabel = new JLabel();

  private StatusBar statusBar = new StatusBar();

  public DocSetPanel (Frame parent, SystemMenuBar menuBar) {
	super();

	this.parent = parent;
	this.menuBar = menuBar;

	documentDefaults = new DocumentDefaults(notifier);
	docsetData = new DocSetData(notifier, documentDefaults);
	docsetTable = new DocSetTable(notifier, docsetData, this);
	docsetTable.setFillsViewportHeight(true);

	scrollPane = new JScrollPane(docsetTable);

	actionListener = new DocSetActionListener(this);

	// A double click on a document edits its options
	notifier.addActionListener(new JEventListener(actionListener,
								"doDocEdit", "actionPerformed"));
	statusBar.addCancelListener((DocSetActionListener) actionListener);

	docsetLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	setLayout(new BorderLayout());
	add(docsetLabel, BorderLayout.NORTH);
	add(scrollPane, BorderLayout.CENTER);
	add(statusBar, BorderLayout.SOUTH);

	// Start with a new document set
	notifier.fireReset();
	updateDocumentCount();
  }

  public Frame getParentFrame () {
	return parent;
  }

  public EventNotifier getNotifier () {
	return notifier;
  }

  public DocumentDefaults getDocumentDefaults () {
	return documentDefaults;
  }

  public DocSetData getDocSetData () {
	return docsetData;
  }

  public DocSetTable getDocSetTable () {
	return docsetTable;
  }

  public JViewport getDocSetViewPort () {
	return scrollPane.getViewport();
  }

  public StatusBar getStatusBar () {
	return statusBar;
  }

  /**
   * Replaces the document set by the one of a document set file.
   * @throws AppException the file cannot be read; the set is unchanged
   */
  public void openDocSet (String path) throws AppException {

	docsetData.load(path);

	notifier.fireDeselect();
	updateDocumentCount();
	enableComponents();
  }

  /**
   * Enables the Document Submission menu items as the selection and the
   * clipboards allow.
   */
  public void enableComponents () {

	DocSetActionListener listener = (DocSetActionListener) actionListener;
	boolean noSelection = docsetTable.isSelectionEmpty();

	menuBar.DocSetRowsSelected(noSelection);

	if (!noSelection) {

	  menuBar.DocSetMultipleSelected(docsetTable.isSelectionCountMultiple());
	}

	menuBar.DocSetDocumentCount(docsetData.getDocumentCount());
	menuBar.DocSetClipEmpty(listener.isDocumentClipEmpty());
	menuBar.DocSetOptionsClipEmpty(listener.isOptionsClipEmpty() || noSelection);
  }

  /**
   * Shows the name and the size of the document set, and enables the menu
   * items that need documents.
   */
  public void updateDocumentCount () {

	String path = docsetData.getFullPath();
	String name = (path == null) ? UtilI18N.getText("Untitled") : new File(path).getName();

	docsetLabel.setText(UtilI18N.getText("Msg.DocumentCount",
			new Object[] { name, new Integer(docsetData.getDocumentCount()) }));

	menuBar.DocSetDocumentCount(docsetData.getDocumentCount());
  }

  /**
   * The tool has ended: the exit is reported.
   */
  public void exit () {

	if (asyncTaskListener != null) {

	  asyncTaskListener.asyncTaskExit(0);
	}
  }
}
