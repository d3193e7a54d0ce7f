package xes.act.device;

/**
 * The identification of a printer: its model and firmware version, as
 * answered to <code>@PJL INFO ID</code>; UNKNOWN until the printer is asked.
 */
public class PrinterIDParameters implements Cloneable {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /** Model or firmware version of a printer not identified yet. */
    public static final String UNKNOWN = "UNKNOWN";

    /** Models that print in full colour; the others print black and white. */
    private static final String[] COLOR_MODELS = { "6279" };

    private String modelName = UNKNOWN;
    private String firmwareVersion = UNKNOWN;

    public PrinterIDParameters() {
    }

    public PrinterIDParameters(String modelName, String firmwareVersion) {
        this.modelName = modelName;
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * @param model a printer model name
     * @return 2 if the model prints in full colour, 0 if it prints black and white
     */
    public static int getColorAvailable(String model) {
        if (model != null) {
            for (int i = 0; i < COLOR_MODELS.length; i++) {
                if (model.indexOf(COLOR_MODELS[i]) != -1) {
                    return 2;
                }
            }
        }
        return 0;
    }

    public String getModelName() {
        return modelName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
