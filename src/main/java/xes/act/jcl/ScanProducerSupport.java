/*
 * Keeps a list of ScanListener objects and forwards each ScanEvent to them, with one fire method
 * per listener callback. Registration and the snapshot taken by each fire method lock on this
 * object, but the callbacks themselves run outside the lock. A listener may therefore add or
 * remove listeners during delivery without disturbing the current round. Serialization writes the
 * non-null Serializable listeners after the default fields and rebuilds the list on read.
 */
package xes.act.jcl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class ScanProducerSupport
    implements Serializable
{
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.2 $";
/**
   The <B><CODE> listeners </CODE></B> that are currently registered
   for <B><CODE>ScanEvents</CODE></B>.
*/
    private transient Vector listeners = null;
    private Object source = null;

    public ScanProducerSupport (Object source)
    {
        this.source = source;
        listeners = new Vector ();
    }
    
    /**
     * A listener added twice sits in the list twice and so gets each event twice;
     * removeScanListener drops only the first entry that matches by equals.
     */
    public synchronized void addScanListener( ScanListener listener ) 
    {
        listeners.addElement ( listener );
    }

    public synchronized void removeScanListener( ScanListener listener ) 
    {
        listeners.removeElement ( listener );
    }

    /**
     * Clones the list under the lock and walks the copy, so a change made by a listener shows up
     * only on the next fire. With listeners A and B, if A removes B while handling the event, B
     * still receives this one.
     */
    public void fireAddFile (ScanEvent event)
    {
        Vector temp = null;
        synchronized (this)
        {
            temp = (Vector) listeners.clone();
        }

        for (int x=0; x < temp.size(); x++)
        {
            ScanListener l = (ScanListener)temp.elementAt(x);
            // Null entries are skipped, because addScanListener puts whatever it is given into the
            // list, null included.
            if (l != null)
            {
                l.addFile (event);
            }
        }
    }

    public void fireRemoveFile (ScanEvent event)
    {
        Vector temp = null;
        synchronized (this)
        {
            temp = (Vector) listeners.clone();
        }

        for (int x=0; x < temp.size(); x++)
        {
            ScanListener l = (ScanListener)temp.elementAt(x);
            if (l != null)
            {
                l.removeFile (event);
            }
        }
    }

    public void fireTransferFailure (ScanEvent event)
    {
        Vector temp = null;
        synchronized (this)
        {
            temp = (Vector) listeners.clone();
        }

        for (int x=0; x < temp.size(); x++)
        {
            ScanListener l = (ScanListener)temp.elementAt(x);
            if (l != null)
            {
                l.transferFailure (event);
            }
        }
    }
    
    public void fireDone (ScanEvent event)
    {
        Vector temp = null;
        synchronized (this)
        {
            temp = (Vector) listeners.clone();
        }

        for (int x=0; x < temp.size(); x++)
        {
            ScanListener l = (ScanListener)temp.elementAt(x);
            if (l != null)
            {
                l.done (event);
            }
        }
    }

    public void fireTransmit (ScanEvent event)
    {
        Vector temp = null;
        synchronized (this)
        {
            temp = (Vector) listeners.clone();
        }

        for (int x=0; x < temp.size(); x++)
        {
            ScanListener l = (ScanListener)temp.elementAt(x);
            if (l != null)
            {
                l.transmit (event);
            }
        }
    }

    public void fireReportNumFiles (ScanEvent event)
    {
        Vector temp = null;
        synchronized (this)
        {
            temp = (Vector) listeners.clone();
        }

        for (int x=0; x < temp.size(); x++)
        {
            ScanListener l = (ScanListener)temp.elementAt(x);
            if (l != null)
            {
                l.reportNumFiles (event);
            }
        }
    }
/*
**      The listeners are transient, so the serializable ones are
** written out and read back in by hand, ended by a null.
*/
    private void writeObject (ObjectOutputStream out)
        throws IOException
    {
        // Writes source through the default mechanism first, and readObject reads it back in the
        // same order before the listener entries.
        out.defaultWriteObject();
        for (int x=0; x < listeners.size(); x++)
        {
            ScanListener l = (ScanListener) listeners.elementAt(x);
            if ( (l != null) &( l instanceof Serializable))
            {
                out.writeObject(l);
            }
        }
        out.writeObject(null);
    }

    private void readObject (ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // The transient list is null after default reading, so it must be recreated before any
        // listener is added.
        listeners = new Vector();

        Object o = in.readObject();
        // Reading stops at the null written last, and any object that is not a listener also ends
        // the loop. Listeners that were not Serializable are simply absent after reading.
        while ((o != null) && (o instanceof ScanListener))
        {
            ScanListener l = (ScanListener)o;
            listeners.addElement(l);
            o = in.readObject();
        }
    }
}
