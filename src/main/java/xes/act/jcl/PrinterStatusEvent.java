/*
 * Carries a printer status snapshot as an event: one PrinterStatusEntry plus two Vectors, a queue
 * list and a media list. Two constructors build an empty entry and fresh vectors, and the third
 * adopts the objects the caller supplies; all three set the status field inherited from
 * PrinterCommStatusEvent.
 */
package xes.act.jcl;

import java.util.Vector;

/**
 * The class that defines a Printer Status Event.
 *
 * @version $Revision: 1.2 $
 */
public class PrinterStatusEvent
    extends PrinterCommStatusEvent {
  private static final String SOURCE_CODE_VERSION =
      "$Revision: 1.2 $";

  //instance
  private PrinterStatusEntry printerStatusEntry;
  private Vector queueEntry;
  private Vector mediaEntry;

  /**
   * Creates a PrinterStatusEvent object.
   *
   * @param       source
   */
  public PrinterStatusEvent(Object source) {
    super(source);
    queueEntry = new Vector();
    // The media list starts with an initial capacity of three, but it grows if more elements are
    // added.
    mediaEntry = new Vector(3);
    printerStatusEntry = new PrinterStatusEntry();
    // The source-only constructor fixes status at -5, whereas the two-argument form takes it from
    // the caller.
    status = -5;
  }

  /**
   * Creates a PrinterStatusEvent object.
   *
   * @param       source
   */
  public PrinterStatusEvent(Object source,
                            Vector queueEntry,
                            Vector mediaEntry,
                            PrinterStatusEntry printerStatusEntry,
                            int status) {
    super(source);
    // References are stored, not copied, so later caller changes to these vectors or the entry
    // show in the event.
    this.queueEntry = queueEntry;
    this.mediaEntry = mediaEntry;
    this.printerStatusEntry = printerStatusEntry;
    this.status = status;
  }

  /**
   * Creates a PrinterStatusEvent object.
   *
   * @param       source
   */
  public PrinterStatusEvent(Object source,
                            int status) {
    super(source);
    queueEntry = new Vector();
    mediaEntry = new Vector(3);
    printerStatusEntry = new PrinterStatusEntry();
    this.status = status;
  }

  public PrinterStatusEntry getPrinterStatusEntry() {
    return printerStatusEntry;
  }
  /**
   * Returns the live vector, so a listener that edits it alters the event's contents.
   */
  public Vector getQueueEntry() {
    return queueEntry;
  }
  public Vector getMediaEntry() {
    return mediaEntry;
  }
}
