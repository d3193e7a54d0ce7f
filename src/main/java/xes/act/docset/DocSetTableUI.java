package xes.act.docset;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicTableUI;

/**
 *
 * Description: UI of the document table.  Besides the usual selection it
 *              takes a double click on a document as Document Edit, a
 *              click below the documents as Deselect All, and scrolls the
 *              row a drag reaches into view.
 *
 * */

public class DocSetTableUI extends BasicTableUI {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

  private EventNotifier notifier;

  private DocSetPanel docsetPanel;

  public DocSetTableUI (EventNotifier notifier, DocSetPanel docsetPanel) {
	super();

	this.notifier = notifier;
	this.docsetPanel = docsetPanel;
  }

  public void mouseClicked (MouseEvent event) {

	int row = table.rowAtPoint(event.getPoint());

	if (row < 0) {

	  // the table ignores the selection change: update the menus here
	  notifier.fireDeselect();
	  docsetPanel.enableComponents();
	}
	else if (event.getClickCount() == 2) {

	  notifier.fireDoubleClick(event);
	}

	return;
  }

  public void mousePressed (MouseEvent event) {

	table.requestFocus();

	return;
  }

  public void mouseDragged (MouseEvent event) {

	int row = table.rowAtPoint(event.getPoint());

	if (row >= 0) {

	  notifier.fireScroll(row);
	}

	return;
  }
}
