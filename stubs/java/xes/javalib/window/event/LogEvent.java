/* Replacement for the maker's xes.javalib library (not available): a message to be written to a log. */
package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Carries a message a producer wants logged (e.g. why a print job failed).
 */
public class LogEvent extends EventObject {

    private String message;

    /**
     * @param source  the object reporting the message
     * @param message the message to log
     */
    public LogEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    /**
     * @return the message to log
     */
    public String getMessage() {
        return message;
    }
}
