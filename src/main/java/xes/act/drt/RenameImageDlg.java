package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.UtilFilePath;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;
import xes.javalib.window.XesJTextField;

public class RenameImageDlg extends JDialog {

    private static final String version = "$Revision: 1.2 $";
    private static RenameImageDlg renameImageDlg = null;
    private JPanel mainPanel;
    private XesJTextField nameText = new XesJTextField(40);
    private XesHocBar hocbar = null;
    private String oldDirName = null;
    private String oldFileName = null;
    private String oldFileExtension = null;        
    private String[] validExtensions = null;
    private String newFilePath = null;
    
    /**
     * Shows a modal dialog to ask for a new name of a file.
     * 
     * @param fileName the location of the file to rename
     *                 A source string like: C:\WINNT\PROFILES\a.bmp
     * @param validExtensions is a list of possible extenstions to change to.
     *                        Use null, or a zero length array to allow any extension,
     *                        and default to the extension on the source string.
     * @return The full path of the new file.
     *         null is returned if the user cancelled the dialog.
     *
     */
    public static String DoModal(String fileName, String[] validExtensions) {
        if (renameImageDlg == null) {
            // One dialog is created lazily and reused for every call. showDialog resets its
            // per-call fields.
            renameImageDlg = new RenameImageDlg(null);
        }
        return renameImageDlg.showDialog(fileName, validExtensions);
    }
    
    /**
     * You are supposed to use the static method RenameImageDlg.DoModal
     */
    public RenameImageDlg(JFrame parent) {
        super(parent,"",true);
        initialize();
    }
    
