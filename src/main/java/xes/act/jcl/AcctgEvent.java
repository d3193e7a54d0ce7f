package xes.act.jcl;

import java.util.Vector;

/**
 * Reports the accounting data of a printer: one String[] row per account
 * and sub account, in the order of FinessAcctgInteractor.ACCTG_KEYWORDS.
 *
 * @version $Revision: 1.1 $
 */
public class AcctgEvent extends PrinterCommStatusEvent
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private Vector acctgEntry;

    public AcctgEvent(Object source, Vector acctgEntry, int status)
    {
        super(source);
        this.acctgEntry = acctgEntry;
        this.status = status;
    }

    public AcctgEvent(Object source, int status)
    {
        this(source, new Vector(), status);
    }

    public Vector getAcctgEntry()
    {
        return acctgEntry;
    }
}
