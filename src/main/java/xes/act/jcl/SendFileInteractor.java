package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.window.event.ProgressProducer;

/**
 * Sends the data of one document file to a printer; the implementations
 * differ in how the file is passed on (PJL filtered or raw).
 */
public interface SendFileInteractor extends CancellableInteractor, ProgressProducer {
    /**
     * Sends the file over an open connection.
     * @param connection an open connection to the printer
     * @param fileName the path of the file to send
     * @throws AppException the file could not be read or sent
     */
    public void sendFile(Connection connection, String fileName) throws AppException;

    /**
     * @return the document type sent by this interactor (0 raw, 1 PJL)
     */
    public int getType();
}
