package xes.act.jcl;

import java.util.EventListener;

/**
 * Receives the accounting data of a printer.
 */
public interface AcctgListener extends EventListener {
    public void reportAccounting(AcctgEvent event);
}
