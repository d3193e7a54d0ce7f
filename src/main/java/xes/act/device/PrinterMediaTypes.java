package xes.act.device;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.AppInit;

/**
 * The media types known to ACT, read from the printer defaults file shipped
 * with the program (PrinterDefaults.dat). Each line of the file that is not
 * empty or a '#' comment holds one media type, its fields separated by tabs:
 * the key, the kinds of printer (4 black and white, 8 colour, 12 both),
 * then the names in English, French, Italian, German, Spanish and
 * Portuguese (Brazil).
 */
public class PrinterMediaTypes {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private static Vector mediaTypes = new Vector();

    /**
     * Reads the media types of a printer defaults file; they replace the ones
     * known before.
     * @param path the path of the file
     * @throws AppException the file cannot be read or a line is incomplete
     */
    public void load(String path) throws AppException {
        Vector list = new Vector();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(String.valueOf(path)), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    StringTokenizer tokens = new StringTokenizer(line, "\t");
                    if (tokens.countTokens() < 8) {
                        throw new AppException(UtilI18N.getText("Msg.BadPrinterDefaults",
                                new String[] { path, line }), 4);
                    }
                    Media media = new Media();
                    media.setKey(tokens.nextToken().trim());
                    media.addSupported(Integer.parseInt(tokens.nextToken().trim()));
                    media.setEn(tokens.nextToken().trim());
                    media.setFr(tokens.nextToken().trim());
                    media.setIt(tokens.nextToken().trim());
                    media.setDe(tokens.nextToken().trim());
                    media.setEs(tokens.nextToken().trim());
                    media.setPt_BR(tokens.nextToken().trim());
                    list.addElement(media);
                }
            } finally {
                reader.close();
            }
        } catch (IOException | NumberFormatException e) {
            throw new AppException(UtilI18N.getText("Msg.BadPrinterDefaults",
                    new String[] { path, String.valueOf(e.getMessage()) }), 4);
        }
        mediaTypes = list;
    }

    /**
     * The media types of the default printer replace the ones known before.
     * @param media the printer's media types (Media objects)
     */
    public static void setMediaList(Vector media) {
        mediaTypes = media;
    }

    /**
     * @return the media types known (Media objects)
     */
    public static Vector getMediaList() {
        return mediaTypes;
    }

    /**
     * Finds a media type by its key. The printer defaults file shipped with
     * the program is read first if no media types are known yet.
     * @param key the key the printer knows the media by
     * @return the media type, or null if it is not known
     */
    public static Media findMedia(String key) {
        if (mediaTypes.isEmpty()) {
            try {
                new PrinterMediaTypes().load(AppInit.getPrinterDefaultsFilePath());
            } catch (AppException ae) {
                ae.logStackTrace(SOURCE_CODE_VERSION);
            }
        }
        for (int i = 0; i < mediaTypes.size(); i++) {
            Media media = (Media) mediaTypes.elementAt(i);
            if (media.getKey().equals(key)) {
                return media;
            }
        }
        return null;
    }
}
