/*
 * Dispatches document-set events (file load, document vector load, reset, row select, deselect,
 * scroll, double-click edit action and changed defaults) to registered listeners. Every listener
 * sits in one EventListenerList keyed by its interface class. Each fire method reads that list's
 * pair array and locks the notifier. It then walks the array from last pair to first. For each
 * matching listener it creates a single event object the first time, fills it with the call's
 * arguments and invokes the listener. Listeners must be registered before a fire call to receive
 * it.
 */
package xes.act.docset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import xes.act.system.SystemMenuBar;
import xes.javalib.error.AppException;

public class EventNotifier implements DocSetDefs, EventProducer {

/*----------------------------------------------------------------------------------------*\
    VARIABLES
\*----------------------------------------------------------------------------------------*/

    
  /**
   *	Source code version
   */
  private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

  /**
   * Holds every listener as (interface class, listener) pairs; the one list serves all eight event
   * kinds, and each fire method picks out its own kind by comparing the class entry.
   */
  private EventListenerList listenerList = new EventListenerList();
  /**
   * One event object per kind, created on the first fire and reused for every later fire and every
   * listener, so a listener that keeps the event sees its fields change on the next fire.
   */
  private ResetEvent resetEvent = null;
  private SelectEvent selectEvent = null;
  private DeselectEvent deselectEvent = null;
  private ScrollEvent scrollEvent = null;
  private ActionEvent actionEvent = null;
  private DefaultChangedEvent defaultChangedEvent = null;
  private LoadFileEvent loadFileEvent = null;
  private LoadVectorEvent loadVectorEvent = null;

/*----------------------------------------------------------------------------------------*\
    LOAD FILE
\*----------------------------------------------------------------------------------------*/

  public synchronized void addLoadFileListener( LoadFileListener loadListener ) {
    listenerList.add ( LoadFileListener.class, loadListener );
  }

  public synchronized void removeLoadFileListener ( LoadFileListener loadListener ) {
    listenerList.remove ( LoadFileListener.class, loadListener );
  }

  /**
   * An exception thrown by a listener leaves this method at once, so listeners nearer the front of
   * the list are not called for this load.
   */
  public void fireLoadFile ( String fname, String dir, String fullPath ) throws AppException {
    // The pair array is read before taking the lock; because EventListenerList's add and remove
    // replace its array rather than edit it, listeners added or removed while this loop runs do
    // not affect this firing.
    Object[] listeners = listenerList.getListenerList();
    // Holding the notifier's lock keeps two threads firing the same kind from overwriting the
    // shared event's fields between setting them and calling a listener; listeners run while the
    // lock is held.
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        // Even indexes hold the class and the next odd index its listener; with pairs [A,a,B,b]
        // the loop starts at i = 2, so b is called before a.
        if ( listeners[i] == LoadFileListener.class ) {
          if( loadFileEvent == null ) {
            loadFileEvent = new LoadFileEvent( this );
          }
          // The fields are set again before each listener, so each listener gets the caller's
          // three values even if an earlier listener changed them through these setters.
          loadFileEvent.setFname ( fname );
          loadFileEvent.setDir ( dir );
          loadFileEvent.setFullpath ( fullPath );
          (( LoadFileListener ) listeners[i+1]).loadFile ( loadFileEvent );
        }
      }
    }
  }

/*----------------------------------------------------------------------------------------*\
    LOAD VECTOR
\*----------------------------------------------------------------------------------------*/

  public synchronized void addLoadVectorListener( LoadVectorListener loadListener ) {
    listenerList.add ( LoadVectorListener.class, loadListener );
  }

  public synchronized void removeLoadVectorListener ( LoadVectorListener loadListener ) {
    listenerList.remove ( LoadVectorListener.class, loadListener );
  }

  public void fireLoadVector ( Vector documentVector ) {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if ( listeners[i] == LoadVectorListener.class ) {
          if( loadVectorEvent == null ) {
            loadVectorEvent = new LoadVectorEvent( this );
          }
          loadVectorEvent.setDocumentVector( documentVector );
          (( LoadVectorListener ) listeners[i+1]).loadVector ( loadVectorEvent );
        }
      }
    }
  }

/*----------------------------------------------------------------------------------------*\
    RESET
\*----------------------------------------------------------------------------------------*/

  public synchronized void addResetListener( ResetListener resetListener ) {
    listenerList.add ( ResetListener.class, resetListener );
  }

  public synchronized void removeResetListener ( ResetListener resetListener ) {
    listenerList.remove ( ResetListener.class, resetListener );
  }

  /**
   * A reset carries no data; the one ResetEvent only names this notifier as its source.
   */
  public void fireReset() {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if ( listeners[i] == ResetListener.class ) {
          if( resetEvent == null ) {
            resetEvent = new ResetEvent( this );
          }
          (( ResetListener ) listeners[i+1]).reset( resetEvent );
        }
      }
    }
  }

