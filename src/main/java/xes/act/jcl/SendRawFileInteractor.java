/*
 * Sends a file or a set of input streams as raw bytes over a Connection's buffered output stream.
 * The instance sendFile copies a named file in chunks and reports progress in thousandths of
 * jobSize to registered listeners, stopping early once cancel() has set the shared cancelled flag.
 * When the system property app.hot is "true", it passes the file to the static single-stream
 * variant instead, which reports no progress and does not check cancellation. The static variants
 * write an optional header, the data and an optional footer. They flush the connection's streams
 * before writing anything.
 */
package xes.act.jcl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import xes.javalib.connection.Connection;
import xes.javalib.debug.Memory;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.ProgressProducer;
import xes.javalib.window.event.ProgressProducerSupport;

public class SendRawFileInteractor extends FinessCmdInteractor implements
    SendFileInteractor,
    CancellableInteractor,
    ProgressProducer {

  private static final long serialVersionUID = 7526472295622777712L;
  private static final String SOURCE_CODE_VERSION = "$Revision: 1.11 $";

  /**
   * Volatile so that a cancel() call from another thread is seen by the isCancelled() check in the
   * copy loop; it is never reset, so a cancelled interactor stays cancelled.
   */
  private volatile boolean cancelled = false;

  /**
   * Created in the constructor with this interactor as the event source; listener registration and
   * every progress event go through it.
   */
  private ProgressProducerSupport progressSupport = null;

  // Total size of the job; progress is reported relative to it on a range of 0 to 1000.
  private long jobSize = 0;

  /**
   * Create a raw sendfile interactor
   * @param jobSize - the size of the job being sent
   * via this command object.
   */
  public SendRawFileInteractor( long jobSize ) {
    this.jobSize = jobSize;
    progressSupport = new ProgressProducerSupport(this);
  }

  /**
   * Returns when the file is fully copied or when cancellation is seen at a chunk boundary; a
   * cancelled send leaves the bytes already written on the connection and still flushes them.
   */
  public void sendFile( Connection connection, String fileName )
    throws AppException {

    int start = 0;
    int numBytesRead = 0;
    int bytesToRead = 0;
    long sizeOfFile = 0;
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;

    String hot = System.getProperty("app.hot");
    if(hot != null && hot.equals("true")) {
       try {
           FileInputStream fis = new FileInputStream(new File(fileName));
           try {
              // Null header and footer send just the file; an empty file makes the static method
              // throw "Data Time Out", which the catch below turns into an AppException.
              sendFile( connection, fis, null,null);
           } finally {
              fis.close();
           }
           return;
       }
       catch (Exception e) {
           e.printStackTrace();
           throw new AppException( e.toString() );
       }
    }

    try {
       bos = connection.getBufferedOutputStream();
    } catch( IOException connectIOExp) {
       throw new AppException( connectIOExp.getMessage() );
    }

    // Flushing the print writer first sends any queued text commands ahead of the raw file bytes.
    try {
       connection.getPrintWriter().flush();
    } catch( IOException pwIOExp) {
       throw new AppException( pwIOExp.getMessage() );
    }

    try {
       File file = new File(fileName);
       sizeOfFile = file.length();
       FileInputStream fis = new FileInputStream(fileName);
       bis = new BufferedInputStream(fis);
    } catch( FileNotFoundException fnfExp) {
       throw new AppException( fnfExp.getMessage() );
    }

    try {
      // The chunk size is the smaller of the free memory (capped to int) and the bytes available
      // at the start; for example, 5000 available bytes with 1,000,000 free gives a 5000-byte
      // buffer. An empty file gives a zero-length buffer, so the first read returns 0 and nothing
      // is written.
      int freeMemory = (int)Math.min(new Memory().getFreeMemory(), Integer.MAX_VALUE);
      if( bis.available() > freeMemory ) {
        bytesToRead = freeMemory;
      }
      else {
        bytesToRead = bis.available();
     }

     byte[] data = new byte[bytesToRead];
     numBytesRead = bis.read( data, 0, bytesToRead );
     while( numBytesRead > 0 && !isCancelled() ) {
        bos.write( data, 0, numBytesRead );
        start = start + numBytesRead;
        // Progress is measured against jobSize, not the file length; for example, start 5000 and
        // jobSize 20000 give 0.25, which is reported as 250.
        float tmpProgress = (float)start/(float)jobSize;
        int progress = (int)(tmpProgress*1000);
        progressSupport.fireFileProgressChange( new ProgressEvent(this, 0, progress) );
        numBytesRead = bis.read( data, 0, bytesToRead );
     }
    } catch ( IOException ioExp ) {
        throw new AppException( ioExp.getMessage() );
    } finally {
        try {
           bis.close();
        } catch( IOException closeIOExp) {
        }
    }

    try {
       bos.flush();
    } catch( IOException flushIOExp) {
       throw new AppException( flushIOExp.getMessage() );
    }
  }


  /**
   * Copies the header, the data and the footer in that order through one buffer size. The size is
   * the smaller of half the free memory and half of (available data bytes + 1); for example, 9
   * available bytes give a 5-byte chunk. The same size is used for the header and footer buffers.
   */
  public static void sendFile(  Connection connection,
                                InputStream is,
                                InputStream header,
                                InputStream footer ) throws Exception {

    int numBytesRead = 0;
    int bytesToRead = 0;
    BufferedInputStream head = null;
    BufferedInputStream foot = null;
    BufferedInputStream bis = null;

    BufferedOutputStream bos = null;

    bos = connection.getBufferedOutputStream();
    bos.flush();
    connection.getPrintWriter().flush();

    if( is != null )
      bis = new BufferedInputStream(is);

    if( header != null )
      head = new BufferedInputStream(header);

    if( footer != null )
      foot = new BufferedInputStream(footer);


      int freeMemory = (int)Math.min(new Memory().getFreeMemory(), Integer.MAX_VALUE)/2;
      int freeStream = (bis.available() + 1)/2;
      System.out.println("Free Memory/2: "+freeMemory);
      System.out.println("Free Stream/2: "+freeStream);
      if( freeStream > freeMemory ) {
        bytesToRead = freeMemory;
      }
      else {
        bytesToRead = freeStream;
      }

     // The header is written only when it has bytes available at this moment.
     if( head != null && header != null && header.available() > 0 ) {
       byte[] data = new byte[bytesToRead];
       numBytesRead = head.read(data,0,bytesToRead);

       while (numBytesRead > 0) {
         bos.write(data, 0, numBytesRead);
         System.out.println("Stream Header Bytes Written: "+numBytesRead);
         numBytesRead = head.read(data,0,bytesToRead);
       }
     }

     // Data is required: with no available bytes the method throws after any header has already
     // been written, and the footer is skipped.
     if( bis != null && is != null && is.available() > 0 ) {
       byte[] data = new byte[bytesToRead];
       numBytesRead = bis.read( data, 0, bytesToRead );

       while( numBytesRead > 0 ) {
          bos.write( data, 0, numBytesRead );
          System.out.println("Stream Data Bytes Written: "+numBytesRead);
          numBytesRead = bis.read( data, 0, bytesToRead );
       }
     }
     else {
        throw new Exception("Data Time Out");
     }

     if( foot != null && footer != null && footer.available() > 0 ) {

       byte[] data = new byte[bytesToRead];
       numBytesRead = foot.read(data,0,bytesToRead);

       while (numBytesRead > 0) {
         bos.write(data, 0, numBytesRead);
         System.out.println("Stream Footer Bytes Written: "+numBytesRead);
         numBytesRead = foot.read(data,0,bytesToRead);
       }
     }

  bos.flush();

  }


  /**
   * Writes the header once, before the first stream, then each stream in array order, followed by
   * a PJL escape line, then the footer once at the end. The chunk size is recomputed for each
   * stream, using the same halving rule as the single-stream variant. A 300 ms pause follows the
   * header, each stream's data and each separator.
   */
  public static void sendFile(  Connection connection,
                                InputStream[] is,
                                InputStream header,
                                InputStream footer ) throws Exception {

    int numBytesRead = 0;
    int bytesToRead = 0;
    BufferedInputStream head = null;
    BufferedInputStream foot = null;
    BufferedInputStream bis = null;

    BufferedOutputStream bos = null;

    bos = connection.getBufferedOutputStream();
    bos.flush();
    connection.getPrintWriter().flush();

    if( header != null )
      head = new BufferedInputStream(header);

    if( footer != null )
      foot = new BufferedInputStream(footer);

    for( int i = 0; i < is.length; i++ ) {

	if( is != null )
	  bis = new BufferedInputStream(is[i]);


        int freeMemory = (int)Math.min(new Memory().getFreeMemory(), Integer.MAX_VALUE)/2;
        int freeStream = (bis.available() + 1)/2;
        System.out.println("Free Memory/2: "+freeMemory);
        System.out.println("Free Stream/2: "+freeStream);
        if( freeStream > freeMemory ) {
          bytesToRead = freeMemory;
        }
        else {
          bytesToRead = freeStream;
        }

        if( i == 0 && head != null && header != null && header.available() > 0 ) {

          byte[] data = new byte[bytesToRead];
          numBytesRead = head.read(data,0,bytesToRead);

          while (numBytesRead > 0) {
            bos.write(data, 0, numBytesRead);
            System.out.println("Header Bytes Written:"+numBytesRead);
            numBytesRead = head.read(data,0,bytesToRead);
          }
          Thread.sleep(300);
        }

	// The wrapper made above only supplies available() for sizing; a fresh wrapper is used for the
	// copy itself.
	bis=null;

	if( is != null && is[i] != null )
	  bis = new BufferedInputStream(is[i]);


        // A null or empty stream aborts the whole send with an exception; the streams before it
        // have already been written.
        if( bis != null && is[i] != null && is[i].available() > 0 ) {
          byte[] data = new byte[bytesToRead];
          numBytesRead = bis.read( data, 0, bytesToRead );

          while( numBytesRead > 0 ) {
              bos.write( data, 0, numBytesRead );
              System.out.println("Data Bytes Written:"+numBytesRead);
              numBytesRead = bis.read( data, 0, bytesToRead );
          }
          Thread.sleep(300);

          // Written after every stream's data, so each stream is followed by this escape sequence
          // and PJL line.
          String s = "\033%-12345X @PJL\n";
          bos.write( s.getBytes(), 0, s.getBytes().length);

          Thread.sleep(300);
        }
        else {
           throw new Exception("Data Time Out");
        }
      }

      // The footer is sized with the chunk computed for the last stream in the array.
      if( foot != null && footer != null && footer.available() > 0 ) {

        byte[] data = new byte[bytesToRead];
        numBytesRead = foot.read(data,0,bytesToRead);

        while (numBytesRead > 0) {
          bos.write(data, 0, numBytesRead);
          System.out.println("Footer Bytes Written:"+numBytesRead);
          numBytesRead = foot.read(data,0,bytesToRead);
        }
      }


     bos.flush();
  }

  public void addProgressListener(ProgressListener listener) {
    progressSupport.addProgressListener(listener);
  }

  public void removeProgressListener(ProgressListener listener) {
    progressSupport.removeProgressListener(listener);
  }

  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * Only the instance sendFile checks this flag, once per chunk; the static variants ignore it.
   */
  public void cancel( CancelEvent event ) {
	  cancelled = true;
  }

public  int getType(){
	return 0;
}
}
