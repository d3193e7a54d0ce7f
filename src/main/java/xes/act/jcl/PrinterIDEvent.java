package xes.act.jcl;

import java.util.Vector;

/**
 * Reports the identification of a printer: its model, its firmware version
 * and, if the printer lists them, the media types it supports.
 */
public class PrinterIDEvent extends PrinterCommStatusEvent {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private String modelName;
    private String firmwareVersion;
    private Vector mediaTypes;

    /**
     * @param source the sender
     * @param modelName the printer model
     * @param firmwareVersion the firmware version
     * @param mediaTypes the supported media (Media objects), or null if the printer does not list them
     * @param status the completion status
     */
    public PrinterIDEvent(Object source, String modelName, String firmwareVersion,
            Vector mediaTypes, int status) {
        super(source);
        this.modelName = modelName;
        this.firmwareVersion = firmwareVersion;
        this.mediaTypes = mediaTypes;
        this.status = status;
    }

    public String getModelName() {
        return modelName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public Vector getMediaTypes() {
        return mediaTypes;
    }
}
