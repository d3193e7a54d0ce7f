package xes.act.pmt;

import java.util.EventListener;

/**
 * Listener of the Printer Queue Tool commands given on the menu bar.
 * The menu items are bound by name (getWholePrinterQueue, getActivePrinterQueue,
 * changePriority, cancelJob, help, standAloneExit) to the listener object
 * given to the PQTMenuBar.
 */
public interface PQTCommandListener extends EventListener
{
}
