package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The ticket of one document: its page setup and its page composition.
 * The page composition may be null: the document set keeps each document's
 * page composition apart and hands it to the ticket only to save, load or
 * print it.
 */
public class DocPrintTicket extends TicketData implements Cloneable, TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    private PageSetupData pageSetupData = new PageSetupData();
    private PageCompData pageCompData = new PageCompData();

    /**
     * Loads the page setup and page composition sections, after setting
     * the factory defaults. A legacy page composition without a media size
     * takes the page setup's.
     * @throws AppException as the sections' load methods do
     */
    public void load(TaggedKeyword tk, int iteration) throws AppException {
        if (pageCompData == null) {
            pageCompData = new PageCompData();
        }
        pageSetupData.load(tk, iteration);
        pageCompData.load(tk, iteration);
        pageCompData.legacyMediaSizeCorrection(pageSetupData.getMediaSize());
    }

    public void store(TaggedKeyword tk, int iteration) throws AppException {
        pageSetupData.store(tk, iteration);
        if (pageCompData != null) {
            pageCompData.store(tk, iteration);
        }
    }

    public void resetFactoryDefaults() {
        pageSetupData.resetFactoryDefaults();
        if (pageCompData != null) {
            pageCompData.resetFactoryDefaults();
        }
    }

    /**
     * Sets the defaults of an orientation plot.
     */
    public void resetOrientationPlotDefaults() {
        pageSetupData.resetOrientationPlotDefaults();
        if (pageCompData != null) {
            pageCompData.resetFactoryDefaults();
        }
    }

    /**
     * @return true if the page setups are equal and the page compositions
     *         equal or both null
     */
    public boolean equals(Object other) {
        if (!(other instanceof DocPrintTicket)) {
            return false;
        }
        DocPrintTicket ticket = (DocPrintTicket) other;
        return pageSetupData.equals(ticket.pageSetupData)
            && (pageCompData == null ? ticket.pageCompData == null
                                     : pageCompData.equals(ticket.pageCompData));
    }

    /**
     * Copies this ticket into another, the page composition too (null if
     * this one has none).
     */
    public void copyTo(DocPrintTicket other) {
        if (this == other) {
            return;
        }
        pageSetupData.copyTo(other.pageSetupData);
        if (pageCompData == null) {
            other.pageCompData = null;
        } else if (other.pageCompData == null) {
            other.pageCompData = (PageCompData) pageCompData.clone();
        } else {
            pageCompData.copyTo(other.pageCompData);
        }
    }

    public Object clone() {
        DocPrintTicket clone = new DocPrintTicket();
        copyTo(clone);
        return clone;
    }

    // -------------------------------------- accessors

    public PageSetupData getPageSetupData() {
        return pageSetupData;
    }

    public PageCompData getPageCompData() {
        return pageCompData;
    }

    public void setPageCompData(PageCompData pageCompData) {
        this.pageCompData = pageCompData;
    }
}
