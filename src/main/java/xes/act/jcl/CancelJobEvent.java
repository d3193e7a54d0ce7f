package xes.act.jcl;

import java.util.Vector;

/**
 * A scanner device sends this event when a job has been canceled.
 */
public class CancelJobEvent extends PrinterCommStatusEvent
{
    /**
     * An RCS Identification string, which holds the version.
     */
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.2 $";

    private Vector queueEntry;

    public CancelJobEvent(Object source)
    {
        super(source);
        queueEntry = new Vector();
        status = -5;
    }

    public CancelJobEvent(Object source, Vector queueEntry, int status)
    {
        super(source);
        this.queueEntry = queueEntry;
        this.status = status;
    }

    public CancelJobEvent(Object source, int status)
    {
        super(source);
        queueEntry = new Vector();
        this.status = status;
    }

    public Vector getQueueEntry()
    {
        return queueEntry;
    }
}
