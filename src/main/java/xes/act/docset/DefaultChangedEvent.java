/*
 * Carries, besides its source, the document defaults in force before a change; the constructor
 * sets only the source, so the old defaults are attached afterwards through the setter.
 */
package xes.act.docset;

import java.util.EventObject;

/**
 * Sent by the EventNotifier when the default document options changed.
 */
public class DefaultChangedEvent extends EventObject {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

  /**
   * Stays null until setOldDocumentDefaults is called.
   */
  private DocumentDefaults oldDocumentDefaults;

  public DefaultChangedEvent (Object source) {
	super(source);
  }

  public DocumentDefaults getOldDocumentDefaults () {
	return oldDocumentDefaults;
  }

  public void setOldDocumentDefaults (DocumentDefaults oldDocumentDefaults) {
	this.oldDocumentDefaults = oldDocumentDefaults;
  }
}
