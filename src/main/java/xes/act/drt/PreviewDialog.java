package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import xes.act.jcl.FinessScannerImageManager;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Memory;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.UtilFilePath;

/**
 * PreviewDialog
 *
 */
public class PreviewDialog extends javax.swing.JDialog {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";
	private static final int MAX_WIDTH = 600;
	private static final int MAX_HEIGHT = 700;

	protected PreviewPane previewPane = null;
	protected javax.swing.JButton closeBtn = null;
	protected javax.swing.JButton prevBtn = null;
	protected javax.swing.JButton nextBtn = null;
	private int width = 0;
	private int height = 0;
    private Memory memory = new Memory();
	private javax.swing.ImageIcon imageIcon = null;
	private int currentIndex = -1;
	private boolean shaded = false;
	private Vector images = null;
	
	public PreviewDialog() {
		initialize();
	}

	public PreviewDialog(DRTImage drtImage) {
		initialize();
		addPreviewImage(drtImage);
	}

	private void initialize() {
		this.getContentPane().setLayout(new BorderLayout());
		
		previewPane = new PreviewPane();
		this.getContentPane().add(previewPane, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel();

		prevBtn = new javax.swing.JButton(UtilI18N.getText("Previous"));
		closeBtn = new javax.swing.JButton(UtilI18N.getText("Close"));
		nextBtn = new javax.swing.JButton(UtilI18N.getText("Next"));
		
		btnPanel.add(prevBtn, java.awt.BorderLayout.WEST);
		btnPanel.add(closeBtn, java.awt.BorderLayout.CENTER);
		btnPanel.add(nextBtn, java.awt.BorderLayout.EAST);
		
		getContentPane().add(btnPanel, java.awt.BorderLayout.SOUTH);
		images = new Vector();
		// Handlers are bound by method name. Keep previousAction, closeAction, nextAction and
		// windowClosing in step with these strings.
		prevBtn.addActionListener(new JEventListener(this,
			"previousAction", "actionPerformed"));
		closeBtn.addActionListener(new JEventListener(this,
			"closeAction", "actionPerformed"));
		nextBtn.addActionListener(new JEventListener(this,
			"nextAction", "actionPerformed"));
		this.addWindowListener(new JEventListener(this, 
			"windowClosing", "windowClosing"));
	}
	
	/**
	 * set the location and size of the preview window.
	 * <p>
	 * @param x
	 * @param y
	 */
	public void display(int x, int y) {
		// The dialog is made visible before it is measured, so getInsets includes the window
		// decorations.
		this.setVisible(true);
		// Keep the bigger value for width and height
		Dimension d = this.getPreferredSize();
		Insets     i = this.getInsets();
		
		// Past the first image the window only grows, so paging between images of different sizes
		// never shrinks it. With no image or the first one shown, it is sized afresh.
		if (currentIndex > 0) {
			if (d.width > width) {
				width = d.width + i.left + i.right;
				if (width > MAX_WIDTH) {
					width = MAX_WIDTH;
				}
			}
			if (d.height > height) {
				height = d.height + i.top + i.bottom;
				if (height > MAX_HEIGHT) {
					height = MAX_HEIGHT;
				}
			}
		}
		else {
			// Size is the preferred size plus insets, capped at MAX_WIDTH by MAX_HEIGHT. For
			// example, a 900 pixel wide preview gives a width of 600.
			width = d.width + i.left + i.right;
			if (width > MAX_WIDTH) {
				width = MAX_WIDTH;
			}
			height = d.height + i.top + i.bottom;
			if (height > MAX_HEIGHT) {
				height = MAX_HEIGHT;
			}
		}
		this.setBounds(x, y, width, height);
	    this.validate();
	    this.repaint();
	}
	
	/**
	 * Builds the preview file path of an image, falling back to the image's
	 * own file name.
	 */
	private String getPreviewPath(DRTImage drtImage) {
		String imgPath = drtImage.getFilename();

		// Retrieved and scanned images use different preview names. If the builder returns null,
		// the image file itself is shown.
		if (drtImage.isRetrieved()) {
			imgPath = FinessScannerImageManager.buildRetrievedPreviewFN(drtImage.getFilename());
		}
		else {
			imgPath = FinessScannerImageManager.buildScannedPreviewFN(drtImage.getFilename());
		}
	    
	    if (imgPath == null) {
	    	imgPath = drtImage.getFilename();
	    }
	    return imgPath;
	}
	
	/**
	 * addPreviewImage
	 * <p>
	 * Adds and displays a preview image. 
	 * <p>
	 * @param drtImage
	 */
	public void addPreviewImage(DRTImage drtImage) {
		if (drtImage.getFilename() == null) {
			return;
		}
		String previewPath = getPreviewPath(drtImage);
		// The list stores preview paths, not source file names, so every lookup must go through
		// getPreviewPath first.
		DRTImage previewImage = new DRTImage(previewPath, 
			drtImage.isRetrieved());
		// isBeingPreviewed also moves currentIndex to the matching entry, so adding an image again
		// shows the existing entry instead of a duplicate. A new image is appended and becomes
		// current.
		if (!isBeingPreviewed(previewPath)) {
			images.addElement(previewImage);
			currentIndex = images.size() - 1;
		}
		setPreviewImage(previewImage);
		enableButtons();
	}
	
	/**
	 * createImageIcon:
	 * <p>
	 * Creates an image icon <- ImageIcon.
	 * <p>
	 * @param drtImage Image to be put into an icon.
	 */
	private ImageIcon createImageIcon(DRTImage drtImage) {
		String description = createDescription(drtImage);
		return new ImageIcon(drtImage.getFilename(), description);
	}

	/**
	 * isBeingPreviewed
	 * <p>
	 * Checks if the image corresponding to imagePath is in the vector of images.
	 * <p>
	 * @param imagePath File to check.
	 */
	private boolean isBeingPreviewed(String imagePath) {
		String tempImagePath = null;
		boolean found = false;
		for (int i = 0; i < images.size(); i++) {
			tempImagePath = ((DRTImage)images.elementAt(i)).getFilename();
			// There is no break, so when paths repeat the last match becomes currentIndex.
			if (tempImagePath.equals(imagePath)) {
				found = true;
				currentIndex = i;
			}
		}
		return found;
	}

	/**
	 * findImageIndex
	 * 
	 * @param imagePath
	 * @return index of imagePath, or -1
	 */
	private int findImageIndex(String imagePath) {
		String tempImagePath = null;
		for (int i = 0; i < images.size(); i++) {
			tempImagePath = ((DRTImage)images.elementAt(i)).getFilename();
			if (tempImagePath.equals(imagePath)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * create the dialog title.
	 * <p>
	 * @param drtImage
	 * @return the title, or null if the image has no file name
	 */
	private String createDescription(DRTImage drtImage) {
		String imagePath = drtImage.getFilename();
		if (imagePath == null) {
			return null;
		}
	    String description = drtImage.getFilename();
	    int loc = imagePath.lastIndexOf(".");
	    // loc > 0 leaves a name that starts with its only dot unchanged. Retrieved images are
	    // titled with PJPG, scanned ones with JPG.
	    if (loc > 0) {
	    if (drtImage.isRetrieved()) {
			description = UtilFilePath.makeFilename(
			imagePath.substring(0, loc), "PJPG");
		}
	    else {
	     description = UtilFilePath.makeFilename(
		 imagePath.substring(0, loc), "JPG");
		}
	}
	  StringBuffer sbScannerPreviewDir = new StringBuffer(System.getProperty("app.home"));
	  sbScannerPreviewDir.append(File.separator);
	  sbScannerPreviewDir.append("preview");
	  // Files under app.home/preview are titled by their bare file name, while other paths keep
	  // their full path.
	  if (description.startsWith(sbScannerPreviewDir.toString())) {
	    description = description.substring(description.lastIndexOf(File.separator) + 1);
	  }
	  return description;
	}
	
	/**
	 * Removes an image from the preview; closes the window when none is left.
	 */
	public void deleteImage(DRTImage drtImage) {
		int index = findImageIndex(getPreviewPath(drtImage));
		if (index >= 0) {
			images.removeElementAt(index);
			// Images has become empty - close preview window
			if (images.isEmpty()) {
				((ImageIcon)previewPane.getPreview().getIcon()).getImage().flush();
				close();
			}
			int oldIndex = currentIndex;
			
			if (images.size() == 1) {
				currentIndex = 0;
			}
			else {
			// Example with 4 images showing index 3: deleting index 3 leaves size 3, so current
			// moves to 2. Deleting index 1 while showing 2 moves current to 1, which is the same
			// image.
			if ((currentIndex == images.size()) || (index < currentIndex)) { 
				// was at end, now need a new image; or an image before it has gone
				currentIndex--;
			}
		}
		// A new image is loaded only when the shown one was removed. Otherwise the current icon
		// stays.
		if (oldIndex == index) { // the displayed image has been deleted
			setPreviewImage((DRTImage)images.elementAt(currentIndex));
		}
		}
		enableButtons();
	}
	
	/**
	 * update the previewed images when an image is renamed
	 * 
	 * @param oldFilename
	 * @param newFilename
	 */
	public void renameImage(String oldFilename, String newFilename) {
			// Both names are treated as retrieved images, so the old and new paths use the
			// retrieved preview names.
			boolean isTransferred = true;
			String newDescription = 
				createDescription(new DRTImage(newFilename, isTransferred));

			String oldPath = 
				getPreviewPath(
				new DRTImage(oldFilename, isTransferred));
			int index = findImageIndex(oldPath);
			if (index >= 0) {
				String newPath = 
					getPreviewPath(
					new DRTImage(newFilename, isTransferred));
				DRTImage drtImage = new DRTImage(newPath, 
					isTransferred);
				images.setElementAt(drtImage, index);
				// Only the title changes here. The icon keeps the old image until the next
				// setPreviewImage.
				if (index == currentIndex) {
					setTitle(newDescription);
				}
			}
	}
	
	private void enableButtons() {
		// Previous is disabled on the first image and Next on the last. With zero or one image
		// both are disabled.
		if (images.size() > 1) {
			if (currentIndex == 0) {
				prevBtn.setEnabled(false);
			}
			else {
				prevBtn.setEnabled(true);
			}
			if (currentIndex == (images.size() - 1)) {
				nextBtn.setEnabled(false);
			}
			else {
				nextBtn.setEnabled(true);
			}
		}
		else {
			prevBtn.setEnabled(false);
			nextBtn.setEnabled(false);
		}
	}

	public void showImage(String filename) {
		if (isBeingPreviewed(filename)) {
			setPreviewImage((DRTImage)images.elementAt(currentIndex));
		}
		else {
			// An unknown file name falls back to the first image. On an empty list nothing is
			// shown.
			currentIndex = 0;
			if (currentIndex < images.size()) {
				setPreviewImage((DRTImage)images.elementAt(currentIndex));
			}
		}
		enableButtons();
	}
	
	/**
	 * show the image.
	 * 
	 * @param drtImage
	 */
	private void setPreviewImage(DRTImage drtImage) {
		// Release the previously shown image
		if ((imageIcon = (ImageIcon)previewPane.getPreview().getIcon()) != null) {
			// Flushing frees the replaced image's pixel data, so paging does not pile up decoded
			// images.
			imageIcon.getImage().flush();
		}
		previewPane.getPreview().setIcon(createImageIcon(drtImage));
		
		// Set the title for each image
		setTitle(createDescription(drtImage));
		previewPane.revalidate();
		validate();
		repaint();
	}
	
	/**
	 * invoked when an attempt is made to close the preview window
	 * from its window controls.
	 * <p>
	 * @param we
	 */
	public void windowClosing(WindowEvent we) {
	  // Only a close on Linux from the window controls sets shaded, which isShaded reports. The
	  // Close button never sets it.
	  if (System.getProperty("os.name").indexOf("Linux") != -1) {
    	shaded = true;
	  }
      close();
	}
	
	/**
	 * invoked when an action occurs for the Close button.
	 * <p>
	 * @param ae
	 */
	public void closeAction(ActionEvent ae) {
		close();
	}

	/**
	 * Close the preview screen.
	 */
	private void close() {
		// Resetting size and index makes the next display size the window anew.
		width = 0;
		height = 0;
		currentIndex = -1;
		images = new Vector();
		((ImageIcon)previewPane.getPreview().getIcon()).getImage().flush();
		setVisible(false);
	}
	
	/**
	 * Go to the previous page.
	 * 
	 * @param e
	 */
	public void previousAction(ActionEvent e) {
		if (currentIndex > 0) {
			currentIndex--;
			if (currentIndex < images.size()) {
				setPreviewImage((DRTImage)
					images.elementAt(currentIndex));
			}
		}
	    enableButtons();
	}

	/**
	 * Go to the next page.
	 * 
	 * @param e
	 */
	public void nextAction(ActionEvent e) {
		if (currentIndex < images.size()-1) {
			currentIndex++;
			if (currentIndex < images.size()) {
				setPreviewImage((DRTImage)images.elementAt(currentIndex));
			}
		}
	    enableButtons();
	}

	public boolean isShaded() {
	  return shaded;	
	}
}
