/*
 * Lists the images scanned on the default scanner and the images already retrieved in one list
 * model, and runs the listing, retrieval, preview and delete jobs on a worker thread or, for auto
 * polling, on an AutoPollAttendant thread. The scanner threads report through DRTListener, which
 * hands each change of the list or the progress bar to the event thread with
 * SwingUtilities.invokeLater. A job must go through start, which sets worker and disables the
 * commands, and end in finish, which clears worker and shows the failures gathered meanwhile.
 * updateTheUI derives the enabled state of every command from the counts of scanned and retrieved
 * images, selected or not, and from whether a job or polling runs. load reads the retrieval
 * options and exit stores them.
 */
package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import xes.act.device.FinessScanner;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.jcl.FinessConfigInteractor;
import xes.act.jcl.FinessScanQueryInteractor;
import xes.act.jcl.FinessScannerImageManager;
import xes.act.jcl.FinessScannerInteractor;
import xes.act.jcl.ListScannerEvent;
import xes.act.jcl.ListScannerListener;
import xes.act.jcl.ScanEvent;
import xes.act.jcl.ScanListener;
import xes.act.system.SystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.TaggedKeywordIO;
import xes.javalib.util.UtilFilePath;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.StatusBarEvent;

/**
 * The Document Retrieval Tool: lists the images scanned into a scan directory
 * (or mailbox) of the default scanner, retrieves them into a retrieval
 * directory, and works on the retrieved images (preview, rename, raster edit,
 * merge, keep, delete).
 * <br>
 * The list holds scanned images (their names on the scanner) and retrieved
 * images (their local paths). Retrieving an image removes it from the scanner.
 * Keeping a retrieved image takes it off the list and leaves the file.
 * The retrieval options are saved in app.home/DRT.ini.
 */
public class DRTPanel extends SystemPanel {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /**
     * Resolved once when the class loads, so it follows the locale in force at that time.
     */
    public static final String DIALOG_TITLE = UtilI18N.getText("Title.DRT");

    private static final String HELP_FILE = "commands.htm#retrieve";
    /**
     * The options file sits in the directory of the app.home property; load reads it and store
     * writes it, both under the DRT section.
     */
    private static final String DRT_FILE = "DRT.ini";
    private static final String DRT_SECTION = "DRT";
    /** System property holding the command of the raster editor. */
    private static final String RASTER_EDITOR = "act.rasterEditor";

    /**
     * Package-visible so that PollingStoppedEnabler can fire enable events through the panel it
     * reaches via the attendant.
     */
    final DRTEnableProducerSupport enableSupport = new DRTEnableProducerSupport();
    /**
     * Holds the editable scan directory, retrieval directory, file prefix and mailbox; the fields
     * below take its values only when checkScanner or checkRetrieval runs.
     */
    ScanParametersPanel scanParametersPanel = null;
    /**
     * Holds DRTImage entries of both kinds; an index in this model is the same index in imageList,
     * which getImages, findImage and rename rely on.
     */
    private final DefaultListModel images = new DefaultListModel();
    private final JList imageList = new JList(images);

    private JFrame frame = null;
    private JSplitPane splitPane = null;
    private StatusBar statusBar = new StatusBar();
    /**
     * Its maximum is set by reportNumFiles, it moves one step per addFile or transferFailure, and
     * finish sets it back to zero.
     */
    private JProgressBar progressBar = new JProgressBar();
    private DRTListener drtListener = new DRTListener();
    private PreviewDialog previewDialog = null;

    /** the host of the default scanner, null if none can be reached */
    private String host = null;
    private String scanDirectory = "";
    private String mailBox = "";
    private String mailBoxPassword = "";
    /**
     * Set by checkScanner from the scanner configuration; createInteractor chooses the mailbox or
     * the scan directory by it.
     */
    private boolean useMailBox = false;
    /**
     * Stays the user's home directory until load or checkRetrieval replaces it.
     */
    private String baseDir = System.getProperty("user.home");
    private String filePrefix = "";
    /** seconds between two rounds of auto polling */
    private int pollInterval = 30;

    /** the list, retrieval or scanner job running, null if none */
    private Thread worker = null;
    /**
     * Non-null from autoPolling until pollingStopped runs; while set, the done callbacks skip
     * finish and the scan parameters and View menu are disabled.
     */
    private AutoPollAttendant attendant = null;
    /**
     * Written by listScannerFiles on the scanner thread and read by poll on the attendant thread,
     * hence volatile; null means the listing gave no file array.
     */
    private volatile String[] listed = null;
    /**
     * Created before a job starts so that transferFailure can append to it; finish shows its
     * messages (unless polling) and clears it.
     */
    private AppException failures = null;

