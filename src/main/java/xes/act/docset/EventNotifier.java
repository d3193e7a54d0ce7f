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

  private EventListenerList listenerList = new EventListenerList();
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
    listenerList.add (( loadFileListenerClass == null ? loadFileListenerClass = 
            ( java.lang.Class ) classForName ( "xes.act.docset.LoadFileListener" ) : loadFileListenerClass ), loadListener );
  }

  public synchronized void removeLoadFileListener ( LoadFileListener loadListener ) {
    listenerList.remove (( loadFileListenerClass == null ? loadFileListenerClass = 
             ( java.lang.Class ) classForName ( "xes.act.docset.LoadFileListener" ) : loadFileListenerClass ), loadListener );
  }

  public void fireLoadFile ( String fname, String dir, String fullPath ) throws AppException {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if (( listeners[i] == ( loadFileListenerClass == null ? loadFileListenerClass = 
            ( java.lang.Class ) classForName ( "xes.act.docset.LoadFileListener" ) : loadFileListenerClass )) ) {
          if( loadFileEvent == null ) {
            loadFileEvent = new LoadFileEvent( this );
          }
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
    listenerList.add (( loadVectorListenerClass == null ? loadVectorListenerClass = 
             ( java.lang.Class ) classForName ( "xes.act.docset.LoadVectorListener" ) : loadVectorListenerClass ), loadListener );
  }

  public synchronized void removeLoadVectorListener ( LoadVectorListener loadListener ) {
    listenerList.remove (( loadVectorListenerClass == null ? loadVectorListenerClass = 
             ( java.lang.Class ) classForName ( "xes.act.docset.LoadVectorListener" ) : loadVectorListenerClass ), loadListener );
  }

  public void fireLoadVector ( Vector documentVector ) {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if (( listeners[i] == ( loadVectorListenerClass == null ? loadVectorListenerClass = 
            ( java.lang.Class ) classForName ( "xes.act.docset.LoadVectorListener" ) : loadVectorListenerClass )) ) {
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
    listenerList.add (( resetListenerClass == null ? resetListenerClass = 
             ( java.lang.Class ) classForName ( "xes.act.docset.ResetListener" ) : resetListenerClass ), resetListener );
  }

  public synchronized void removeResetListener ( ResetListener resetListener ) {
    listenerList.remove (( resetListenerClass == null ? resetListenerClass = 
             ( java.lang.Class ) classForName ( "xes.act.docset.ResetListener" ) : resetListenerClass ), resetListener );
  }

  public void fireReset() {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if (( listeners[i] == ( resetListenerClass == null ? resetListenerClass = 
             ( java.lang.Class ) classForName ( "xes.act.docset.ResetListener" ) : resetListenerClass )) ) {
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
    listenerList.add ( ( selectListenerClass == null ? selectListenerClass = 
                 ( java.lang.Class ) classForName ( "xes.act.docset.SelectListener" ) : selectListenerClass ), selectListener );
  }

  public void removeSelectListener ( SelectListener selectListener ) {
    listenerList.remove (( selectListenerClass == null ? selectListenerClass = 
                 ( java.lang.Class ) classForName ( "xes.act.docset.SelectListener" ) : selectListenerClass ), selectListener );
  }

  public void fireSelect ( int idx ) {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if (( listeners[i] == ( selectListenerClass == null ? selectListenerClass = 
                         ( java.lang.Class ) classForName ( "xes.act.docset.SelectListener" ) : selectListenerClass )) ) {
          if( selectEvent == null ) {
            selectEvent = new SelectEvent( this );
          }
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
    listenerList.add (( deselectListenerClass == null ? deselectListenerClass = 
                 ( java.lang.Class ) classForName ( "xes.act.docset.DeselectListener" ) : deselectListenerClass ), deselectListener );
  }

  public void removeDeselectListener ( DeselectListener deselectListener ) {
    listenerList.remove (( deselectListenerClass == null ? deselectListenerClass = 
                 ( java.lang.Class ) classForName ( "xes.act.docset.DeselectListener" ) : deselectListenerClass ), deselectListener );
  }

  public void fireDeselect() {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if (( listeners[i] == ( deselectListenerClass == null ? deselectListenerClass = 
                         ( java.lang.Class ) classForName ( "xes.act.docset.DeselectListener" ) : deselectListenerClass )) ) {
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
    listenerList.add (( scrollListenerClass == null ? scrollListenerClass = 
               ( java.lang.Class ) classForName ( "xes.act.docset.ScrollListener" ) : scrollListenerClass ), scrollListener );
  }

  public void removeScrollListener ( ScrollListener scrollListener ) {
    listenerList.remove (( scrollListenerClass == null ? scrollListenerClass = 
               ( java.lang.Class ) classForName ( "xes.act.docset.ScrollListener" ) : scrollListenerClass ), scrollListener );
  }

  public void fireScroll( int idx ) {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if (( listeners[i] == ( scrollListenerClass == null ? scrollListenerClass = 
                           ( java.lang.Class ) classForName ( "xes.act.docset.ScrollListener" ) : scrollListenerClass )) ) {
          if( scrollEvent == null ) {
            scrollEvent = new ScrollEvent( this );
          }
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
    listenerList.add (( actionListenerClass == null ? actionListenerClass = 
               ( java.lang.Class ) classForName ( "java.awt.event.ActionListener" ) : actionListenerClass ), actionListener );
  }

  public void removeActionListener ( ActionListener actionListener ) {
    listenerList.remove (( actionListenerClass == null ? actionListenerClass = 
               ( java.lang.Class ) classForName ( "java.awt.event.ActionListener" ) : actionListenerClass ), actionListener );
  }

  public void fireDoubleClick( MouseEvent event ) {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if (( listeners[i] == ( actionListenerClass == null ? actionListenerClass = 
                           ( java.lang.Class ) classForName ( "java.awt.event.ActionListener" ) : actionListenerClass )) ) {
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
    listenerList.add (( defaultChangedListenerClass == null ? defaultChangedListenerClass = 
             ( java.lang.Class ) classForName ( "xes.act.docset.DefaultChangedListener" ) : defaultChangedListenerClass ), defaultChangedListener );
  }
  
  public synchronized void removeDefaultChangedListener ( DefaultChangedListener defaultChangedListener ) {
    listenerList.remove (( defaultChangedListenerClass == null ? defaultChangedListenerClass = 
             ( java.lang.Class ) classForName ( "xes.act.docset.DefaultChangedListener" ) : defaultChangedListenerClass ), defaultChangedListener );
  }

  public void fireDefaultChanged( DocumentDefaults oldDocumentDefaults ) {
    Object[] listeners = listenerList.getListenerList();
    synchronized ( this ) {
      // process the listeners last to first, notifying
      // those that are interested in this event
      for ( int i = listeners.length - 2; i >= 0; i -=2 ) {
        if (( listeners[i] == ( defaultChangedListenerClass == null ? defaultChangedListenerClass = 
             ( java.lang.Class ) classForName ( "xes.act.docset.DefaultChangedListener" ) : defaultChangedListenerClass )) ) {
          if( defaultChangedEvent == null ) {
            defaultChangedEvent = new DefaultChangedEvent( this );
          }
          defaultChangedEvent.setOldDocumentDefaults( oldDocumentDefaults );
          (( DefaultChangedListener ) listeners[i+1]).defaultChanged( defaultChangedEvent );
        }
      }
    }
  }
  
/*----------------------------------------------------------------------------------------*\
    LISTENER CLASS SUPPORT
\*----------------------------------------------------------------------------------------*/
  
  static Class loadFileListenerClass;
  static Class loadVectorListenerClass;
  static Class resetListenerClass;
  static Class selectListenerClass;
  static Class deselectListenerClass;
  static Class scrollListenerClass;
  static Class actionListenerClass;
  static Class defaultChangedListenerClass;


   private static Class classForName( String className ) {
      try {
         return  Class.forName( className );
      } 

      catch( ClassNotFoundException e ) {
         throw  new NoClassDefFoundError( e.getMessage());
      }
   }
}
