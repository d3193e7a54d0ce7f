package xes.act.docset;

import java.util.EventListener;

import xes.javalib.error.AppException;

/**
 * Told by the EventNotifier when a document file is to be added to the document set.
 */
public interface LoadFileListener extends EventListener {

  public void loadFile (LoadFileEvent event) throws AppException;
}
