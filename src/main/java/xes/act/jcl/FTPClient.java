package xes.act.jcl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.javalib.i18n.UtilI18N;

/**
 * FTPClient provides methods that allow an application to manipulate files and
 * directories on a remote file system using the File Transfer Protocol.
 */
public class FTPClient
{
    /**
     * An RCS Identification string, which holds the version.
     */
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.4 $";
    private long expectedFileSize;
    private String ipAddress;
    private String cmdInBuffer;
    /**
     * Command whose first reply was read last. A RETR or NLST here makes the next reply its second
     * one.
     */
    private FTPCommand lastCommand = null;
    private USERCommand userCommand;
    private PASSCommand passCommand;
    private RETRCommand retrCommand;
    private NLSTCommand nlstCommand;
    private DELECommand deleCommand;
    private QUITCommand quitCommand;
    private OPEN_SOCKCommand openSockCommand;
    private CWDCommand cwdCommand;
    private TYPECommand typeCommand;
    private PASVCommand pasvCommand;
    private Vector dirListing = null;
    private FTPSocket ftpSocket = null;

    /**
     * Attempts to connect to the specified <code>server</code>.
     *
     * @throws UnknownHostException if the specified host does not exist.
     * @throws FTPException if an FTP error occurs during connection.
     */
    public void connect(String server)
        throws IOException, UnknownHostException, FTPException
        {
        ipAddress = server;
        // Cleared so that a transfer left pending by an earlier session cannot take the greeting
        // as its second reply.
        lastCommand = null;
        ftpSocket = new FTPSocket(server);
        openSockCommand = new OPEN_SOCKCommand();
        // The server sends a greeting without being asked; reading it here keeps every later reply
        // paired with its command.
        recvFTPResponse(openSockCommand);
         }

    /**
     * Attempts to log onto the connected scanner using the specified user name and
     * password.
     *
     * @throws FTPException if an FTP error occurs during login.
     */
    public void login(String username, String password) throws FTPException
        {
        sendFTPCommand(userCommand = new USERCommand(username));
        sendFTPCommand(passCommand = new PASSCommand(password));
        }

    /**
     * Attempts to change to the specified directory.
     *
     * @throws FTPException if an FTP error occurs.
     */
    public void changeWorkingDirectory(String directory) throws FTPException
        {
        if(FinessConfigInteractor.hasMailBoxes() == false)
             { // No CWD is sent when mailboxes are configured.
             sendFTPCommand(cwdCommand = new CWDCommand(directory));
             }
        }

    /**
     * Sets the file transfer type.
     *
     * @param fileType the file type. May be either <code>FTPConstants.ASCII_FILE_TYPE</code>
     * (for text files) or <code>FTPConstants.IMAGE_FILE_TYPE</code> (for binary and
     * image files).
     *
     * @throws FTPException if an FTP error occurs.
     */
    public void setFileType(int fileType) throws FTPException
        {
        // Any other value sends nothing, and the type on the server stays as it was.
        switch (fileType)
             {
        case FTPConstants.IMAGE_FILE_TYPE:
            sendFTPCommand(typeCommand = new TYPECommand("I"));
            break;
        case FTPConstants.ASCII_FILE_TYPE:
            sendFTPCommand(typeCommand = new TYPECommand("A"));
            break;
        default:
            break;
              }
         }

    /**
     * Sends the passive mode command if passive is true; otherwise does nothing.
     *
     * @throws FTPException if an FTP error occurs.
     */
    public void setPassiveMode( boolean passive ) throws FTPException
        {
        if( passive )
             sendFTPCommand(pasvCommand = new PASVCommand());
        }

    /**
     * Ends the current FTP session (logs out) and closes the connection with the
     * connected scanner.
     */
    public void disconnect()
        {
        // If QUIT fails the socket is closed twice; the second close finds no control connection
        // and has no effect.
        try
             {
             sendFTPCommand(quitCommand = new QUITCommand());
             }
        catch (Exception e)
             {
             if(ftpSocket != null)
                ftpSocket.close();
             }
        if(ftpSocket != null)
            ftpSocket.close();
        }


