package xes.act.jcl;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import xes.act.device.FinessScanner;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;

/**
 * Retrieves scanned images from the scan directory of a scanner into a
 * local directory, deleting each retrieved image from the scanner unless
 * the images are kept, and reports the retrieval to ScanListeners.
 * Also builds the names of the preview images: a scanned image's preview
 * is <code>app.home/preview/name.JPG</code>, a retrieved image's preview
 * is the retrieved file with the extension <code>PJPG</code>.
 */
public class FinessScannerImageManager extends CancellableThread {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /** Folder of app.home holding the previews of scanned images. */
    private static final String PREVIEW_DIR = "preview";

    /** Longest side, in pixels, of a preview image. */
    private static final int PREVIEW_SIZE = 800;

    private FinessScannerInteractor scannerInteractor;
    private String[] images;
    private String baseDir;
    private String filePrefix;
    private boolean keepImages;
    private ScanProducerSupport scanSupport = new ScanProducerSupport(this);

    /**
     * @param scannerInteractor the interactor for the scanner and its scan directory
     * @param images the names of the images to retrieve
     * @param baseDir the local directory receiving the images
     * @param filePrefix the prefix put before the name of each retrieved image
     * @param keepImages true to leave the images on the scanner
     */
    public FinessScannerImageManager(FinessScannerInteractor scannerInteractor,
            String[] images, String baseDir, String filePrefix, boolean keepImages) {
        this.scannerInteractor = scannerInteractor;
        this.images = images;
        this.baseDir = baseDir;
        this.filePrefix = filePrefix;
        this.keepImages = keepImages;
    }

    /**
     * @param scanFilename the name of a scanned image
     * @return the path of its preview, or null if there is no preview
     */
    public static String buildScannedPreviewFN(String scanFilename) {
        return existing(scanFilename, false);
    }

    /**
     * @param retrievedFilename the path of a retrieved image
     * @return the path of its preview, or null if there is no preview
     */
    public static String buildRetrievedPreviewFN(String retrievedFilename) {
        return existing(retrievedFilename, true);
    }

    /**
     * Null for a null name, or when the preview file does not exist yet.
     */
    private static String existing(String filename, boolean retrieved) {
        if (filename == null) {
            return null;
        }
        File file = getPreviewFile(filename, retrieved);
        return file.exists() ? file.getPath() : null;
    }

    /**
     * The extension is dropped only when the last dot follows the last separator, so a dot in a
     * directory name is kept. For example, "out/img.tif" gives "out/img", and "out.d/img" stays as
     * it is.
     */
    private static String stripExtension(String path) {
        int dot = path.lastIndexOf('.');
        if (dot <= path.lastIndexOf(File.separatorChar)) {
            return path;
        }
        return path.substring(0, dot);
    }

    /**
     * @param filename the name of a scanned image, or the path of a retrieved one
     * @param retrieved true for a retrieved image
     * @return the preview file of the image (see buildScannedPreviewFN and
     *         buildRetrievedPreviewFN), whether it exists or not
     */
    public static File getPreviewFile(String filename, boolean retrieved) {
        if (retrieved) {
            // The directory is kept: "out/img.tif" gives "out/img.PJPG".
            return new File(stripExtension(filename) + ".PJPG");
        }
        // Only the name part of a scanned image counts. Without the app.home property the parent
        // is null, and the path is the relative "preview/name.JPG".
        return new File(new File(System.getProperty("app.home"), PREVIEW_DIR),
                stripExtension(new File(filename).getName()) + ".JPG");
    }

