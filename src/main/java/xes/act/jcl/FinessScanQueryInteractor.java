/*
 * Lists the files waiting on a scanner host, on a cancellable thread. run connects through the
 * supplied FinessScannerInteractor using the credentials FinessScanner sets, reads the
 * scanned-file directory, closes the connection and passes the names to one registered
 * ListScannerListener. When something fails, run sends a status-bar error event and a done event
 * built with the flag true. terminate and cleanUpForGC act on the same interactor from outside the
 * thread.
 */
package xes.act.jcl;

import xes.act.device.FinessScanner;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducerSupport;

public class FinessScanQueryInteractor extends CancellableThread {

    private static final long serialVersionUID = 7526472295622777712L;
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $"; 



    private StatusBarProducerSupport statusBarSupport = null;
    private FinessScannerInteractor scannerInteractor = null;
    /**
     * Holds at most one listener, so adding a listener replaces the one set before.
     */
    private ListScannerListener listListener = null;

    public FinessScanQueryInteractor(
        FinessScannerInteractor scannerInteractor ) {
        this.scannerInteractor = scannerInteractor;
        this.statusBarSupport = new StatusBarProducerSupport( this );
    }


    public void addStatusBarListener( StatusBarListener listener ) {
        statusBarSupport.addStatusBarListener( listener );
    }

    public void removeStatusBarListener( StatusBarListener listener ) {
        statusBarSupport.removeStatusBarListener( listener );
    }

    public void removeListScannerListener( ListScannerListener listener ) {
        listListener = null;
    }

    public void addListScannerListener( ListScannerListener listener ) {
        listListener = listener;
    }

    // Required for the interface for CancellableThread
    public void cancel() {}

    // Forcibly disconnects from the host.
    public void terminate() {
        if ( scannerInteractor != null ) {
            scannerInteractor.close();
        }
    }

    public void cleanUpForGC() {
        if( scannerInteractor != null ) {   
            scannerInteractor.doFakeRun();
        }
    }

    // Connect to the host, read the file directory on the scanner and disengage.
    public void run() {

        if (scannerInteractor != null) {
            // Must run before the USERNAME and PASSWORD fields are read on the next line.
            FinessScanner.setLogin(); // sets the login credentials for the scanner host

            if (scannerInteractor.connect(FinessScanner.USERNAME, FinessScanner.PASSWORD)) {
                // The directory is read before close, because the list comes over the open
                // connection.
                String files[] = scannerInteractor.retrieveScannedDirList();
                scannerInteractor.close();
                // Without a listener the file list is dropped. listScannerFiles and done receive
                // the same event, in that order.
                if (listListener != null) {
                    ListScannerEvent lse = new ListScannerEvent(this, files);
                    listListener.listScannerFiles(lse);
                    listListener.done(lse);
                }
            } else {
                // A cancelled thread whose connect failed returns with no status message and no
                // done event.
                if (isCancelled()) return;

                statusBarSupport.fireReportStatus( new StatusBarEvent( this,
                    true, UtilI18N.getText( "Msg.ScannerConnectFailure" ) ) ); 
                // Here done is the only call the listener gets, so it must handle done arriving
                // without a file list.
                if (listListener != null) listListener.done(new ListScannerEvent(this, true));
            }
        } else {
            UtilLog.log( "Error: Null scannerInteractor" );
            statusBarSupport.fireReportStatus( new StatusBarEvent( this,
                true, UtilI18N.getText( "Msg.ApplicationError" ) ) );
            if (listListener != null) listListener.done(new ListScannerEvent(this, true));        
        }

    }
}
