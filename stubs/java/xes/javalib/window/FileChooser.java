/* Replacement for the maker's xes.javalib library (not available): file chooser dialog. */
package xes.javalib.window;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A JFileChooser set up in one call: title, start folder, optional
 * extension filter, dialog type and multiple selection.
 */
public class FileChooser extends JFileChooser {

    /**
     * @param title the dialog title
     * @param path the file or folder first selected (null or "" for none)
     * @param extensions the file extensions to show, null for all files
     * @param description the description of the extension filter
     * @param dialogType JFileChooser.OPEN_DIALOG (0), SAVE_DIALOG or CUSTOM_DIALOG
     * @param multiSelection true to allow several files
     */
    public FileChooser(String title, String path, String[] extensions, String description,
                       int dialogType, boolean multiSelection) {
        super();
        setDialogTitle(title);
        setDialogType(dialogType);
        setMultiSelectionEnabled(multiSelection);
        if (extensions != null) {
            setFileFilter(new FileNameExtensionFilter(description, extensions));
        }
        if (path != null && path.length() > 0) {
            setSelectedFile(new File(path).getAbsoluteFile());
        }
    }

    /**
     * @return the full path of the chosen file or folder, null if none
     */
    public String getFullPath() {
        File f = getSelectedFile();
        return f == null ? null : f.getAbsolutePath();
    }
}
