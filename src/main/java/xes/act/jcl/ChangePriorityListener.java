package xes.act.jcl;

import java.util.EventListener;

/**
 * Told when the priority of a job has been changed.
 */
public interface ChangePriorityListener extends EventListener {
    public void reportChangePriority(ChangePriorityEvent event);
}
