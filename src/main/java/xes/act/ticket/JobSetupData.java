package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.UserPreferences;

/**
 * The data of a Job Setup section: the job name, the number of copies, and
 * the owner and accounts the printer charges the job to.
 */
public class JobSetupData extends TicketData implements Cloneable, TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /** Initial value. */
    public static final int DEFAULT_COPIES = 1;

    private String name;
    private int copies;
    private String owner;
    private String account;
    private String subAccount;

    public JobSetupData() {
        resetFactoryDefaults();
    }

    /**
     * Sets the factory defaults, then loads the Job Setup section.
     * @throws AppException if the section is missing or its version is not
     *         an ACT version
     */
    public void load(TaggedKeyword tk, int iteration) throws AppException {
        resetFactoryDefaults();
        selectJobSection(tk, "JOBSETUP", iteration);

        checkACTversion(tk);

        AppException exception = new AppException(3);
        name = tk.getText("NAME", name, exception);
        copies = tk.getInteger("COPIES", DEFAULT_COPIES, exception);
        owner = tk.getText("OWNER", owner, exception);
        account = tk.getText("ACCOUNT", account, exception);
        subAccount = tk.getText("SUBACCOUNT", subAccount, exception);
        logProblems(exception);
    }

    public void store(TaggedKeyword tk, int iteration) {
        startSection(tk, "JOBSETUP", iteration);
        tk.setText("NAME", name);
        tk.setInteger("COPIES", copies);
        tk.setText("OWNER", owner);
        tk.setText("ACCOUNT", account);
        tk.setText("SUBACCOUNT", subAccount);
    }

    /**
     * Sets the factory defaults: no name or accounts, one copy, the user
     * as the owner.
     */
    public void resetFactoryDefaults() {
        name = "";
        copies = DEFAULT_COPIES;
        owner = UserPreferences.getOwner();
        account = "";
        subAccount = "";
    }

    public boolean equals(Object other) {
        if (!(other instanceof JobSetupData)) {
            return false;
        }
        JobSetupData data = (JobSetupData) other;
        return name.equals(data.name) && copies == data.copies && owner.equals(data.owner)
            && account.equals(data.account) && subAccount.equals(data.subAccount);
    }

    public void copyTo(JobSetupData other) {
        other.setName(name);
        other.setCopies(copies);
        other.setOwner(owner);
        other.setAccount(account);
        other.setSubAccount(subAccount);
    }

    public Object clone() {
        JobSetupData clone = new JobSetupData();
        copyTo(clone);
        return clone;
    }

    // -------------------------------------- accessors

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(String subAccount) {
        this.subAccount = subAccount;
    }
}
