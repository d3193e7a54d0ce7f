package xes.act.device;

/**
 * What the job tickets need to know of the printer a document set is
 * printed on: its identification and whether it prints in colour.
 */
public class PrinterDefinition {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private PrinterIDParameters printerID;

    /**
     * A printer not identified: black and white.
     */
    public PrinterDefinition() {
        this(new PrinterIDParameters());
    }

    public PrinterDefinition(PrinterIDParameters printerID) {
        this.printerID = printerID;
    }

    public String getModelName() {
        return printerID.getModelName();
    }

    public String getFirmwareVersion() {
        return printerID.getFirmwareVersion();
    }

    /**
     * @return 0 for a black and white printer, else the colour capability
     *         (see PrinterIDParameters.getColorAvailable)
     */
    public int getColorAvailable() {
        return PrinterIDParameters.getColorAvailable(printerID.getModelName());
    }
}
