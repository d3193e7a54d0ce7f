package xes.act.jcl;

import java.util.EventListener;

/**
 * Told when a job cancellation has been carried out.
 */
public interface CancelJobListener extends EventListener {
    public void reportCancelJob(CancelJobEvent event);
}