    private void sendFTPCommand(FTPCommand command) throws FTPException
        {
        if(command == null)
            throw new FTPException(UtilI18N.getText("Msg.UnknownFTPcommand",
                new String [] { (new String(command.toString())) }));

        try
            {
            if (ftpSocket != null)
                {
                ftpSocket.writeCtrlBytes(new StringBuffer(command.toString()).append("\n").toString());
                }
            }
        catch (java.io.InterruptedIOException ioiex)
             {
             // Only an interrupted write drops the whole connection; other write errors leave it
             // open.
             shutdown();
             throw new FTPException(UtilI18N.getText("Msg.ConnectionInterrupted"));
             }
        catch (java.io.IOException ioex)
            {
            throw new FTPException(UtilI18N.getText("Msg.FTPsendError"));
            }
        // Every sent command consumes one reply line here, which keeps the control stream in step.
        recvFTPResponse(command);
        }

    /**
     * Reads a response line from the control connection and passes it to the command.
     * After a RETR or NLST the second response goes to recvNextResponse.
     */
    private void recvFTPResponse(FTPCommand command) throws FTPException
        {
        if(command == null)
            throw new FTPException(UtilI18N.getText("Msg.UnknownFTPcommand",
                new String [] { (new String(command.toString())) }));

        try
            {
            // Without a socket, cmdInBuffer keeps the previous reply and it is passed on again.
            if (ftpSocket != null)
                cmdInBuffer = ftpSocket.readCtrlLine();
            } // end try
         catch (InterruptedIOException iioEx)
             {
             throw new FTPException(UtilI18N.getText("Msg.ConnectionInterrupted"));
             }
        catch (java.io.IOException ioex )
           {
            throw new FTPException(UtilI18N.getText("Msg.FTPparseFailure"));
           }

        if(lastCommand != null)
            {
            // The line just read is the pending transfer's final reply and is dropped; lastCommand
            // is cleared first, so the recursive call reads exactly one more line, for this
            // command.
            if((lastCommand != command) && ((lastCommand.toInt() == FTPConstants.RETR)
                                            || (lastCommand.toInt() == FTPConstants.NLST)))
                { // a transfer failed before its last reply, which comes first
                lastCommand = null;
                recvFTPResponse(command);
                }
            else if(lastCommand.toInt() == FTPConstants.RETR)
                  {
                  lastCommand = null;
                  ((RETRCommand)command).recvNextResponse(cmdInBuffer);
                  } // end if
            else if(lastCommand.toInt() == FTPConstants.NLST)
               {
               lastCommand = null;
               ((NLSTCommand)command).recvNextResponse(cmdInBuffer);
               }
             else
               {
               command.recvResponse(cmdInBuffer);
               // Remembering RETR or NLST here makes the next read for it go to recvNextResponse
               // instead of recvResponse.
               lastCommand = command;
               }
             } // end if
        else
            {
            command.recvResponse(cmdInBuffer);
            lastCommand = command;
            }
         }

    /**
     * Returns the data port that we will use to accept data for file transfers
     * and directory listings.
     */
    private int parseDataPort(String buffer) throws IOException
         {
         String port = null;
         int dataPort = 0;

         String newBuffer = buffer.replace(')', ',');

         StringTokenizer tokenizer = new StringTokenizer(newBuffer, ",");
         int tokens = tokenizer.countTokens();
         for( int i = 0; i < tokens-1; i++ )
                port = tokenizer.nextToken();
         String lastPort = tokenizer.nextToken();
         dataPort = (256 * Integer.parseInt(port)) + Integer.parseInt(lastPort);
         return dataPort;
         }

    /**
     * Returns a list of the names of files in the current working directory.
     *
     * @return a list of the names of files in the current working directory.
     *
     * @throws IOException if an I/O error occurs.
     * @throws FTPException if an FTP error occurs.
     */
    public String[] listNames() throws IOException, FTPException
        {
        boolean doneReading = false;
        String buffer = null;
        String[] listNames = null;

        try
             {
             setFileType(FTPConstants.ASCII_FILE_TYPE);
             setPassiveMode(true);

             // cmdInBuffer must be the PASV reply, so setPassiveMode(true) has to be the last
             // command sent before this.
             ftpSocket.makeDataConnection(parseDataPort(cmdInBuffer));

             // The data connection is opened before NLST is sent. The first reply is read inside
             // sendFTPCommand and the final one after the listing.
             sendFTPCommand(nlstCommand = new NLSTCommand());

             dirListing = new Vector();

             doneReading = false;
             // Lines are read until readDataLine returns null at the end of the data stream.
             while(!doneReading)
                 {
                 try
                   {
                   buffer = ftpSocket.readDataLine();
                   if (buffer != null)
                       {
                       dirListing.addElement(buffer);
                       } // end if
                   else
                       doneReading = true;
                    } // end try
               catch(InterruptedIOException iioEx)
                    {
                    ftpSocket.closeDataConnection();
                    throw new FTPException(UtilI18N.getText("Msg.ConnectionInterrupted"));
                    }
               } // end while

            recvFTPResponse(nlstCommand);

            listNames = new String[dirListing.size()];
            dirListing.copyInto(listNames);
            }
        finally
            {
           ftpSocket.closeDataConnection();
            }

        return listNames;
        }

