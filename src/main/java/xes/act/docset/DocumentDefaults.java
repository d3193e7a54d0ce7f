package xes.act.docset;

import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PageCompData;

/**
 *
 * Description: Holds documents ticket information and compensation for printing.
 * */

public class DocumentDefaults extends DocumentParameters
                                 implements DocSetDefs,
                                            ResetListener,
                                            Cloneable {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

  // Event notifier
  private EventNotifier notifier;

  public DocumentDefaults () {
	super();

	// set the factory defaults
	setDPT(FACTORY_DPT);
	setPageComp(FACTORY_PAGECOMP);
	return;
  }

  public DocumentDefaults (EventNotifier notifier) {
	this();

	this.notifier = notifier;

	notifier.addResetListener(this);
  }

  public void reset (ResetEvent event) {

	setIsTicketOpen(false);

	// get the ticket defaults
	getUserDocDefaults().copyTo(getDPT());

	// get the pagecompdata from the dpt, which is a ticket setting
	getDPT().getPageCompData().copyTo(getPageComp());

	// null out the pagecompdata in the dpt
	getDPT().setPageCompData(null);

	// clear the ticket file location
	setDPTfileName(null);
	setDPTdirName(null);
	setDPTfullPath(null);
  }

  public Object clone () {

	DocumentDefaults clone = new DocumentDefaults();

	copyTo(clone);

	return clone;
  }

  public void copyTo (DocumentDefaults destination) {

	if ((this == destination) ||
						 (destination == null)) {

	  return;
	}

	destination.notifier = this.notifier;

	super.copyTo(destination);
  }

  public boolean equals(DocPrintTicket dpt, PageCompData pageComp) {
	boolean dptEqual;
	boolean pageCompEqual;

	dptEqual = getDPT().equals(dpt);

	if (!dptEqual) {
	  return false;
	}

	pageCompEqual = getPageComp().equals(pageComp);
	if (!pageCompEqual) {
	  return false;
	}
	else {
	  return true;
	}
  }
}