/*----------------------------------------------------------------------------------------*\
    SELECT
\*----------------------------------------------------------------------------------------*/

  public void addSelectListener( SelectListener selectListener ) {
    // Unlike the load, reset and defaults registration methods, this one is not synchronized on
    // the notifier; EventListenerList's own add and remove are synchronized, so the list stays
    // consistent either way.
    listenerList.add ( SelectListener.class, selectListener );
  }

  public void removeSelectListener ( SelectListener selectListener ) {
    listenerList.remove ( SelectListener.class, selectListener );
  }

  public void fireSelect ( int idx ) {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if ( listeners[i] == SelectListener.class ) {
          if( selectEvent == null ) {
            selectEvent = new SelectEvent( this );
          }
          // idx is stored as the row without any check, so a value such as -1 reaches listeners as
          // is.
          selectEvent.setRow( idx );
          (( SelectListener ) listeners[i+1]).select( selectEvent );
        }
      }
    }
  }

/*----------------------------------------------------------------------------------------*\
    DESELECT
\*----------------------------------------------------------------------------------------*/

  public void addDeselectListener( DeselectListener deselectListener ) {
    listenerList.add ( DeselectListener.class, deselectListener );
  }

  public void removeDeselectListener ( DeselectListener deselectListener ) {
    listenerList.remove ( DeselectListener.class, deselectListener );
  }

  public void fireDeselect() {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if ( listeners[i] == DeselectListener.class ) {
          if( deselectEvent == null ) {
            deselectEvent = new DeselectEvent( this );
          }
          (( DeselectListener ) listeners[i+1]).deselect( deselectEvent );
        }
      }
    }
  }

/*----------------------------------------------------------------------------------------*\
    SCROLL
\*----------------------------------------------------------------------------------------*/

  public void addScrollListener( ScrollListener scrollListener ) {
    listenerList.add ( ScrollListener.class, scrollListener );
  }

  public void removeScrollListener ( ScrollListener scrollListener ) {
    listenerList.remove ( ScrollListener.class, scrollListener );
  }

  public void fireScroll( int idx ) {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if ( listeners[i] == ScrollListener.class ) {
          if( scrollEvent == null ) {
            scrollEvent = new ScrollEvent( this );
          }
          // The scroll event is a separate object from the select event, so a scroll to row 7 does
          // not change the row that a kept SelectEvent reports.
          scrollEvent.setRow( idx );
          (( ScrollListener ) listeners[i+1]).scroll( scrollEvent );
        }
      }
    }
  }

/*----------------------------------------------------------------------------------------*\
    ACTION
\*----------------------------------------------------------------------------------------*/

  public void addActionListener( ActionListener actionListener ) {
    listenerList.add ( ActionListener.class, actionListener );
  }

  public void removeActionListener ( ActionListener actionListener ) {
    listenerList.remove ( ActionListener.class, actionListener );
  }

  /**
   * Turns a mouse double-click into an ActionEvent with the command SystemMenuBar.DO_DOC_EDIT and
   * sends it to every registered ActionListener.
   */
  public void fireDoubleClick( MouseEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if ( listeners[i] == ActionListener.class ) {
          // The ActionEvent is built only on the first double-click and takes that MouseEvent's id
          // and modifiers; later calls reuse it, so those values stay from the first click and
          // later mouse events are not read.
          if( actionEvent == null ) {
            actionEvent = new ActionEvent( this, event.getID(), SystemMenuBar.DO_DOC_EDIT, event.getModifiers() );
          }
          (( ActionListener ) listeners[i+1]).actionPerformed( actionEvent );
        }
      }
    }
  }
  
/*----------------------------------------------------------------------------------------*\
    OPTION CHANGED
\*----------------------------------------------------------------------------------------*/
  
  public synchronized void addDefaultChangedListener( DefaultChangedListener defaultChangedListener ) {
    listenerList.add ( DefaultChangedListener.class, defaultChangedListener );
  }
  
  public synchronized void removeDefaultChangedListener ( DefaultChangedListener defaultChangedListener ) {
    listenerList.remove ( DefaultChangedListener.class, defaultChangedListener );
  }

  public void fireDefaultChanged( DocumentDefaults oldDocumentDefaults ) {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if ( listeners[i] == DefaultChangedListener.class ) {
          if( defaultChangedEvent == null ) {
            defaultChangedEvent = new DefaultChangedEvent( this );
          }
          // Only the defaults in effect before the change travel in the event; nothing here
          // supplies the new ones.
          defaultChangedEvent.setOldDocumentDefaults( oldDocumentDefaults );
          (( DefaultChangedListener ) listeners[i+1]).defaultChanged( defaultChangedEvent );
        }
      }
    }
  }
}
