package xes.act.jcl;

import java.util.Vector;

/**
 * A scanner device sends this event when the priority of the job has been changed.
 */
public class ChangePriorityEvent extends PrinterCommStatusEvent
{
    /**
     * An RCS Identification string, which holds the version.
     */
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.2 $";

    private Vector queueEntry;

    public ChangePriorityEvent(Object source)
    {
        super(source);
        queueEntry = new Vector();
        status = -5;
    }

    public ChangePriorityEvent(Object source, Vector queueEntry, int status)
    {
        super(source);
        this.queueEntry = queueEntry;
        this.status = status;
    }

    public ChangePriorityEvent(Object source, int status)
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
