package xes.act.jcl;

import java.util.EventObject;

/**
 * Base of the events reporting the end of an exchange with a printer.
 * The status is 0 on success; -1 the printer could not be reached, -2 the
 * exchange failed.
 */
public class PrinterCommStatusEvent extends EventObject {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /** The completion status of the exchange. */
    protected int status;

    public PrinterCommStatusEvent(Object source) {
        super(source);
    }

    public int getStatus() {
        return status;
    }
}