    /**
     * @param frame the application frame
     */
    public DRTPanel(JFrame frame) {
        this.frame = frame;
        actionListener = new DRTActionListener(this);
        scanParametersPanel = new ScanParametersPanel(statusBar);
        // Shows the default values at once; load pushes the saved values again later.
        scanParametersPanel.setParameters(scanDirectory, baseDir, filePrefix, mailBox);

        // Routes each selection change to updateTheUI, so the commands follow the selection.
        imageList.addListSelectionListener(new JEventListener(this, "updateTheUI", "valueChanged"));
        imageList.addMouseListener(new ImageListMouseAdapter(this));
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scanParametersPanel,
                new JScrollPane(imageList));

        JPanel south = new JPanel(new BorderLayout());
        south.add(progressBar, BorderLayout.NORTH);
        south.add(statusBar, BorderLayout.SOUTH);
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        // The status bar starts in the Ready state, which finish and pollingStopped restore.
        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
    }

    /**
     * @return the listener of the default scanner and of the menu commands
     */
    public DRTListener getDRTListener() {
        return drtListener;
    }

    public void addDRTEnableListener(DRTEnableListener listener) {
        enableSupport.addDRTEnableListener(listener);
    }

    /**
     * Loads the retrieval options saved in app.home.
     */
    public void load() {
        // When the file does not exist the defaults above are kept and only pushed to the panel.
        File file = new File(System.getProperty("app.home"), DRT_FILE);
        if (file.exists()) {
            try {
                TaggedKeyword tk = new TaggedKeyword();
                new TaggedKeywordIO().load(file.getPath(), tk);
                // Gathers one message per keyword that cannot be read; each getter gets the
                // current value as its fallback, so the other keywords still load.
                AppException errors = new AppException(4);
                tk.selectSection(DRT_SECTION);
                scanDirectory = tk.getText("ScanDirectory", scanDirectory, errors);
                mailBox = tk.getText("MailBox", mailBox, errors);
                baseDir = tk.getText("RetrievalDirectory", baseDir, errors);
                filePrefix = tk.getText("FilePrefix", filePrefix, errors);
                pollInterval = tk.getInteger("PollInterval", pollInterval, errors);
                // Thrown only so the catch below logs and shows every message together; the values
                // read before stay in place.
                if (errors.getMsgCount() > 0) {
                    throw errors;
                }
            } catch (AppException ae) {
                ae.logStackTrace(SOURCE_CODE_VERSION);
                showError(ae);
            }
        }
        // Runs whether or not the file existed or was read without errors.
        scanParametersPanel.setParameters(scanDirectory, baseDir, filePrefix, mailBox);
    }

    /**
     * Writes all five options into a new section, replacing the file's content; a write failure is
     * logged and shown, and the caller goes on.
     */
    private void store() {
        TaggedKeyword tk = new TaggedKeyword();
        tk.createSection(DRT_SECTION);
        tk.selectSection(DRT_SECTION);
        tk.setText("ScanDirectory", scanDirectory);
        tk.setText("MailBox", mailBox);
        tk.setText("RetrievalDirectory", baseDir);
        tk.setText("FilePrefix", filePrefix);
        tk.setInteger("PollInterval", pollInterval);
        try {
            new TaggedKeywordIO().store(new File(System.getProperty("app.home"), DRT_FILE).getPath(), tk);
        } catch (AppException ae) {
            ae.logStackTrace(SOURCE_CODE_VERSION);
            showError(ae);
        }
    }

    /**
     * Shows the retrieval options fully once the frame has its size.
     */
    public void splitPaneDividerWorkAround() {
        // Puts the divider right under the preferred height of the parameters panel plus the split
        // pane's top inset, which only works once the frame has its size.
        splitPane.setDividerLocation(scanParametersPanel.getPreferredSize().height
                + splitPane.getInsets().top);
    }

    /**
     * Enables the commands for the images listed and selected and for the
     * job running.
     */
    public void updateTheUI() {
        // Idle means no worker thread and no auto polling.
        boolean idle = worker == null && attendant == null;
        int scanned = 0, retrieved = 0, selScanned = 0, selRetrieved = 0;
        // One pass counts the scanned and retrieved images and how many of each are selected; for
        // 3 scanned with 1 selected and 2 retrieved with both selected, sel is 3, so Retrieve
        // Image, Keep Image, Merge, Preview and Delete are enabled while Rename and Raster Editor
        // are not.
        for (int i = 0; i < images.size(); i++) {
            boolean isRetrieved = ((DRTImage) images.elementAt(i)).isRetrieved();
            boolean selected = imageList.isSelectedIndex(i);
            if (isRetrieved) {
                retrieved++;
                selRetrieved += selected ? 1 : 0;
            } else {
                scanned++;
                selScanned += selected ? 1 : 0;
            }
        }
        int sel = selScanned + selRetrieved;
        // The parameters stay editable unless auto polling runs, and are updated even while the
        // panel is hidden.
        scanParametersPanel.sensitize(attendant == null);
        // Returns before any enable event, so a hidden tab leaves the shared menus alone.
        if (!isShowing()) {
            return; // the menus belong to another tab
        }
        enableSupport.fireEnableList(new DRTEnableEvent(this, idle));
        enableSupport.fireEnableRetrieveAll(new DRTEnableEvent(this, idle && scanned > 0));
        enableSupport.fireEnableRetrieveImage(new DRTEnableEvent(this, idle && selScanned > 0));
        enableSupport.fireEnableAutoPolling(new DRTEnableEvent(this, idle));
        // Stop Auto Polling is enabled only while an attendant exists that has not yet been asked
        // to stop.
        enableSupport.fireEnableStopAutoPolling(new DRTEnableEvent(this, attendant != null && !attendant.stopped));
        enableSupport.fireEnableRetrieveTicket(new DRTEnableEvent(this, idle));
        enableSupport.fireEnableKeepAll(new DRTEnableEvent(this, idle && retrieved > 0));
        enableSupport.fireEnableKeepImage(new DRTEnableEvent(this, idle && selRetrieved > 0));
        enableSupport.fireEnablePreview(new DRTEnableEvent(this, idle && sel > 0));
        // Raster edit, like Rename below, needs exactly one selected image, and that image
        // retrieved.
        enableSupport.fireEnableRasterEditor(new DRTEnableEvent(this, idle && sel == 1 && selRetrieved == 1));
        enableSupport.fireEnableMergeAll(new DRTEnableEvent(this, idle && retrieved > 1));
        enableSupport.fireEnableMerge(new DRTEnableEvent(this, idle && selRetrieved > 1));
        enableSupport.fireEnableRename(new DRTEnableEvent(this, idle && sel == 1 && selRetrieved == 1));
        enableSupport.fireEnableDelete(new DRTEnableEvent(this, idle && sel > 0));
        enableSupport.fireEnableSelectAll(new DRTEnableEvent(this, images.size() > 0));
        enableSupport.fireEnableDeselectAll(new DRTEnableEvent(this, sel > 0));
        enableSupport.fireEnableViewMenu(new DRTEnableEvent(this, attendant == null));
        enableSupport.fireEnableHelp(new DRTEnableEvent(this, true));
        enableSupport.fireEnableAbout(new DRTEnableEvent(this, true));
        enableSupport.fireEnableExit(new DRTEnableEvent(this, true));
    }

    private void showError(AppException ae) {
        SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, SwingAlert.OK, ae.getSeverity());
    }

    private void reportStatus(String status) {
        statusBar.reportStatus(new StatusBarEvent(this, status));
    }

    /**
     * Reads the scan directory, or the mailbox and its password when the
     * scanner has mailboxes.
     */
    private void checkScanner() throws AppException {
        // host is null unless the default scanner last reported socket parameters.
        if (host == null) {
            throw new AppException(UtilI18N.getText("Msg.NoScanner"), 4);
        }
        // Asks the scanner configuration whether it has mailboxes and reads only the fields that
        // apply to that case.
        useMailBox = FinessConfigInteractor.hasMailBoxes();
        if (useMailBox) {
            mailBox = scanParametersPanel.getMailBox();
            mailBoxPassword = scanParametersPanel.getPassword();
        } else {
            scanDirectory = scanParametersPanel.getScanDirectory();
        }
    }

    /** Reads the scanner, the retrieval directory and the file prefix. */
    private void checkRetrieval() throws AppException {
        checkScanner();
        baseDir = scanParametersPanel.getBaseDir();
        filePrefix = scanParametersPanel.getFileIndex();
    }

    /**
     * @return an interactor for the scan directory, or for the mailbox, which
     *         is then the FTP login
     */
    FinessScannerInteractor createInteractor() {
        // The mailbox login is cleared when the scan directory is used; the interactor's second
        // argument is the mailbox or the scan directory accordingly.
        FinessScanner.setMailBox(useMailBox ? mailBox : null, mailBoxPassword);
        return new FinessScannerInteractor(host, useMailBox ? mailBox : scanDirectory);
    }

    /**
     * worker is set and the UI updated before the thread starts, so no second job can be launched
     * from the menus meanwhile.
     */
    private void start(Thread job, String status) {
        worker = job;
        reportStatus(status);
        updateTheUI();
        job.start();
    }

    /** The job has ended: report its failures and enable the commands. */
    private void finish() {
        // Runs on the event thread; during auto polling the status and failures are not shown, and
        // failures is dropped either way.
        worker = null;
        progressBar.setValue(0);
        if (attendant == null) {
            reportStatus(UtilI18N.getText("Ready"));
            if (failures != null && failures.getMsgCount() > 0) {
                showError(failures);
            }
        }
        failures = null;
        updateTheUI();
    }

    /**
     * Returns, in list order, the images of the given kind, all of them or only the selected ones.
     */
    private Vector getImages(boolean retrieved, boolean selectedOnly) {
        Vector v = new Vector();
        for (int i = 0; i < images.size(); i++) {
            DRTImage image = (DRTImage) images.elementAt(i);
            if (image.isRetrieved() == retrieved && (!selectedOnly || imageList.isSelectedIndex(i))) {
                v.addElement(image);
            }
        }
        return v;
    }

    private static String[] getFilenames(Vector drtImages) {
        String[] names = new String[drtImages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((DRTImage) drtImages.elementAt(i)).getFilename();
        }
        return names;
    }

    /**
     * Matches both the kind and the exact name, so a scanned and a retrieved image with the same
     * name are told apart; returns the first index or -1.
     */
    private int findImage(String filename, boolean retrieved) {
        for (int i = 0; i < images.size(); i++) {
            DRTImage image = (DRTImage) images.elementAt(i);
            if (image.isRetrieved() == retrieved && image.getFilename().equals(filename)) {
                return i;
            }
        }
        return -1;
    }

    /** Shows the listed images in place of the scanned images shown. */
    private void showScanned(String[] files) {
        // Scanned entries are removed from the end so that the indexes still to be checked do not
        // shift; retrieved entries stay.
        for (int i = images.size() - 1; i >= 0; i--) {
            if (!((DRTImage) images.elementAt(i)).isRetrieved()) {
                images.removeElementAt(i);
            }
        }
        for (int i = 0; i < files.length; i++) {
            images.addElement(new DRTImage(files[i], false));
        }
    }

    private void retrieve(Vector scanned) {
        try {
            // A missing scanner or bad option is shown and no job starts.
            checkRetrieval();
        } catch (AppException ae) {
            showError(ae);
            return;
        }
        FinessScannerImageManager manager = new FinessScannerImageManager(createInteractor(),
                getFilenames(scanned), baseDir, filePrefix, false);
        manager.addScanListener(drtListener);
        // Created before start so that the transfer failures reported by the manager are gathered
        // and shown by finish.
        failures = new AppException(4);
        start(manager, UtilI18N.getText("DRT.Retrieving", new String[] { "" }));
    }

    /**
     * One round of auto polling, run by the attendant: list the scan
     * directory, then retrieve what it holds.
     */
    void poll() {
        // Runs on the attendant thread; listed is cleared first so a failed listing leaves it null
        // and nothing is retrieved.
        listed = null;
        FinessScanQueryInteractor query = new FinessScanQueryInteractor(createInteractor());
        query.addStatusBarListener(statusBar);
        query.addListScannerListener(drtListener);
        // run is called directly, not through start, so the listing has finished before listed is
        // read and the retrieval begins.
        query.run();
        String[] files = listed;
        if (files != null && files.length > 0) {
            FinessScannerImageManager manager = new FinessScannerImageManager(createInteractor(),
                    files, baseDir, filePrefix, false);
            manager.addScanListener(drtListener);
            manager.run();
        }
        if (files != null) {
            // The polling status is shown only after a listing that returned a file array, even an
            // empty one.
            reportStatus(UtilI18N.getText("DRT.Polling", new String[] { String.valueOf(pollInterval) }));
        }
    }

    /** Auto polling has stopped. */
    void pollingStopped() {
        attendant = null;
        reportStatus(UtilI18N.getText("Ready"));
        updateTheUI();
    }

    /**
     * Fetches scanned images into the preview folder and makes their
     * previews, or deletes them from the scanner.
     */
    private void startScannerJob(final String[] names, final boolean delete, final Object[] selected) {
        // The job logs in with FinessScanner's credentials; if connect fails, done stays empty and
        // scannerJobDone reports every name as failed.
        Thread job = new Thread() {
            public void run() {
                final Vector done = new Vector();
                FinessScanner.setLogin();
                FinessScannerInteractor si = createInteractor();
                if (si.connect(FinessScanner.USERNAME, FinessScanner.PASSWORD)) {
                    for (int i = 0; i < names.length; i++) {
                        // Each name is either deleted on the scanner or fetched for its preview;
                        // only the names that succeed go into done.
                        if (delete ? si.deleteFile(names[i]) : fetchPreview(si, names[i])) {
                            done.addElement(names[i]);
                        }
                    }
                    si.close();
                }
                // The results go to the event thread because they change the list model and
                // failures.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        scannerJobDone(names, done, delete, selected);
                    }
                });
            }
        };
        start(job, UtilI18N.getText(delete ? "DRT.Deleting" : "DRT.Retrieving", new String[] { "" }));
    }

    private boolean fetchPreview(FinessScannerInteractor si, String name) {
        // The image is downloaded next to its preview file under its scanner name, converted by
        // writePreview, and the download removed unless it is the preview file itself; the scanner
        // keeps the image.
        File preview = FinessScannerImageManager.getPreviewFile(name, false);
        File local = new File(preview.getParentFile(), name);
        preview.getParentFile().mkdirs();
        if (!si.retrieveFile(name, local.getPath())) {
            return false;
        }
        FinessScannerImageManager.writePreview(local.getPath(), preview);
        if (!local.equals(preview)) {
            local.delete();
        }
        return true;
    }

    private void scannerJobDone(String[] names, Vector done, boolean delete, Object[] selected) {
        // Replaces any earlier failures; each name missing from done adds one message.
        failures = new AppException(4);
        for (int i = 0; i < names.length; i++) {
            if (!done.contains(names[i])) {
                failures.appendMsg(delete ? UtilI18N.getText("Msg.FTP.FileDeleteFailure")
                        : UtilI18N.getText("Msg.FTP.RetrievalFailure", new String[] { names[i] }));
            } else if (delete) {
                // Only a deleted image leaves the list, and its preview file is removed with it.
                images.removeElementAt(findImage(names[i], false));
                FinessScannerImageManager.getPreviewFile(names[i], false).delete();
            }
        }
        if (!delete) {
            // For a preview job the dialog opens even when some fetches failed.
            showPreview(selected);
        }
        finish();
    }

    private void showPreview(Object[] selected) {
        // The dialog is made once and reused; each call adds the selected images to it.
        if (previewDialog == null) {
            previewDialog = new PreviewDialog();
        }
        for (int i = 0; i < selected.length; i++) {
            previewDialog.addPreviewImage((DRTImage) selected[i]);
        }
        Point p = frame.getLocation();
        // The dialog opens 40 pixels right of and below the frame's top-left corner.
        previewDialog.display(p.x + 40, p.y + 40);
    }

    /** Keeps retrieved images: their files stay, they leave the list. */
    private void keep(Vector retrieved) {
        // Only the list entry and the preview file go; the retrieved file itself stays on disk.
        for (int i = 0; i < retrieved.size(); i++) {
            removeRetrieved((DRTImage) retrieved.elementAt(i));
        }
        updateTheUI();
    }

    /** Takes a retrieved image off the list and the preview, and deletes its preview file. */
    private void removeRetrieved(DRTImage image) {
        if (previewDialog != null) {
            previewDialog.deleteImage(image);
        }
        // The preview file of a retrieved image is looked up with true, the one of a scanned image
        // with false.
        FinessScannerImageManager.getPreviewFile(image.getFilename(), true).delete();
        images.removeElement(image);
    }

    /** Merges retrieved images into a multi-page TIFF beside the first one. */
    private void merge(Vector retrieved) {
        // The target takes the first file's name with _merged appended and the tif extension, in
        // the first file's directory, as built by UtilFilePath.
        String[] files = getFilenames(retrieved);
        String[] parts = UtilFilePath.rawSplitPath(files[0]);
        String target = UtilFilePath.makePath(UtilFilePath.getDirName(parts),
                UtilFilePath.getFileName(parts) + "_merged", "tif");
        // An existing target stops the merge, so an earlier merge is never overwritten.
        if (new File(target).exists()) {
            SwingAlert.showAlert(UtilI18N.getText("Msg.FileExists", new String[] { target }),
                    DIALOG_TITLE, SwingAlert.OK, 4);
            return;
        }
        try {
            FinessScannerImageManager.mergeImages(files, target);
        } catch (IOException e) {
            // A failed merge removes whatever part of the target was written.
            new File(target).delete();
            SwingAlert.showAlert(UtilI18N.getText("Msg.MergeFailure", new String[] { target }),
                    DIALOG_TITLE, SwingAlert.OK, 4);
            return;
        }
        // The merged file joins the list as a retrieved image; the source images stay listed.
        images.addElement(new DRTImage(target, true));
        updateTheUI();
    }

    /**
     * Repeats list-and-retrieve, with a pause of pollInterval seconds, until
     * it is stopped; a round under way is finished first.
     */
    static class AutoPollAttendant extends Thread {
        final DRTPanel drtPanel;
        /**
         * Volatile because the event thread reads it in updateTheUI while this thread and
         * stopPolling change it.
         */
        volatile boolean stopped = false;

        AutoPollAttendant(DRTPanel drtPanel) {
            this.drtPanel = drtPanel;
        }

        public void run() {
            while (!stopped) {
                drtPanel.poll();
                // Checking stopped and waiting under the same lock as stopPolling means a stop
                // arriving after poll cannot be missed and leave the thread waiting a whole
                // interval.
                synchronized (this) {
                    if (!stopped) {
                        try {
                            // The interval is in seconds, so 30 waits 30000 milliseconds; the long
                            // literal keeps the product from overflowing int.
                            wait(drtPanel.pollInterval * 1000L);
                        } catch (InterruptedException e) {
                            // An interrupt counts as a stop request.
                            stopped = true;
                        }
                    }
                }
            }
            // Both runnables run on the event thread in this order: the commands are enabled
            // again, then pollingStopped clears attendant and refreshes the UI.
            SwingUtilities.invokeLater(new PollingStoppedEnabler(this));
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    drtPanel.pollingStopped();
                }
            });
        }

        /**
         * Wakes the thread if it is waiting; a round under way still runs to its end.
         */
        synchronized void stopPolling() {
            stopped = true;
            notifyAll();
        }
    }

    /** Enables the retrieval commands again once auto polling has stopped. */
    static final class PollingStoppedEnabler implements Runnable {

        private final DRTPanel.AutoPollAttendant attendant;

        PollingStoppedEnabler(DRTPanel.AutoPollAttendant attendant) {
            this.attendant = attendant;
        }

        @Override
        public void run() {
            // Re-enables what autoPolling had disabled, before pollingStopped recomputes every
            // command.
            attendant.drtPanel.enableSupport.fireEnableAutoPolling(new DRTEnableEvent(this, true));
            attendant.drtPanel.enableSupport.fireEnableRetrieveTicket(new DRTEnableEvent(this, true));
            attendant.drtPanel.scanParametersPanel.sensitize(true);
            attendant.drtPanel.enableSupport.fireEnableViewMenu(new DRTEnableEvent(this, true));
        }
    }

    /** Mouse listener of the image list. */
    static final class ImageListMouseAdapter extends MouseAdapter {

        final DRTPanel drtPanel;

        ImageListMouseAdapter(DRTPanel drtPanel) {
            this.drtPanel = drtPanel;
        }

    }

    /**
     * Listener of the default scanner, of the scanner jobs and of the menu
     * commands (through DRTActionListener).
     */
    public class DRTListener implements ParameterChangeListener, ListScannerListener, ScanListener {

        // Default scanner

        public void parameterChange(ParameterChangeEvent e) {
            // Only socket parameters give a host; any other type clears it, so checkScanner
            // refuses to start a job.
            host = (e.getType() == ParameterChangeEvent.SOCKET)
                    ? ((SocketParameters) e.getParameters()).getHost() : null;
            scanParametersPanel.parameterChange(e);
        }

        public boolean isDeviceInUse(ParameterChangeEvent event) {
            // The default scanner is reported as busy while any job or auto polling runs.
            return worker != null || attendant != null;
        }

        // Listing (scanner thread)

        public void listScannerFiles(ListScannerEvent event) {
            final String[] files = event.getFiles();
            // Stored for poll before the list update is queued, since poll reads it right after
            // the query returns.
            listed = files;
            if (files != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        showScanned(files);
                    }
                });
            }
        }

        public void done(final ListScannerEvent event) {
            // During auto polling the listing errors are not shown and finish is not called, as
            // the attendant goes on.
            if (attendant != null) {
                return;
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    failures = new AppException(4);
                    // A connection error and a missing file array each give their own message.
                    if (event.isError()) {
                        failures.appendMsg(UtilI18N.getText("Msg.ScannerConnectFailure"));
                    } else if (event.getFiles() == null) {
                        failures.appendMsg(UtilI18N.getText("Msg.FTP.DirectoryContentsFailure"));
                    }
                    finish();
                    // The count is reported after finish so it replaces the Ready status that
                    // finish sets.
                    if (event.getFiles() != null) {
                        reportStatus(UtilI18N.getText("DRT.ImagesListed",
                                new String[] { String.valueOf(event.getFiles().length) }));
                    }
                }
            });
        }

        // Retrieval (scanner thread)

        public void reportNumFiles(final ScanEvent event) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressBar.setMaximum(event.getTotalFiles());
                    progressBar.setValue(0);
                }
            });
        }

        public void transmit(ScanEvent event) {
            // The status bar is updated directly from the scanner thread.
            reportStatus(UtilI18N.getText("DRT.Retrieving", new String[] { event.getScanFilename() }));
        }

        public void addFile(final ScanEvent event) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    images.addElement(new DRTImage(event.getTransferredFilename(), true));
                    progressBar.setValue(progressBar.getValue() + 1);
                }
            });
        }

        /**
         * A retrieved image is removed from the scanner, so its scanned entry leaves the list; a
         * name that is not listed is ignored.
         */
        public void removeFile(final ScanEvent event) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    int index = findImage(event.getScanFilename(), false);
                    if (index >= 0) {
                        images.removeElementAt(index);
                    }
                }
            });
        }

        public void transferFailure(final ScanEvent event) {
            reportStatus(event.getMessage());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // failures is null during auto polling, as poll never creates it, so the
                    // message then reaches only the status bar.
                    if (failures != null) {
                        failures.appendMsg(event.getMessage());
                    }
                    progressBar.setValue(progressBar.getValue() + 1);
                }
            });
        }

        public void done(ScanEvent event) {
            // During auto polling the attendant, not finish, keeps the commands disabled.
            if (attendant != null) {
                return;
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }

        // Retrieve menu

        public void list(ActionEvent e) {
            try {
                // A missing scanner is shown and no listing starts.
                checkScanner();
            } catch (AppException ae) {
                showError(ae);
                return;
            }
            FinessScanQueryInteractor query = new FinessScanQueryInteractor(createInteractor());
            query.addStatusBarListener(statusBar);
            query.addListScannerListener(this);
            start(query, UtilI18N.getText("DRT.Listing"));
        }

        public void retrieveAll(ActionEvent e) {
            retrieve(getImages(false, false));
        }

        public void retrieveImage(ActionEvent e) {
            retrieve(getImages(false, true));
        }

        public void autoPolling(ActionEvent e) {
            try {
                // The options are read once here on the event thread; each round of poll uses them
                // until polling stops.
                checkRetrieval();
            } catch (AppException ae) {
                showError(ae);
                return;
            }
            attendant = new AutoPollAttendant(DRTPanel.this);
            reportStatus(UtilI18N.getText("DRT.Listing"));
            updateTheUI();
            attendant.start();
        }

        public void stopAutoPolling(ActionEvent e) {
            // Only marks the stop and disables this command; the rest is enabled once the thread
            // ends.
            attendant.stopPolling();
            enableSupport.fireEnableStopAutoPolling(new DRTEnableEvent(this, false));
        }

        /** Retrieval Setup: the seconds between two rounds of auto polling. */
        public void retrieveTicket(ActionEvent e) {
            // The dialog is prefilled with the current interval and returns null on cancel.
            Object value = JOptionPane.showInputDialog(DRTPanel.this,
                    UtilI18N.getText("DRT.PollInterval"), UtilI18N.getText("RetrievalSetup"),
                    JOptionPane.QUESTION_MESSAGE, null, null, String.valueOf(pollInterval));
            if (value == null) {
                return;
            }
            try {
                // For example 45 becomes the interval, while 0, 4000 or text are rejected and the
                // interval is unchanged; the value is saved only on exit.
                int seconds = Integer.parseInt(value.toString().trim());
                if (seconds < 1 || seconds > 3600) {
                    throw new NumberFormatException();
                }
                pollInterval = seconds;
            } catch (NumberFormatException nfe) {
                AppException ae = new AppException(UtilI18N.getText("InvalidValue",
                        new String[] { UtilI18N.getText("DRT.PollInterval") }), 4);
                ae.appendMsg(UtilI18N.getText("Msg.Range", new String[] { "1", "3600" }));
                showError(ae);
            }
        }

        // Image menu

        public void keepAll(ActionEvent e) {
            keep(getImages(true, false));
        }

        public void keepImage(ActionEvent e) {
            keep(getImages(true, true));
        }

        /**
         * Previews the selected images: the PJPG beside a retrieved image,
         * or the JPG in app.home/preview of a scanned one, made from the image
         * fetched from the scanner (which keeps it).
         */
        public void preview(ActionEvent e) {
            // The selection is taken before any job so the dialog shows what was selected when the
            // command was given.
            Object[] selected = imageList.getSelectedValues();
            Vector retrieved = getImages(true, true);
            for (int i = 0; i < retrieved.size(); i++) {
                String filename = ((DRTImage) retrieved.elementAt(i)).getFilename();
                // Previews of retrieved images are written again on every call, so they follow
                // edits of the files.
                FinessScannerImageManager.writePreview(filename,
                        FinessScannerImageManager.getPreviewFile(filename, true));
            }
            Vector scanned = getImages(false, true);
            // With no scanned image selected the dialog opens at once; otherwise it opens when the
            // fetch job ends.
            if (scanned.isEmpty()) {
                showPreview(selected);
                return;
            }
            try {
                checkScanner();
            } catch (AppException ae) {
                showError(ae);
                return;
            }
            startScannerJob(getFilenames(scanned), false, selected);
        }

        /** Opens the selected retrieved image in the raster editor (system property act.rasterEditor). */
        public void rasterEditor(ActionEvent e) {
            String command = System.getProperty(RASTER_EDITOR);
            if (command == null || command.trim().length() == 0) {
                SwingAlert.showAlert(UtilI18N.getText("Msg.NoRasterEditor", new String[] { RASTER_EDITOR }),
                        DIALOG_TITLE, SwingAlert.OK, 4);
                return;
            }
            Vector args = new Vector();
            // The command is split on whitespace and the image path added as the last argument, so
            // editor -open gives editor, -open and the path; the process is not waited for.
            StringTokenizer st = new StringTokenizer(command);
            while (st.hasMoreTokens()) {
                args.addElement(st.nextToken());
            }
            args.addElement(((DRTImage) imageList.getSelectedValue()).getFilename());
            String[] cmd = new String[args.size()];
            args.copyInto(cmd);
            try {
                Runtime.getRuntime().exec(cmd);
            } catch (IOException ioe) {
                SwingAlert.showAlert(UtilI18N.getText("Msg.RasterEditorFailure", new String[] { command }),
                        DIALOG_TITLE, SwingAlert.OK, 4);
            }
        }

        public void mergeAll(ActionEvent e) {
            merge(getImages(true, false));
        }

        public void mergeImage(ActionEvent e) {
            merge(getImages(true, true));
        }

        // Edit menu

        /** Renames the selected retrieved image and its preview. */
        public void rename(ActionEvent e) {
            int index = imageList.getSelectedIndex();
            String oldPath = ((DRTImage) images.elementAt(index)).getFilename();
            // The dialog returns null on cancel, which leaves everything unchanged.
            String newPath = RenameImageDlg.DoModal(oldPath, null);
            if (newPath == null) {
                return;
            }
            if (!new File(oldPath).renameTo(new File(newPath))) {
                SwingAlert.showAlert(UtilI18N.getText("Msg.RenameFailure"), DIALOG_TITLE, SwingAlert.OK, 4);
                return;
            }
            // both previews exist while the preview dialog follows the new name
            File oldPreview = FinessScannerImageManager.getPreviewFile(oldPath, true);
            if (oldPreview.exists()) {
                try {
                    Files.copy(oldPreview.toPath(), FinessScannerImageManager.getPreviewFile(newPath, true).toPath());
                } catch (IOException ioe) {
                    // the preview is made again when next asked for
                }
            }
            if (previewDialog != null) {
                previewDialog.renameImage(oldPath, newPath);
            }
            oldPreview.delete();
            // The entry is replaced at the same index, which keeps its place in the list.
            images.setElementAt(new DRTImage(newPath, true), index);
        }

        /** Deletes the selected images: retrieved files, and scanned images from the scanner. */
        public void delete(ActionEvent e) {
            if (SwingAlert.showAlert(UtilI18N.getText("Msg.DeleteImages"), DIALOG_TITLE,
                    SwingAlert.YES + SwingAlert.NO, 2) != SwingAlert.YES) {
                return;
            }
            Vector retrieved = getImages(true, true);
            Vector scanned = getImages(false, true);
            failures = new AppException(4);
            for (int i = 0; i < retrieved.size(); i++) {
                DRTImage image = (DRTImage) retrieved.elementAt(i);
                File file = new File(image.getFilename());
                // A file that is already gone also counts as deleted.
                if (file.delete() || !file.exists()) {
                    removeRetrieved(image);
                } else {
                    failures.appendMsg(UtilI18N.getText("Msg.DeleteFailure", new String[] { file.getPath() }));
                }
            }
            if (scanned.isEmpty()) {
                finish();
                return;
            }
            // Scanned images leave the preview dialog at once; they leave the list only when the
            // scanner job confirms their deletion.
            for (int i = 0; i < scanned.size() && previewDialog != null; i++) {
                previewDialog.deleteImage((DRTImage) scanned.elementAt(i));
            }
            try {
                checkScanner();
            } catch (AppException ae) {
                // The scanner error joins the local delete failures, and finish shows them
                // together.
                AppException.handleAppException(ae, failures);
                finish();
                return;
            }
            startScannerJob(getFilenames(scanned), true, null);
        }

        public void selectAll(ActionEvent e) {
            // The menu item is enabled only when the list holds images, as updateTheUI decides.
            imageList.setSelectionInterval(0, images.size() - 1);
        }

        public void deselectAll(ActionEvent e) {
            imageList.clearSelection();
        }

        public void help(ActionEvent e) {
            try {
                HelpViewer.showHelp(HELP_FILE);
            } catch (Exception ex) {
                // Any failure of the help viewer is logged with this class's version and shown as
                // one alert.
                AppException appException = new AppException(4);
                appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
                appException.logStackTrace(SOURCE_CODE_VERSION);
                SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), DIALOG_TITLE, SwingAlert.OK, 4);
            }
        }

        /** Stops auto polling, saves the retrieval options and reports the exit. */
        public void exit(ActionEvent e) {
            if (attendant != null) {
                // Polling is only asked to stop; the options are stored at once without waiting
                // for the thread to end.
                attendant.stopPolling();
            }
            store();
            if (asyncTaskListener != null) {
                asyncTaskListener.asyncTaskExit(0);
            }
        }
    }
}
