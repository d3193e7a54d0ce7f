/* Replacement for the maker's xes.javalib library (not available): an application
 * exception that carries a list of messages and a severity. */
package xes.javalib.error;

import java.util.Vector;

/**
 * An application exception holding one or more messages (a Vector of
 * Strings, shown to the user or logged) and a severity: 3 marks warnings
 * that are only logged, 4 and above errors the caller must report.
 */
public class AppException extends Exception {

    /** Text of the Error thrown when the program reaches an impossible state. */
    public static final String FATALERRMSG = "Fatal application error";

    /** Severity given when the constructor names none. */
    private static final int DEFAULT_SEVERITY = 4;

    private Vector msgVector = new Vector();
    private int severity;

    public AppException() {
        this.severity = DEFAULT_SEVERITY;
    }

    public AppException(int severity) {
        this.severity = severity;
    }

    public AppException(String msg) {
        this(msg, DEFAULT_SEVERITY);
    }

    public AppException(String msg, int severity) {
        super(msg);
        this.severity = severity;
        msgVector.addElement(msg);
    }

    /**
     * Adds a message line after the ones already held.
     */
    public void appendMsg(String msg) {
        msgVector.addElement(msg);
    }

    /**
     * Adds message lines after the ones already held.
     */
    public void appendMsg(Vector msgs) {
        for (int i = 0; i < msgs.size(); i++) {
            msgVector.addElement(msgs.elementAt(i));
        }
    }

    public int getMsgCount() {
        return msgVector.size();
    }

    public String getMsg(int index) {
        return (String) msgVector.elementAt(index);
    }

    public Vector getMsgVector() {
        return msgVector;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    /**
     * Writes the messages and the stack trace to the log.
     *
     * @param version source version of the class reporting the error
     */
    public void logStackTrace(String version) {
        UtilLog.log(getClass().getName() + " (" + version + "), severity " + severity);
        UtilLog.log(msgVector);
        printStackTrace();
    }

    /**
     * Gathers the messages of a caught exception into a collecting one,
     * which keeps the higher of the two severities.
     *
     * @param caught    the exception caught
     * @param collector the exception gathering all problems
     */
    public static void handleAppException(AppException caught, AppException collector) {
        for (int i = 0; i < caught.getMsgCount(); i++) {
            collector.appendMsg(caught.getMsg(i));
        }
        if (caught.getSeverity() > collector.getSeverity()) {
            collector.setSeverity(caught.getSeverity());
        }
    }
}