    /**
     * Deletes the file specified by the given String argument from the current
     * working directory.
     *
     * @param filename the name of the file to be deleted.
     *
     * @throws FTPException if an FTP error occurs.
     */
    public void deleteFile( String filename ) throws FTPException
        {
        sendFTPCommand(deleCommand = new DELECommand(filename));
        }

    /**
     * Retrieves the specified file, in binary mode, from the current working
     * directory.
     *
     * @param imageToGet The image file to retrieve.
     * @param fileToWrite The file name in which to write the image.
     *
     * @return true on success, false if an error occurred and the output file
     * could be closed.
     *
     * @throws IOException if an I/O error occurs.
     * @throws FTPException if an FTP error occurs.
     */
    public boolean retrieveFile(String imageToGet, String fileToWrite)
        throws IOException, FTPException, Exception
        {
        boolean status = true;
        // Must hold at least 1024 bytes, because readBufferedData always asks for 1024.
        byte[] buffer = new byte[1024];
        int count = 0;
        String startTime = null;
        File file = null;
        FileOutputStream fos = null;

        try
            {
            startTime = new String(new Date().toString());

            setFileType(FTPConstants.IMAGE_FILE_TYPE);
            setPassiveMode(true);

            ftpSocket.makeDataConnection(parseDataPort(cmdInBuffer));

            try
                {
                file = new File(fileToWrite);
                fos = new FileOutputStream(file);
               } // end try
            catch (IOException ioe)
                {
                ftpSocket.closeDataConnection();
                throw new FTPException(ioe.getMessage());
                }

           sendFTPCommand(retrCommand = new RETRCommand(imageToGet));

            // Stops on 0, or on -1 at the end of the stream or when there is no data stream.
            do
                {
                try
                    {
                     count = ftpSocket.readBufferedData(buffer);
                     if (count > 0)
                          {
                          fos.write(buffer, 0, count);
                          }
                     }
                catch(InterruptedIOException iioEx)
                     {
                     shutdown();
                     throw new FTPException(UtilI18N.getText("Msg.ConnectionInterrupted"));
                     }
            } while (count > 0);

           try
                {
                 fos.close();
                 }
            catch (IOException ioe3)
                 {
                 if(file != null)
                     file.delete();
                 ftpSocket.closeDataConnection();
                 throw ioe3;
                 }

            // Must run before recvFTPResponse: cmdInBuffer still holds the first RETR reply here,
            // and the next read replaces it with the completion reply.
            expectedFileSize = getExpectedFileSize(cmdInBuffer);
            recvFTPResponse(retrCommand);
            ftpSocket.closeDataConnection();
            return(status);
           } // try

        catch (Exception ex)
           {
           // Any failure returns false and keeps the partial output file. Only if closing it also
           // fails is the file deleted and the original exception rethrown.
           status = false;
           System.err.println("<<Exception in FTPClient.java>>");
           System.err.println(ex.getMessage());
           System.err.println("");

           try
                {
                 if(null != fos)
                       {
                       fos.close();
                       fos = null;
                      }
                  }
             catch (Exception e)
                  {
                 if(file != null)
                    file.delete();
                 System.err.println("Throwing exception up to caller");
                 throw ex;
                 }
            } // end catch
        finally
              {
              // Runs after the return at 387 too; closing twice does nothing more because
              // closeDataConnection clears dataSocket.
              ftpSocket.closeDataConnection();
             }
       return(status);
       }

    public long getExpectedFileSize()
        {
        return expectedFileSize;
         }

    /**
     * Parses the file size from the last control response; the argument is not used.
     */
    private long getExpectedFileSize(String cmdRespone)
        {
        String cmdResponse = cmdInBuffer;
        long size;
        int left = cmdResponse.indexOf('(');
        left = cmdResponse.indexOf('(',left+1);
        if(left < 0)
           size = FTPConstants.NO_FILE_SIZE_FOUND;
        else
           {
           int right = cmdResponse.indexOf(' ', left+1);
           size = Long.parseLong(cmdResponse.substring(left+1,right));
           }
            return size;
         }

    public void shutdown()
        {
        // Closes the data connection as well as the control connection.
        if(ftpSocket != null)ftpSocket.close();
        }
    }
