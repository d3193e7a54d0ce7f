package xes.act.docset;

import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PageCompData;

/**
 * Constants of the Document Submission tool.
 */
public interface DocSetDefs {

  /** Factory document options: the ticket and the page composition */
  public static final DocPrintTicket FACTORY_DPT = new DocPrintTicket();
  public static final PageCompData FACTORY_PAGECOMP = new PageCompData();

  /** Columns of the document table */
  public static final int DOCUMENT_COLUMN = 0;
  public static final int TICKET_COLUMN = 1;
  public static final int DEFAULT_COLUMN = 2;

  /** File extensions of document sets and of document option tickets */
  public static final String DOCSET_EXTENSION = "dst";
  public static final String TICKET_EXTENSION = "tkt";
}
