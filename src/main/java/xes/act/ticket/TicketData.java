package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.TaggedKeywordIO;

/**
 * Base of the ticket data classes. Each class keeps its data in a section
 * of a ticket file (a TaggedKeyword file):
 * <ul>
 * <li>{@link #load(TaggedKeyword, int)} resets the factory defaults, then
 * reads the class's section; problems that leave usable values are logged
 * and mark the status -1, others (a missing section where one is needed,
 * a version out of range) throw an AppException;</li>
 * <li>{@link #store(TaggedKeyword, int)} writes the section at the current
 * ACT version ({@link TktDefs#ACT_VERSION});</li>
 * <li>{@link #clone()} gives a deep copy.</li>
 * </ul>
 * The iteration names the section: below 1 the section of a ticket file
 * (the plain section name), otherwise the section of one document of a set
 * (the name followed by the iteration).
 */
public abstract class TicketData implements TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /** 0, or -1 after a load that met problems. */
    private int status = 0;

    public abstract void load(TaggedKeyword tk, int iteration) throws AppException;

    public abstract void store(TaggedKeyword tk, int iteration) throws AppException;

    public abstract void resetFactoryDefaults();

    public abstract Object clone();

    /**
     * Loads the data from a ticket file.
     * @throws AppException if the file cannot be read, or as load does
     */
    public void load(String path) throws AppException {
        TaggedKeyword tk = new TaggedKeyword();
        new TaggedKeywordIO().load(path, tk);
        load(tk, -1);
    }

    /**
     * Stores the data to a ticket file, replacing its contents.
     * @throws AppException if the file cannot be written
     */
    public void store(String path) throws AppException {
        TaggedKeyword tk = new TaggedKeyword();
        store(tk, -1);
        new TaggedKeywordIO().store(path, tk);
    }

    protected void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the name of a section for an iteration: the name itself
     *         below 1, otherwise the name followed by the iteration
     */
    public static String sectionIteration(String name, int iteration) {
        return (iteration < 1) ? name : name + iteration;
    }

    /**
     * Selects the section of a document's data.
     *
     * @return the form of the section found: 1 the section of a ticket file,
     *         whose oldest (version 1) form has no version; 2 the section
     *         of a document of a set; 0 if there is none (then no section
     *         is selected)
     */
    protected int selectTicketSection(TaggedKeyword tk, String name, int iteration) {
        if (!tk.selectSection(sectionIteration(name, iteration))) {
            return 0;
        }
        return (iteration < 1) ? 1 : 2;
    }

    /**
     * Selects a job section: the single section of an ACT ticket, named
     * name, or else the legacy section of the job component of the
     * iteration (the first below 1), named name followed by its number.
     *
     * @throws AppException if the ticket has neither
     */
    protected void selectJobSection(TaggedKeyword tk, String name, int iteration)
            throws AppException {
        if (!tk.selectSection(name)
            && !tk.selectSection(name + Math.max(iteration, 1))) {
            throw new AppException("Section " + name + " not found", 4);
        }
    }

    /**
     * Creates and selects the section of an iteration, and writes the
     * current ACT version to it.
     */
    protected void startSection(TaggedKeyword tk, String name, int iteration) {
        String sectionName = sectionIteration(name, iteration);
        tk.createSection(sectionName);
        tk.selectSection(sectionName);
        tk.setInteger("VERSION", ACT_VERSION);
    }

    /**
     * Logs the problems met while loading, if any, and marks the status.
     */
    protected void logProblems(AppException exception) {
        if (exception.getMsgCount() > 0) {
            UtilLog.log(exception.getMsgVector());
            setStatus(-1);
        }
    }

    /**
     * Checks the version of the selected section of a section kind that
     * only ACT wrote.
     * @throws AppException if it is missing or not an ACT version
     */
    protected void checkACTversion(TaggedKeyword tk) throws AppException {
        int version = tk.getInteger("VERSION");
        if (version < ACT_VERSION_MIN || version > ACT_VERSION) {
            AppException appException = new AppException("Invalid version: " + version, 4);
            appException.appendMsg("Version must be from " + ACT_VERSION_MIN + " to "
                                   + ACT_VERSION + ", inclusive.");
            appException.appendMsg("Section name: " + tk.getSelectedSectionName());
            throw appException;
        }
    }

    /**
     * Gives the version under which a legacy section (version 1 to 9) is
     * read. The legacy versions keep their own numbers: the ACT versions
     * start at 10, so the two ranges never meet.
     *
     * @param tk the ticket, its section selected
     * @param form the form of the section, as selectTicketSection gives it
     * @param version the version read from the section (1 if it has none)
     * @return the version to load the section as
     */
    protected int legacyVersionToACTversion(TaggedKeyword tk, int form, int version) {
        return version;
    }
}
