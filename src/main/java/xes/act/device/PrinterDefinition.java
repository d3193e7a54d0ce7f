package xes.act.device;

/**
 * What the job tickets need to know of the printer a document set is
 * printed on: whether it prints in colour, known from its identification
 * (that of the default printer in the Device Manager).
 */
public class PrinterDefinition {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /** A printer not identified yet: black and white. */
    private PrinterIDParameters printerID = new PrinterIDParameters();

    /**
     * @return 0 for a black and white printer, else the colour capability
     *         (see PrinterIDParameters.getColorAvailable)
     */
    public int getColorAvailable() {
        return PrinterIDParameters.getColorAvailable(printerID.getModelName());
    }

    /**
     * @param printerID the identification of the printer, null when it is
     *        not identified
     */
    public void setPrinterIDParameters(PrinterIDParameters printerID) {
        this.printerID = (printerID == null) ? new PrinterIDParameters() : printerID;
    }
}
