package xes.act.jcl;

import java.util.EventListener;

/**
 * Receives the status, queue and media of a printer.
 */
public interface PrinterStatusListener extends EventListener {
    public void reportPrinterStatus(PrinterStatusEvent event);
}
