package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The data of a Job Finishing section: the folder (finisher) program,
 * chosen from the programs of the finisher's definition file, its tab,
 * punch, margin and cross fold options, the sort bin, and whether the
 * documents print in reverse order.
 * <p>
 * The GFI and bypass flags are not part of the ticket: the job PJL sets
 * them while writing the finishing commands.
 */
public class JobFinishingData extends TicketData implements Cloneable, TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /** Path of the finisher definition file; "" for none. */
    private String folderPath;
    /** Number of the finisher program in the definition file. */
    private int folderMethod;
    private boolean tab;
    private boolean punch;
    private boolean margin;
    private boolean crossFold;
    /** Sort bin; 0 for any. */
    private int sortBin;
    private boolean printReverse;

    private boolean gfi;
    private boolean bypass;

    public JobFinishingData() {
        resetFactoryDefaults();
    }

    /**
     * Sets the factory defaults, then loads the Job Finishing section.
     * @throws AppException if the section is missing or its version is not
     *         an ACT version
     */
    public void load(TaggedKeyword tk, int iteration) throws AppException {
        resetFactoryDefaults();
        selectJobSection(tk, "JOBFINISH", iteration);
        checkACTversion(tk);

        AppException exception = new AppException(3);
        folderPath = tk.getText("FOLDERPATH", "", exception);
        folderMethod = tk.getInteger("FOLDERMETHOD", 0, exception);
        tab = tk.getBoolean("TAB", false, exception);
        punch = tk.getBoolean("PUNCH", false, exception);
        margin = tk.getBoolean("MARGIN", false, exception);
        crossFold = tk.getBoolean("CROSSFOLD", false, exception);
        sortBin = tk.getInteger("SORTBIN", 0, exception);
        printReverse = tk.getBoolean("PRINTREVERSE", false, exception);
        logProblems(exception);
    }

    public void store(TaggedKeyword tk, int iteration) {
        startSection(tk, "JOBFINISH", iteration);
        tk.setText("FOLDERPATH", folderPath);
        tk.setInteger("FOLDERMETHOD", folderMethod);
        tk.setBoolean("TAB", tab);
        tk.setBoolean("PUNCH", punch);
        tk.setBoolean("MARGIN", margin);
        tk.setBoolean("CROSSFOLD", crossFold);
        tk.setInteger("SORTBIN", sortBin);
        tk.setBoolean("PRINTREVERSE", printReverse);
    }

    /**
     * Sets the factory defaults: no finisher, forward order.
     */
    public void resetFactoryDefaults() {
        folderPath = "";
        folderMethod = 0;
        tab = false;
        punch = false;
        margin = false;
        crossFold = false;
        sortBin = 0;
        printReverse = false;
    }

    public boolean equals(Object other) {
        if (!(other instanceof JobFinishingData)) {
            return false;
        }
        JobFinishingData data = (JobFinishingData) other;
        return folderPath.equals(data.folderPath) && folderMethod == data.folderMethod
            && tab == data.tab && punch == data.punch && margin == data.margin
            && crossFold == data.crossFold && sortBin == data.sortBin
            && printReverse == data.printReverse;
    }

    public void copyTo(JobFinishingData other) {
        other.folderPath = folderPath;
        other.folderMethod = folderMethod;
        other.tab = tab;
        other.punch = punch;
        other.margin = margin;
        other.crossFold = crossFold;
        other.sortBin = sortBin;
        other.printReverse = printReverse;
    }

    public Object clone() {
        JobFinishingData clone = new JobFinishingData();
        copyTo(clone);
        return clone;
    }

    // -------------------------------------- accessors

    public String getFolderPath() {
        return folderPath;
    }

    public int getFolderMethod() {
        return folderMethod;
    }

    public boolean getTab() {
        return tab;
    }

    public boolean getPunch() {
        return punch;
    }

    public boolean getMargin() {
        return margin;
    }

    public boolean getCrossFold() {
        return crossFold;
    }

    public int getSortBin() {
        return sortBin;
    }

    public boolean getPrintReverse() {
        return printReverse;
    }

    public void setPrintReverse(boolean state) {
        printReverse = state;
    }

    public void setGFI(boolean state) {
        gfi = state;
    }

    public void setBypass(boolean state) {
        bypass = state;
    }
}
