package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The job ticket of a document set: job setup (name, copies, owner and
 * accounts), job finishing, job composition and raster stamp, each in its
 * own section of the ticket file. A ticket file or a document set file
 * holds one job: load and store it with iteration -1.
 */
public class JobPrintTicket extends TicketData implements Cloneable, TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    private JobSetupData jobSetupData = new JobSetupData();
    private JobFinishingData jobFinishingData = new JobFinishingData();
    private JobCompData jobCompData = new JobCompData();
    private RasterStamp rasterStamp = new RasterStamp();

    /**
     * Loads all sections, after setting the factory defaults.
     * @throws AppException if a section is missing or cannot be read
     */
    public void load(TaggedKeyword tk, int iteration) throws AppException {
        jobSetupData.load(tk, iteration);
        jobFinishingData.load(tk, iteration);
        jobCompData.load(tk, iteration);
        rasterStamp.load(tk, iteration);
    }

    public void store(TaggedKeyword tk, int iteration) throws AppException {
        jobSetupData.store(tk, iteration);
        jobFinishingData.store(tk, iteration);
        jobCompData.store(tk, iteration);
        rasterStamp.store(tk, iteration);
    }

    public void resetFactoryDefaults() {
        jobSetupData.resetFactoryDefaults();
        jobFinishingData.resetFactoryDefaults();
        jobCompData.resetFactoryDefaults();
        rasterStamp.resetFactoryDefaults();
    }

    /**
     * Sets the defaults of an orientation plot, a single copy of one
     * document with no finishing, composition or stamp. The job's name,
     * owner and accounts are kept.
     */
    public void resetOrientationPlotDefaults() {
        jobSetupData.setCopies(JobSetupData.DEFAULT_COPIES);
        jobFinishingData.resetFactoryDefaults();
        jobCompData.resetFactoryDefaults();
        rasterStamp.resetFactoryDefaults();
    }

    public boolean equals(Object other) {
        if (!(other instanceof JobPrintTicket)) {
            return false;
        }
        JobPrintTicket ticket = (JobPrintTicket) other;
        return jobSetupData.equals(ticket.jobSetupData)
            && jobFinishingData.equals(ticket.jobFinishingData)
            && jobCompData.equals(ticket.jobCompData)
            && rasterStamp.equals(ticket.rasterStamp);
    }

    public void copyTo(JobPrintTicket other) {
        jobSetupData.copyTo(other.jobSetupData);
        jobFinishingData.copyTo(other.jobFinishingData);
        jobCompData.copyTo(other.jobCompData);
        rasterStamp.copyTo(other.rasterStamp);
    }

    public Object clone() {
        JobPrintTicket clone = new JobPrintTicket();
        copyTo(clone);
        return clone;
    }

    // -------------------------------------- accessors

    public JobSetupData getJobSetupData() {
        return jobSetupData;
    }

    public JobFinishingData getJobFinishingData() {
        return jobFinishingData;
    }

    public JobCompData getJobCompData() {
        return jobCompData;
    }

    public RasterStamp getRasterStamp() {
        return rasterStamp;
    }
}
