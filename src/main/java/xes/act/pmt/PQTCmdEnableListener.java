package xes.act.pmt;

import java.util.EventListener;

/**
 * Listener of the enable states of the Printer Queue Tool commands.
 * The PQTPanel tells its listeners which commands may be used.
 */
public interface PQTCmdEnableListener extends EventListener
{
    /**
     * Sets the states of the commands on the selected job.
     * @param cancelState true if the selected job may be cancelled
     * @param priorityState true if the priority of the selected job may be changed
     */
    public void setActiveJob(boolean cancelState, boolean priorityState);

    /**
     * Sets the state of the queue request commands.
     * @param state true if the queue may be requested
     */
    public void enableQueueRequest(boolean state);
}
