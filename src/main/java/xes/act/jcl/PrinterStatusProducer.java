package xes.act.jcl;

/**
 * A source of printer status reports; it reports to one listener.
 */
public interface PrinterStatusProducer {
    public void addPrinterStatusListener(PrinterStatusListener listener);
}
