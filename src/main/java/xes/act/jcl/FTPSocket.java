package xes.act.jcl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import xes.javalib.connection.ConnectionException;
import xes.javalib.connection.SocketConnection;
import xes.javalib.connection.SocketParameters;

/**
 * A socket used to interface with the scanner. It manages two connections: the first connection
 * is used to exchange FTP commands with the scanner and the second connection is used to transfer
 * data from scanner to the host. This second connection is only opened when needed.
 * There can only be one FTPSocket open at a time in this model.
 */
public class FTPSocket
{
    /**
     * An RCS Identification string, which holds the version.
     */
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.5 $";
    /**
     * Static, so all FTPSocket instances share one control and one data connection. A new
     * FTPSocket replaces the control connection for all, and closing any one closes it for all.
     */
    private static SocketConnection ctrlSocket = null;
    private static SocketConnection dataSocket = null;
    /**
     * Pause in milliseconds before each write and each control read.
     */
    private static int TDELAY = 25;
    private int dataPort = 0;
    private String server = null;
    private BufferedReader dataIn = null;
    private BufferedInputStream dataBISIn = null;
    private DataOutputStream ctrlOut = null;
    private BufferedReader ctrlIn = null;

    /**
     * Only constructor possible.
     */
    public FTPSocket(String server) throws IOException
        {
        this.server = server;

        ctrlSocket = new SocketConnection(
            new SocketParameters( this.server, FTPConstants.FTP_PORT ), 30000 );
        try
            {
            ctrlSocket.open(); // Open if not open.
            }
        catch (ConnectionException cntExp)
            {
            throw new IOException( cntExp.getMessage() );
            }

        try
            {
            ctrlOut = new DataOutputStream(ctrlSocket.getOutputStream());
            ctrlIn = new BufferedReader(
                    new InputStreamReader(ctrlSocket.getInputStream()));
            }
        catch (IOException ioex2)
            {
            try
                {
                // Closes the half-opened socket so it is not left connected when the constructor
                // fails.
                ctrlSocket.close();
                throw ioex2;
                }
             catch (ConnectionException connectExp)
                {
                // the stream error is rethrown either way
                throw ioex2;
                }
            }
        }


    /**
     * Closes all the sockets involved in this connection.
     */
    public void close()
       {
       try
          {
          // The data connection is closed in both paths, and ctrlSocket is cleared even when
          // closing it throws.
          if(ctrlSocket != null)
             {
             ctrlSocket.close();
             ctrlSocket = null;
             closeDataConnection();
            }
         }
       catch (Exception e)
          {
          // do nothing
          ctrlSocket = null;
          closeDataConnection();
         }
      }

    /**
     * Writes data to the control socket, one byte at a time.
     */
    public void writeCtrlBytes(String data) throws IOException
        {
        if(ctrlOut == null)return;
        try
           {
           Thread.sleep(TDELAY);
           }
        catch(Exception e){}
        // Uses the platform default charset. Each byte is followed by a fixed 25 ms pause that
        // ignores TDELAY, so "QUIT\n" takes about 25 + 5 * 25 = 150 ms.
        byte[] db = data.getBytes();
        for( int i = 0; i < db.length; i++ )
            {
            ctrlOut.writeByte( db[i] );
            try
                {
                Thread.sleep(25);
                }
             catch(Exception e){}
         }
        }

    /**
     * Reads a line from the control socket.
     */
    public String readCtrlLine() throws IOException
        {
        try
           {
           Thread.sleep(TDELAY);
           }
        catch(Exception e){}
        if(ctrlIn != null)
           return ctrlIn.readLine();
        else
           return null;
        }

    /**
     * Creates the data connection.
     */
    public void makeDataConnection( int dataPort ) throws IOException
        {
        dataSocket = new SocketConnection(
            new SocketParameters( server, dataPort ), 30000 );
        try
            {
            dataSocket.open();
            }
        catch (ConnectionException cntExp)
            {
            throw new IOException( cntExp.getMsg(0) );
            }
        try
            {
            // Layer the buffered reader over the data socket input stream.
            dataIn = new BufferedReader( new InputStreamReader(dataSocket.getInputStream()));
            }
        catch (IOException ioex2)
	   {
           try
                {
                dataSocket.close();
		    throw ioex2;
                }
           catch (ConnectionException connectExp)
                {
                // the stream error is rethrown either way
                throw ioex2;
                }
            }

         try
            {
            dataBISIn = new BufferedInputStream(dataSocket.getInputStream());
            }
        catch(IOException ioe2)
            {
            try
                {
                dataSocket.close();
                throw ioe2;
                }
            catch (ConnectionException connectExp)
                {
                // the stream error is rethrown either way
                throw ioe2;
                }
            }
        }

    /**
     * Closes the data connection, without closing the control connection.
     */
    public void closeDataConnection()
        {
        try
            {
            if(dataSocket != null)
                {
                dataSocket.close();
                dataSocket = null;
                }
             }
        catch (ConnectionException cExp)
            {
            // Don't throw - ignore.
            dataSocket = null;
            }
        }

    /**
     * Read a line of data from the data socket.
     */
    public String readDataLine() throws IOException
        {
        if(dataIn != null)
            {
            // Returns null at the end of the stream; FTPClient uses that to end a listing.
            return dataIn.readLine();
            }
        return null;
        }

    /**
     * Read up to 1024 bytes from the data connection into the buffer passed.
     */
    public int readBufferedData(byte[] buffer) throws IOException
        {
        if( dataBISIn != null) // we need this check
		return dataBISIn.read(buffer,0,1024);
	   else
           return -1;
        }
    }