    /**
     * Writes a JPEG preview of an image, scaled down to PREVIEW_SIZE pixels
     * on its longest side.
     * @param imageFile the image (any format ImageIO reads)
     * @param previewFile the preview written
     * @return false if the image could not be read or the preview not written
     */
    public static boolean writePreview(String imageFile, File previewFile) {
        try {
            BufferedImage image = ImageIO.read(new File(imageFile));
            // ImageIO.read returns null when no reader knows the format.
            if (image == null) {
                return false;
            }
            // This only shrinks and never enlarges. A 3200 x 2400 image gives scale 0.25 and 800 x
            // 600, while a 640 x 480 image keeps its size.
            double scale = Math.min(1.0, (double) PREVIEW_SIZE
                    / Math.max(image.getWidth(), image.getHeight()));
            // At least one pixel, since 8000 x 5 would otherwise scale to 800 x 0.
            int width = Math.max(1, (int) (image.getWidth() * scale));
            int height = Math.max(1, (int) (image.getHeight() * scale));
            // RGB without alpha, so the preview can be written as JPEG.
            BufferedImage preview = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = preview.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, width, height, null);
            g.dispose();
            previewFile.getParentFile().mkdirs();
            return ImageIO.write(preview, "jpg", previewFile);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Merges images into one multi-page TIFF file: every page of every image, in order.
     * @param imageFiles the images (any format ImageIO reads)
     * @param target the TIFF file written
     * @throws IOException if an image cannot be read or the file not written
     */
    public static void mergeImages(String[] imageFiles, String target) throws IOException {
        // A TIFF writer must be registered with ImageIO; without one, next() throws
        // NoSuchElementException.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageOutputStream out = ImageIO.createImageOutputStream(new File(target));
        try {
            writer.setOutput(out);
            // This opens the multi-page sequence; writeToSequence is only valid between this call
            // and endWriteSequence.
            writer.prepareWriteSequence(null);
            for (int i = 0; i < imageFiles.length; i++) {
                ImageInputStream in = ImageIO.createImageInputStream(new File(imageFiles[i]));
                // createImageInputStream returns null when no stream can be made for the file.
                Iterator readers = (in == null) ? null : ImageIO.getImageReaders(in);
                if (readers == null || !readers.hasNext()) {
                    // The input stream is closed before throwing. On any exception the target file
                    // is left as far as it was written.
                    if (in != null) {
                        in.close();
                    }
                    throw new IOException(imageFiles[i]);
                }
                ImageReader reader = (ImageReader) readers.next();
                try {
                    reader.setInput(in);
                    // every page of the image, in order
                    for (int page = 0; page < reader.getNumImages(true); page++) {
                        writer.writeToSequence(new IIOImage(reader.read(page), null, null), null);
                    }
                } finally {
                    reader.dispose();
                    in.close();
                }
            }
            writer.endWriteSequence();
        } finally {
            out.close();
            writer.dispose();
        }
    }

    public void addScanListener(ScanListener listener) {
        scanSupport.addScanListener(listener);
    }

    /**
     * The retrieval stops after the image being transferred.
     */
    public void cancel() {
    }

    public void run() {
        FinessScanner.setLogin();
        // setLogin is called before USERNAME and PASSWORD are read for the connect.
        if (!scannerInteractor.connect(FinessScanner.USERNAME, FinessScanner.PASSWORD)) {
            // After a failed connect, done still follows the failure, so listeners always receive
            // done.
            scanSupport.fireTransferFailure(new ScanEvent(this,
                    UtilI18N.getText("Msg.ScannerConnectFailure")));
            scanSupport.fireDone(new ScanEvent(this));
            return;
        }

        scanSupport.fireReportNumFiles(new ScanEvent(this, images.length));
        // The cancel is checked before each image, so the image being transferred is always
        // finished.
        for (int i = 0; i < images.length && !isCancelled(); i++) {
            // This is the count of images left, including this one: with 3 images the events carry
            // 3, 2, 1.
            scanSupport.fireTransmit(new ScanEvent(this, images[i], images.length - i));
            String target = new File(baseDir, filePrefix + images[i]).getPath();

            if (scannerInteractor.retrieveFile(images[i], target)) {
                scanSupport.fireAddFile(new ScanEvent(this, images[i], target));
                // Only a retrieved image is deleted. A failed delete is not reported, and the
                // image stays on the scanner.
                if (!keepImages && scannerInteractor.deleteFile(images[i])) {
                    scanSupport.fireRemoveFile(new ScanEvent(this, images[i], target));
                }
            } else {
                // A failed image is reported, and the loop goes on with the next one.
                scanSupport.fireTransferFailure(new ScanEvent(this,
                        UtilI18N.getText("Msg.FTP.RetrievalFailure", new String[] { images[i] })));
            }
        }
        // This is reached after a cancel too, so the connection is always closed and done is
        // fired.
        scannerInteractor.close();
        scanSupport.fireDone(new ScanEvent(this));
    }
}
