package xes.act.jcl;

import java.io.FileInputStream;
import java.io.IOException;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Chooses how a document file is sent: a PJL file (one that starts with a
 * UEL or with @PJL) by a SendPJLFileInteractor, which keeps the file's own
 * ENTER commands, any other file by a SendRawFileInteractor.
 */
public class SendFileFactory {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

	/** Bytes read to tell a PJL file */
	private static final int HEAD_LENGTH = 32;

	/**
	 * @param fileName the document file
	 * @param jobSize the size of the whole job, for progress reports
	 * @return the interactor that sends the file
	 * @throws AppException the file cannot be read
	 */
	public static SendFileInteractor create(String fileName, long jobSize)
			throws AppException {
		byte[] head = new byte[HEAD_LENGTH];
		int length = 0;
		String start;

		try {
			FileInputStream fis = new FileInputStream(fileName);
			try {
				int n;
				while (length < head.length
						&& (n = fis.read(head, length, head.length - length)) > 0) {
					length += n;
				}
			} finally {
				fis.close();
			}
			start = new String(head, 0, length, "ISO-8859-1");
		} catch (IOException e) {
			throw new AppException(UtilI18N.getText("Msg.FileNotFound.1",
					new String[] { fileName }), 4);
		}

		if (start.startsWith(FinessCmdInteractor.UEL_CMD)) {
			start = start.substring(FinessCmdInteractor.UEL_CMD.length());
		}
		if (start.trim().startsWith(FinessCmdInteractor.PJL_PREFIX)) {
			return new SendPJLFileInteractor();
		}
		return new SendRawFileInteractor(jobSize);
	}
} // SendFileFactory
