package xes.act.jcl;

import xes.javalib.error.UtilLog;

/**
 * Talks to the FTP server of a scanner through an FTPClient: logs on and
 * goes to the scan directory, lists, retrieves and deletes the scanned
 * images. Failures are logged and reported by the return values.
 */
public class FinessScannerInteractor {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private String host;
    private String scanDirectory;
    private FTPClient ftpClient = null;

    /**
     * @param host the scanner's host name or address
     * @param scanDirectory the scan directory to work in
     */
    public FinessScannerInteractor(String host, String scanDirectory) {
        this.host = host;
        this.scanDirectory = scanDirectory;
    }

    /**
     * Connects to the scanner, logs on and changes to the scan directory.
     * @return true if connected; on failure the connection is closed
     */
    public boolean connect(String username, String password) {
        try {
            ftpClient = new FTPClient();
            ftpClient.connect(host);
            ftpClient.login(username, password);
            ftpClient.changeWorkingDirectory(scanDirectory);
            return true;
        } catch (Exception e) {
            log(e);
            close();
            return false;
        }
    }

    /**
     * @return the names of the files in the scan directory, or null if the listing failed
     */
    public String[] retrieveScannedDirList() {
        try {
            return ftpClient.listNames();
        } catch (Exception e) {
            log(e);
            return null;
        }
    }

    /**
     * Retrieves a scanned image into a local file.
     * @param imageName the file name in the scan directory
     * @param localFile the path of the file written
     * @return true if the image was retrieved
     */
    public boolean retrieveFile(String imageName, String localFile) {
        try {
            return ftpClient.retrieveFile(imageName, localFile);
        } catch (Exception e) {
            log(e);
            return false;
        }
    }

    /**
     * Deletes a scanned image from the scan directory.
     * @return true if the image was deleted
     */
    public boolean deleteFile(String imageName) {
        try {
            ftpClient.deleteFile(imageName);
            return true;
        } catch (Exception e) {
            log(e);
            return false;
        }
    }

    /**
     * Logs off and closes the connection to the scanner.
     */
    public void close() {
        if (ftpClient != null) {
            ftpClient.disconnect();
            ftpClient = null;
        }
    }

    /**
     * Releases the FTP client and its sockets without a dialogue with the
     * scanner, so that nothing of a finished run is held any longer.
     */
    public void doFakeRun() {
        if (ftpClient != null) {
            ftpClient.shutdown();
            ftpClient = null;
        }
    }

    private void log(Exception e) {
        UtilLog.log(new StringBuffer("Scanner ").append(host).append(": ")
                .append(e.getMessage()).toString());
    }
}
