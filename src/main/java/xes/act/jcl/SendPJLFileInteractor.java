package xes.act.jcl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.ProgressProducer;
import xes.javalib.window.event.ProgressProducerSupport;

/**
* Sends a File to the print device using PJL.
*/
public class SendPJLFileInteractor extends FinessCmdInteractor
        implements SendFileInteractor, CancellableInteractor, ProgressProducer {
	private static final long serialVersionUID = 7526472295622777712L;

	public static final int STRIP_OK = 0;
	public static final int STRIP_EOF = 1;
	public static final int STRIP_SYNTAX = 2;

	/**
	 * Each length must equal its string's length, for example 9 for the escape byte plus %-12345X.
	 */
	public static final int UELCMD_LEN = 9;  // length of UEL command
	public static final int PJLPREFIX_LEN = 4;  // length of prefix @PJL
	public static final int ENTERCMD_LEN = 5;  // length of PJL command
        								// ENTER
	public static final int SETCMD_LEN = 3;  // length of PJL command
        								//  SET
	public static final int HPRTLNATIVEMODECMD_LEN = 15;
        // length of "HPRTLNATIVEMODE"
	public static final int HPRESOLUTIONCMD_LEN = 10;  // length of
        // "RESOLUTION"

public static final String LpszUelCmd =
	"\33%-12345X";  // UEL cmd
public static final String LpszPjlPrefix =
	"@PJL";						// prefix of PJL
public static final String LpszEnterCmd =
	"ENTER";						// PJL ENTER cmd
public static final String LpszSetCmd =
	"SET";						// PJL SET cmd
public static final String LpszHprtlNativeModeCmd =
	"HPRTLNATIVEMODE";		// PJL HPRTLNATIVEMODE cmd
public static final String LpszHpresolutionCmd =
	"RESOLUTION";		// PJL RESOLUTION command
// Instance Variables

private volatile boolean cancelled = false;
private boolean fileHasUEL = false;
private long sizeOfFile = 0;
private int totalBytesRead = 0;
private int reportedProgress = 0;
private String fileName = null;
private RandomAccessFile file = null;
private Connection connection = null;
private ProgressProducerSupport progressSupport = null;
private BufferedOutputStream bos = null;

/**
 * Creates the interactor.
 * Time Complexity: O(1)
 */
public SendPJLFileInteractor()
{
    progressSupport = new ProgressProducerSupport(this);
}

/**
 * Sends the File to a Printer for which a Connection is open.
 * The <I> connection </I> and the <I> fileName </I>
 * are saved in this object.
 * <P>
 * Each section of the file is stripped up to its @PJL ENTER command and
 * then sent until the end of the file or a UEL is found. If a UEL is found
 * then fileHasUEL is set to true. When the end of the file is reached
 * without a UEL, a UEL command is sent to the printer.
 * Time Complexity: O(N) where N is the size of the file.
 * @see SendFileInteractor#sendFile
 */
public void sendFile(Connection connection, String fileName) throws AppException
{

int stripStatus = STRIP_OK;
int imageCount = 0;
AppException failure = null;

	this.connection = connection;
	this.fileName = fileName;
	fileHasUEL = false;
	try {
		bos = connection.getBufferedOutputStream();
	} catch (IOException bosExp) {
		AppException appException = new AppException(bosExp.getMessage());
		appException.logStackTrace(SOURCE_CODE_VERSION);
		throw appException;
	}
	File theFile = new File(fileName);
	if (!theFile.exists()) {
		throw new AppException(UtilI18N.getText("Msg.FileNotFound.1",
			new String[] {
				new String(fileName)
		}));
	}
	try {
		file = new RandomAccessFile(theFile, "r");
		sizeOfFile = theFile.length();
	} catch (IOException rafExp) {
            throw new AppException (rafExp.getMessage());
	}

	// Cancellation is checked before each section.
	while (!isCancelled()) {
		try {
			stripStatus = stripSelectedUntilEnter();
		} catch (AppException stripExp) {
			failure = stripExp;
			break;
		} catch (IOException stripIOExp) {
			failure = new AppException(stripIOExp.getMessage());
			failure.logStackTrace(SOURCE_CODE_VERSION);
			break;
		}
		if (stripStatus == STRIP_OK) {
			try {
				stripStatus = sendUntilUel();
			} catch (IOException untilExp) {
				failure = new AppException(untilExp.getMessage());
				failure.logStackTrace(SOURCE_CODE_VERSION);
				break;
			}
			// sendUntilUel also returns STRIP_EOF when cancelled, so a cancelled job still ends
			// with a UEL followed by @PJL.
			if (stripStatus == STRIP_EOF) {
				resetJobCtrlBuffer();
				jobCtrlBuffer.append(LpszUelCmd + " "
					+ LpszPjlPrefix + "\n");
				sendJobCtrlCmds(connection);
				fileHasUEL = true;  // the UEL is sent
			}
			++imageCount;
		} else if (stripStatus == STRIP_EOF) {
			// End of file after at least one section: a closing UEL is sent only if none has been
			// sent yet.
			if (imageCount > 0) {  // end of file with no Enter.
				stripStatus = STRIP_OK;
				if (!fileHasUEL) {
					resetJobCtrlBuffer();
					jobCtrlBuffer.append(LpszUelCmd + " "
						+ LpszPjlPrefix + "\n");
					sendJobCtrlCmds(connection);
				}
			} else {
				stripStatus = STRIP_SYNTAX;
			}
			fileHasUEL = false;
			break;
		} else {
			break;
		}
	}
	try {
		// Closed before a failure is rethrown, so strip and send errors still release the file.
		file.close();
	} catch (IOException e) {
	}
	if (failure != null) {
		throw failure;
	}

}

/**
 * Skips the file up to a @PJL ENTER command, passing on only
 * @PJL SET HPRTLNATIVEMODE and @PJL SET RESOLUTION commands.
 * Returns STRIP_OK once the ENTER command is sent, STRIP_EOF at the end
 * of the file.
 */
private int stripSelectedUntilEnter() throws
	AppException, IOException
{
	int bufPosition = 0;
	int sendBufferLen = 0;
	int numRead = 0;
	long dwPosition = 0;
	byte[] sendBuffer = null;

	while (true) {
		sendBufferLen = 0;
		bufPosition = 0;
		sendBuffer = new byte[512];
		while (((numRead = file.read(sendBuffer,
				       bufPosition, 1)) != -1) &&
				(sendBuffer[0] != '@')) {
			;  // loop for '@'
		}
		if (numRead == -1) {  // done when we reach EOF
			return (STRIP_EOF);
		}
		++bufPosition;  // past the '@'
		++totalBytesRead;
		dwPosition = file.getFilePointer();
		// position after '@' read in
		numRead = file.read(sendBuffer, bufPosition, PJLPREFIX_LEN - 1);
			// read in PJL after the '@' read in
		if (numRead < PJLPREFIX_LEN - 1) {   // done when we reach EOF
			return (STRIP_EOF);
		}
		sendBuffer[PJLPREFIX_LEN] = 0;
		if (!LpszPjlPrefix.equals(new String(sendBuffer, 0, PJLPREFIX_LEN))) {
			// Returns to just after the '@' so the three bytes just read are scanned again and an
			// '@' among them is not missed.
			file.seek(dwPosition);  // not PJL so not real
			continue;  // token that is selected; search for an '@'
		}
		bufPosition += PJLPREFIX_LEN - 1;  // end of PJL prefix
		totalBytesRead += PJLPREFIX_LEN - 1;
		sendBufferLen += PJLPREFIX_LEN;
		int whiteFound = parseWhiteSpace(sendBuffer, bufPosition);
		if (whiteFound == -1) {
			return (STRIP_EOF);
		} else if (whiteFound == 0) {
			// No blank after @PJL, so the '@' search restarts at the byte that was pushed back.
			continue;
		}
		++bufPosition;  // first char past white
		++sendBufferLen;  // white
		// Marks the word after the blank so that a word other than SET can be reread as ENTER.
		dwPosition = file.getFilePointer();
		numRead = file.read(sendBuffer, bufPosition, SETCMD_LEN);
		// try to read in a "SET"
		if (numRead < SETCMD_LEN) {  // done when we reach EOF
			return (STRIP_EOF);
		}
		sendBuffer[bufPosition + SETCMD_LEN] = 0;
		if (LpszSetCmd.equals(new String(sendBuffer, bufPosition,
				       SETCMD_LEN))) {
			bufPosition += SETCMD_LEN;  // end of PJL SET
			totalBytesRead += SETCMD_LEN;
			sendBufferLen += SETCMD_LEN;
			whiteFound = parseWhiteSpace(sendBuffer, bufPosition);
			if (whiteFound == -1) {
				return (STRIP_EOF);
			} else if (whiteFound == 0) {
				continue;
			}
			++bufPosition;  // first char past white
			++sendBufferLen;  // white
			numRead = file.read(sendBuffer, bufPosition,
				HPRTLNATIVEMODECMD_LEN);
			// try to read in a "HPRTLNATIVEMODE" command
			if (numRead < HPRTLNATIVEMODECMD_LEN) {
				// Too few bytes for a command name: the search for '@' resumes from before SET.
				file.seek(dwPosition);
				continue;  // back to before the SET cmd
			}
			if (new String(sendBuffer, bufPosition,
				    HPRTLNATIVEMODECMD_LEN).indexOf(
					LpszHprtlNativeModeCmd) != -1) {
				sendBuffer[bufPosition + HPRTLNATIVEMODECMD_LEN] = 0;
				if (LpszHprtlNativeModeCmd.
				    equals(new String(sendBuffer, bufPosition,
					    HPRTLNATIVEMODECMD_LEN))) {
					bufPosition += HPRTLNATIVEMODECMD_LEN;
						// end of HPRTLNATIVEMODE
					totalBytesRead +=
						HPRTLNATIVEMODECMD_LEN;
					sendBufferLen += HPRTLNATIVEMODECMD_LEN;
					// Copies the rest of the command up to, but not including, the next '@',
					// writing the 512-byte buffer out each time it fills.
					while (true) {
						if (bufPosition == sendBuffer.length) {  // full: pass it on
							bos.write(sendBuffer, 0, sendBufferLen);
							bufPosition = sendBufferLen = 0;
						}
						dwPosition = file.getFilePointer();
						if ((numRead =
						 file.read(sendBuffer,
						  bufPosition, 1)) == -1) {
							return (STRIP_EOF);
						} else if (sendBuffer[
						   bufPosition] == '@') {
							break;
						}
						++bufPosition;
						++totalBytesRead;
						++sendBufferLen;
					}
					// Pushes the '@' back so it starts the next search.
					file.seek(dwPosition);
					bos.write(sendBuffer, 0, sendBufferLen);
					continue;  // try to find ENTER
				} else {
					file.seek(dwPosition);
					continue;
				}
			} else if (new String(sendBuffer, bufPosition,
					HPRESOLUTIONCMD_LEN).indexOf(
					LpszHpresolutionCmd) != -1) {
				sendBuffer[bufPosition + HPRESOLUTIONCMD_LEN] = 0;
				if (LpszHpresolutionCmd.
				    equals(new String(sendBuffer, bufPosition,
					    HPRESOLUTIONCMD_LEN))) {
					long ptr = file.getFilePointer();
					// Fifteen bytes were read for HPRTLNATIVEMODE but RESOLUTION uses only ten, so
					// the pointer steps back the extra five (SETCMD_LEN + 2) to sit just after
					// RESOLUTION.
					file.seek(ptr - SETCMD_LEN - 2);
					bufPosition += HPRESOLUTIONCMD_LEN;
						// end of HPRESOLUTION
					totalBytesRead +=
						HPRESOLUTIONCMD_LEN;
					sendBufferLen += HPRESOLUTIONCMD_LEN;
					while (true) {
						if (bufPosition == sendBuffer.length) {  // full: pass it on
							bos.write(sendBuffer, 0, sendBufferLen);
							bufPosition = sendBufferLen = 0;
						}
						dwPosition = file.getFilePointer();
						if ((numRead =
						 file.read(sendBuffer,
						  bufPosition, 1)) == -1) {
							return (STRIP_EOF);
						} else if (sendBuffer[
						   bufPosition] == '@') {
							break;
						}
						++bufPosition;
						++totalBytesRead;
						++sendBufferLen;
					}
					file.seek(dwPosition);
					bos.write(sendBuffer, 0, sendBufferLen);
					continue;  // try to find the ENTER
				} else {
					file.seek(dwPosition);
					continue;
				}
			}
		} else {
			file.seek(dwPosition);  // back to before the SET cmd
		}
		numRead = file.read(sendBuffer, bufPosition, ENTERCMD_LEN);
		// try to read in an ENTER
		if (numRead < ENTERCMD_LEN) {  // done when we reach EOF
			return (STRIP_EOF);
		}
		sendBuffer[bufPosition + ENTERCMD_LEN] = 0;
		if (LpszEnterCmd.equals(new String(sendBuffer, bufPosition,
				     ENTERCMD_LEN))) {
			break;  // found @PJL ENTER; done
		}
		file.seek(dwPosition);
		// go back to position after @PJL read in and continue
	}
	// Only "@PJL ENTER" (4 + 1 + 5 = 10 bytes) is written here. The rest of the ENTER line is left
	// for sendUntilUel.
	sendBufferLen += ENTERCMD_LEN;  // include len of ENTER cmd
	totalBytesRead += ENTERCMD_LEN;  // include len of ENTER cmd
	reportProgress();
	bos.write(sendBuffer, 0, sendBufferLen);
	return (STRIP_OK);
}

/**
 * Consumes a run of spaces and tabs but stores and counts only the first, so a run collapses to
 * one sent byte. Returns 1 if any blank was found, 0 if none, and -1 at end of file. The first
 * non-blank byte is pushed back by the seek.
 */
private int parseWhiteSpace(byte[] sendBuffer, int bufPosition) throws IOException
{
	int bufPos = bufPosition;
	long dwPosition = 0;
	int numRead;
	int successfullyWritten = 0;

	while (true) {
		dwPosition = file.getFilePointer();
		numRead = file.read(sendBuffer, bufPos, 1);
		// try to read in a white space char
		if (numRead == -1) {  // done when we reach EOF
			return (-1);
		} else if (sendBuffer[bufPos] == ' ' ||
			   sendBuffer[bufPos] == '\t') {
			if (successfullyWritten <= 0) {
				successfullyWritten = 1;
				++bufPos;
				++totalBytesRead;
			}
			continue;
		}
		file.seek(dwPosition);
		return (successfullyWritten);
	}
}

public int stripUntilEnter() throws AppException, IOException
{
	int bufPosition = 0;
	int sendBufferLen = 0;
	int numRead = 0;
	boolean whiteFound = false;
	long dwPosition = 0;
	fileHasUEL = false;
	byte[] sendBuffer = null;

	while (true) {
		sendBufferLen = 0;
		bufPosition = 0;
		sendBuffer = new byte[512];
		if ((numRead = file.read(sendBuffer, bufPosition, 1)) == -1) {
			return (STRIP_EOF);  // done when we reach EOF
		}
		if (sendBuffer[0] != '@') {
			continue;
		}
		++bufPosition;  // past the '@'
		++totalBytesRead;
		dwPosition = file.getFilePointer();
		numRead = file.read(sendBuffer, bufPosition, PJLPREFIX_LEN - 1);
		// read in PJL after the '@' read in
		if (numRead < PJLPREFIX_LEN - 1) {   // done when we reach EOF
			return (STRIP_EOF);
		}
		sendBuffer[PJLPREFIX_LEN] = 0;
		if (!LpszPjlPrefix.equals(new String(sendBuffer, 0, PJLPREFIX_LEN))) {
			file.seek(dwPosition);  // not PJL so not real
			continue;  // token that is selected; search for an '@'
		}
		bufPosition += PJLPREFIX_LEN - 1;  // end of PJL prefix
		totalBytesRead += PJLPREFIX_LEN - 1;
		sendBufferLen += PJLPREFIX_LEN;
		whiteFound = false;
		while (true) {
			dwPosition = file.getFilePointer();
			numRead = file.read(sendBuffer, bufPosition, 1);
			// try to read in a white space char
			if (numRead == -1) {  // done when we reach EOF
				return (STRIP_EOF);
			} else if (sendBuffer[bufPosition] == ' ' ||
				   sendBuffer[bufPosition] == '\t') {
				if (!whiteFound) {
					whiteFound = true;
					++bufPosition;
					++totalBytesRead;
				}
				continue;
			}
			file.seek(dwPosition);
			break;
		}
		if (whiteFound) {  // try for ENTER after the prefix
			++sendBufferLen;  // white
			dwPosition = file.getFilePointer();
			numRead = file.read(sendBuffer, bufPosition, ENTERCMD_LEN);
			// try to read in an ENTER
			if (numRead < ENTERCMD_LEN) {  // done when we reach EOF
				return (STRIP_EOF);
			}
			sendBuffer[bufPosition + ENTERCMD_LEN] = 0;
			if (LpszEnterCmd.equals(new String(sendBuffer, bufPosition,
					     ENTERCMD_LEN))) {
				break;  // found @PJL ENTER; done
			}
			file.seek(dwPosition);
			// go back to position after @PJL read in and continue
		}
	}
	sendBufferLen += ENTERCMD_LEN;  // include len of ENTER cmd
	totalBytesRead += ENTERCMD_LEN;  // include len of ENTER cmd
	reportProgress();
	bos.write(sendBuffer, 0, sendBufferLen);
	return (STRIP_OK);
}

private void reportProgress()
{
	// Truncated percentage. For example, 2050 of 4100 bytes gives 50.
	float tmpProgress = (float) totalBytesRead / sizeOfFile;
	int progress = (int) (tmpProgress * 100);

	if (progress == reportedProgress) {
		return;
	}
	// Events fire only on multiples of five. A step that jumps over one, say from 9 to 11, fires
	// nothing, because reportedProgress still moves on.
	if (progress % 5 == 0) {
		progressSupport.fireFileProgressChange(
			new ProgressEvent(this, 0, progress));
			// every 5 percent
		try {
			Thread.sleep(1);
		} catch (Exception e) {
		}
	}
	reportedProgress = progress;
}

/**
 * Sends the file data up to and including the next UEL.
 * Returns STRIP_OK when a UEL was sent, STRIP_EOF at the end of the file
 * or once the transfer is cancelled.
 */
public int sendUntilUel()
throws IOException
{

byte[] buffer = null;
int readCount = 0;
int scanCount = 0;
int bufPosition = 0;
long offset = 0;
int remain = 0;
long dwPosition = 0;
byte escape = 0x1b;


	buffer = new byte[4096];
	readLoop:
	while (!isCancelled()) {
	scanCount = 0;
	bufPosition = 0;
	readCount = file.read(buffer, bufPosition, 4096);
	if (readCount == -1) {
		reportProgress();
		return (STRIP_EOF);
	}
	// Progress is reported before this block is counted, so each report lags by one block.
	reportProgress();
	totalBytesRead += readCount;
	  do {
	    if (buffer[bufPosition] == escape) {
	      remain = readCount - scanCount;
	      if (remain < UELCMD_LEN) {
		// The escape is at the start of a block shorter than a UEL. The tail is sent as is and
		// STRIP_OK is returned without setting fileHasUEL.
		if (scanCount == 0) {
		  bos.write(buffer, 0, remain);
		  return STRIP_OK;
		} else {
		  // a UEL may span the buffer end; reread from the escape
		  bos.write(buffer, 0, scanCount);
		  offset = remain * -1;
		  totalBytesRead -= remain;
		  dwPosition = file.getFilePointer();
		  file.seek(offset + dwPosition);
		  continue readLoop;
		}
	      } else {
		if ((LpszUelCmd).equals(new String(buffer, bufPosition,
				  UELCMD_LEN))) {
		  fileHasUEL = true;
		  // UEL found: the bytes before it and the UEL itself are sent, and the unscanned rest of
		  // the block is handed back. For example, with the escape at 100 in a 4096-byte block,
		  // remain is 3996, 109 bytes are written, and the pointer and totalBytesRead go back by
		  // 3987.
		  bos.write(buffer, 0, scanCount + UELCMD_LEN);
		  offset = (remain - UELCMD_LEN) * -1;
		  totalBytesRead -= remain - UELCMD_LEN;
		  dwPosition = file.getFilePointer();
		  file.seek(dwPosition + offset);
		  return (STRIP_OK);
		}
	      }
	    }
	    ++bufPosition;
	  } while (++scanCount != readCount);
	  // A block with no escape that starts a UEL is sent whole.
	  bos.write(buffer, 0, readCount);
	}
	// Reached only when cancelled.
	return (STRIP_EOF);
}
/**
 * Add a listener for messages from this interactor.
 * Time Complexity: O(1)
 * @param listener The listener to be added
 */

public void addProgressListener (ProgressListener listener)
{
	progressSupport.addProgressListener(listener);
}

/**
 * Remove a listener.
 * Time Complexity: O(1)
 * @param listener The listener to be removed.
 */

public void removeProgressListener (ProgressListener listener)
{
	progressSupport.removeProgressListener(listener);
}

/**
 * Returns true if this interactor has been cancelled.
 * Time Complexity: O(1)
 */

public boolean isCancelled ()
{
	return (cancelled);
}


    public void cancel (CancelEvent event)
    {
        cancelled = true;
    }


/**
 * Returns the type of this interactor.
 * Time Complexity: O(1)
 */
public int getType()
{
	return 1;
}

    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.6 $";

};