    void initialize() {
        this.setTitle(UtilI18N.getText("Rename"));
        mainPanel = new JPanel(new BorderLayout());
        JPanel namePanel = new JPanel(new FlowLayout());
        namePanel.add(nameText);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        hocbar = new XesHocBar(this, false);
        buttonPanel.add(hocbar);
        mainPanel.add(namePanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        addComponentListener(new JEventListener(this, 
            "componentResized", "componentResized"));
        // A close from the window controls is routed to windowClosing and then onCancel, so the
        // caller receives null.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new JEventListener(this, 
            "windowClosing", "windowClosing"));
    }

    private String showDialog(String fileName, String[] validExtensions) {
        String[] oldInfo = UtilFilePath.rawSplitPath(fileName);
        oldDirName = UtilFilePath.getDirName(oldInfo);
        oldFileName = UtilFilePath.getFileName(oldInfo);
        oldFileExtension = UtilFilePath.getExtension(oldInfo);
        // With no extension list, only the file's own extension is accepted. For example, "a.bmp"
        // allows only "bmp".
        if (validExtensions == null || validExtensions.length == 0) {
            this.validExtensions = new String[1];
            this.validExtensions[0] = new String(oldFileExtension);
        }
        else {
            this.validExtensions = validExtensions;
        }
        initNameField();
        pack();
        // show() on this modal dialog blocks until setVisible(false), so newFilePath is read only
        // after OK or cancel has set it.
        show();
        return newFilePath;
    }
        
    // =============== CALLBACK FUNCTIONS =====================
    
    // Resizes the dialog to its preferred size whenever a user tries to resize
    // it smaller than its preferred size.
    public void componentResized (ComponentEvent event) {
        int width = this.getSize().width;
        int height = this.getSize().height;
        if (this.getSize().width < this.getPreferredSize().width) {
            width = this.getPreferredSize().width;
        }
        if (this.getSize().height < this.getPreferredSize().height) {
            height = this.getPreferredSize().height;
        }
        // The size is corrected only when a dimension falls below the preferred size. Larger sizes
        // are kept.
        if ((this.getSize().width < this.getPreferredSize().width) ||
            (this.getSize().height < this.getPreferredSize().height)) {
            this.setSize(width,height);
        }
    }
        

    public void windowClosing(WindowEvent e) {
        onCancel();
    }
    
    public void okHocBarAction(ActionEvent e){
        AppException ae = null;
        // Until validated this holds the raw text. On an error the dialog stays open, so only a
        // validated path or null reaches the caller.
        newFilePath = nameText.getText();
        String origFilePath = UtilFilePath.makePath(oldDirName, oldFileName, oldFileExtension);
        try {
            newFilePath = validateFileRename (origFilePath, newFilePath, validExtensions);
            if (newFilePath == null) {
                onCancel();
                return;
            }
            else if (!UtilFilePath.getFileName(UtilFilePath.rawSplitPath(newFilePath)).equalsIgnoreCase(
                     UtilFilePath.getFileName(UtilFilePath.rawSplitPath (origFilePath)))) {
                // The name changed: the companion PJPG file must be renameable too
                origFilePath = UtilFilePath.makePath(oldDirName, oldFileName, "PJPG");
                String newFilePathJPG = UtilFilePath.makePath(oldDirName, UtilFilePath.getFileName(UtilFilePath.rawSplitPath(newFilePath)), "PJPG");
                // This only validates the companion PJPG name; nothing is renamed. A null result
                // cancels the whole dialog, and an existing PJPG target raises the error alert.
                if (validateFileRename(origFilePath, newFilePathJPG, new String[]{"PJPG"}) == null) {
                    onCancel();
                    return;
                }
            }
        }
        catch (AppException tae){
            ae = tae;
        }
        if (ae != null) {
            // After the alert the field is reset to the original name and the dialog stays open
            // for another try.
            SwingAlert.showAlert(ae.getMsgVector(), DRTPanel.DIALOG_TITLE,
                SwingAlert.OK, 4);
            initNameField();
            return;
        }
        setVisible(false);
    }
    
    public void cancelHocBarAction(ActionEvent e){
        onCancel();
    }
    
    // Returns the new image path, null if nothing would change; throws on invalid input.
    // Note that any relative paths in "proporedFilePath" are relative to the directory in "origFilePath"
    private String validateFileRename (String origFilePath, String proporedFilePath, String[] validExtensions) throws AppException
    {
        String[] newInfo = UtilFilePath.rawSplitPath(proporedFilePath);
        String[] origInfo = UtilFilePath.rawSplitPath(origFilePath);
        AppException ae = null;
        
        // Get the new data out of newInfo
        String newDirName = UtilFilePath.getDirName(newInfo);
        String newFileName = UtilFilePath.getFileName(newInfo);
        String newExtension = UtilFilePath.getExtension(newInfo);

        // Verify that the file is being renamed in the same directory
        if (newDirName.length() != 0) {
            // An empty directory means the name is relative to the original directory. Any other
            // directory, compared ignoring case, is rejected.
            if (!newDirName.equalsIgnoreCase(UtilFilePath.getDirName(origInfo))) {
                ae = new AppException(UtilI18N.getText("Msg.RenameFailure"),4);
                ae.appendMsg (UtilI18N.getText("Msg.BadBaseDirectory"));
                throw ae;
            }
        }
        
        // Figure out the new extension
        boolean extensionFound = false;
        int j=0;
        if (newExtension.length() != 0) { 
            // If the file will be the same name, and the same extension, then don't rename.
            if (newExtension.equalsIgnoreCase(UtilFilePath.getExtension(origInfo))) {
                if (newFileName.equalsIgnoreCase(UtilFilePath.getFileName(origInfo))) {
                    return null;
                }
            }
            // The matching list entry, not the typed text, is passed to makePath, so the list's
            // spelling of the extension is used.
            while (j<validExtensions.length && !extensionFound) {
                if (newExtension.equalsIgnoreCase(validExtensions[j])) {
                    extensionFound = true;
                }
                else {
                    j++;
                }
            }

            if (!extensionFound) {
                ae = new AppException(UtilI18N.getText("Msg.RenameFailure"),4);
                ae.appendMsg (UtilI18N.getText("Msg.BadExtension"));
                throw ae;
            }
        }
        else {
            // If the file will keep the same name, then don't rename.
            if (newFileName.equalsIgnoreCase(UtilFilePath.getFileName(origInfo))) {
                return null;
            }
        }
        
        // Set up the file path, and verify that there is no file already there.
        String newFilePath = null;
        if (extensionFound) {
            newFilePath = UtilFilePath.makePath(UtilFilePath.getDirName(origInfo), newFileName, validExtensions[j]);
        }
        else {
            newFilePath = UtilFilePath.makePath(UtilFilePath.getDirName(origInfo), newFileName, UtilFilePath.getExtension(origInfo));
        }
        File file = new File(newFilePath);
        // A rename is refused when the target file already exists.
        if (file.exists()) {
            throw new AppException(UtilI18N.getText("Msg.FileExists",new String[] {new String(newFilePath)}),4);
        }
        return newFilePath;
    }
    
    // To be called on cancel, like when the user closes the window or clicks the "cancel" button.
    void onCancel() {
        newFilePath = null;
        setVisible(false);    
    }
    
    // Initializes the nameText field with the current file name and extension.
    void initNameField() {
        // The field shows the name and extension joined by a dot, for example "a" and "bmp" as
        // "a.bmp". An empty extension leaves a trailing dot.
        StringBuffer s = new StringBuffer(oldFileName);
        s.append(".");
        s.append(oldFileExtension);
        nameText.setText(s.toString());
    }
}
