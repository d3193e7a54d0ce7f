package xes.act.ticket;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;

import xes.act.device.Media;
import xes.act.device.PrinterMediaTypes;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * One option of a ticket option menu: the menu id (see {@link TktDefs}),
 * the ticket value (tktDef) the data classes hold, the keyword written to
 * ticket files and the label shown, catalogue key "Menu." + keyword.
 * <p>
 * The ticket values agree with the PJL maps of FinessCmdInteractor.
 * The media type menu follows the printer's media list
 * ({@link PrinterMediaTypes}): its ticket values are the positions in the
 * list and its keywords the media keys; until a list is loaded it holds a
 * generic one.
 * <p>
 * Two options are equal when they belong to the same menu and have the same
 * ticket value (the media key for media types), so that
 * <code>setSelectedItem(new MenuMap(value, menuId))</code> selects the
 * option of a combo box filled by {@link #fillComboBox(int)}.
 */
public class MenuMap implements TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /** Menu id to MenuMap[] of its options, in menu order. */
    private static Hashtable menus = new Hashtable();

    private int menuId;
    private int tktDef;
    private String key;
    private String label;

    static {
        define(MENU_PDL, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11},
            new String[] {"AUTO", "CALCOMP", "CALS1", "CALS2", "TIFF", "HPGL",
                          "HPGL2", "C4", "CGM", "POSTSCRIPT", "PDF", "JPEG"});
        define(MENU_MEDIA_SOURCE, new int[] {0, 1, 2, 3, 4, 5},
            new String[] {"AUTO", "ROLL1", "ROLL2", "ROLL3", "ROLL4", "MANUAL"});
        // 0 to 5 name no fixed size; 101-105, 201-205 and 301-305 are the
        // ANSI, ARCH and ISO A series, smallest first; 4nn is an nn inch roll.
        define(MENU_MEDIA_SIZE, new int[] {0, 1, 2, 3, 4, 5,
                101, 102, 103, 104, 105, 201, 202, 203, 204, 205,
                301, 302, 303, 304, 305, 411, 417, 422, 424, 434, 436},
            new String[] {"AUTO", "SYNCHRO", "ANSI", "ARCH", "ISO", "CUSTOM",
                "ANSI_A", "ANSI_B", "ANSI_C", "ANSI_D", "ANSI_E",
                "ARCH_A", "ARCH_B", "ARCH_C", "ARCH_D", "ARCH_E",
                "ISO_A4", "ISO_A3", "ISO_A2", "ISO_A1", "ISO_A0",
                "ROLL11", "ROLL17", "ROLL22", "ROLL24", "ROLL34", "ROLL36"});
        define(FILTER_PAGECOMP_SIZES, new int[] {101, 102, 103, 104, 105,
                201, 202, 203, 204, 205, 301, 302, 303, 304, 305}, null);
        define(MENU_MEDIA_TYPE, new int[] {0, 1, 2},
            new String[] {"BOND", "VELLUM", "FILM"});
        define(MENU_JUSTIFY_X, new int[] {1, 2, 3, 4, 5, 6},
            new String[] {"ABSOLUTE", "LEFT", "CENTER", "RIGHT", "LEADING", "TRAILING"});
        define(MENU_JUSTIFY_Y, new int[] {1, 2, 3, 4},
            new String[] {"ABSOLUTE", "TOP", "CENTER", "BOTTOM"});
        define(MENU_UNITS, new int[] {0, 1}, new String[] {"MM", "INCHES"});
        define(MENU_SCALING, new int[] {1, 2}, new String[] {"PERCENT", "FIT"});
        define(MENU_ROTATION, new int[] {0, 90, 180, 270},
            new String[] {"ROTATE0", "ROTATE90", "ROTATE180", "ROTATE270"});
        define(MENU_PLOT_NEST, new int[] {0, 1, 2}, new String[] {"DEFAULT", "ON", "OFF"});
        define(MENU_TITLE_BLOCK, new int[] {0, 2, 4, 8, 16},
            new String[] {"DONTCARE", "LOWERLEFT", "LOWERRIGHT", "UPPERRIGHT", "UPPERLEFT"});
        define(MENU_HALFTONE, new int[] {0, 1, 2}, new String[] {"DEFAULT", "DIFFUSION", "DITHER"});
        define(MENU_SINGLE_PG_JOB, new int[] {550, 551, 552}, new String[] {"DEFAULT", "OFF", "ON"});
    }

    /**
     * Creates a search key: an option of a menu with a ticket value, to
     * select or find the equal option.
     */
    public MenuMap(int tktDef, int menuId) {
        this(menuId, tktDef, null, null);
    }

    private MenuMap(int menuId, int tktDef, String key, String label) {
        this.menuId = menuId;
        this.tktDef = tktDef;
        this.key = key;
        this.label = label;
    }

    private static void define(int menuId, int[] tktDefs, String[] keys) {
        MenuMap[] options = new MenuMap[tktDefs.length];
        for (int i = 0; i < tktDefs.length; i++) {
            options[i] = new MenuMap(menuId, tktDefs[i],
                (keys == null) ? null : keys[i], null);
        }
        menus.put(new Integer(menuId), options);
    }

    /**
     * @return the options of a menu; for media types, those of the
     *         printer's media list when one is loaded.
     */
    private static MenuMap[] getOptions(int menuId) {
        if (menuId == MENU_MEDIA_TYPE) {
            Vector media = PrinterMediaTypes.getMediaList();
            if (media != null && media.size() > 0) {
                MenuMap[] options = new MenuMap[media.size()];
                for (int i = 0; i < options.length; i++) {
                    Media m = (Media) media.elementAt(i);
                    options[i] = new MenuMap(menuId, i, m.getKey(), m.toString());
                }
                return options;
            }
        }
        return (MenuMap[]) menus.get(new Integer(menuId));
    }

    // ------------------------------------------------ combo boxes

    /**
     * @return a combo box holding the options of the menu
     */
    public static JComboBox fillComboBox(int menuId) {
        return new JComboBox(getOptions(menuId));
    }

    /**
     * @return a combo box holding the options of the menu whose ticket
     *         values the filter menu lists
     */
    public static JComboBox fillComboBox(int menuId, int filterId) {
        MenuMap[] options = getOptions(menuId);
        MenuMap[] filter = getOptions(filterId);
        JComboBox comboBox = new JComboBox();
        for (int i = 0; i < options.length; i++) {
            for (int j = 0; j < filter.length; j++) {
                if (options[i].tktDef == filter[j].tktDef) {
                    comboBox.addItem(options[i]);
                }
            }
        }
        return comboBox;
    }

    /**
     * Refills a combo box with the current options of the menu (the
     * printer's media list may have changed), keeping its selection when
     * the option is still there.
     */
    public static void updateComboBox(JComboBox comboBox, int menuId) {
        Object selected = comboBox.getSelectedItem();
        comboBox.removeAllItems();
        MenuMap[] options = getOptions(menuId);
        for (int i = 0; i < options.length; i++) {
            comboBox.addItem(options[i]);
        }
        if (selected != null) {
            comboBox.setSelectedItem(selected);
        }
    }

    // ------------------------------------------------ look-ups

    /**
     * @return the option of the menu with this ticket keyword, or null
     */
    public static MenuMap find(String key, int menuId) {
        MenuMap[] options = getOptions(menuId);
        for (int i = 0; i < options.length; i++) {
            if (options[i].key.equals(key)) {
                return options[i];
            }
        }
        return null;
    }

    /**
     * @return the option of the menu with this ticket value, or null
     */
    public static MenuMap find(int tktDef, int menuId) {
        MenuMap[] options = getOptions(menuId);
        for (int i = 0; i < options.length; i++) {
            if (options[i].tktDef == tktDef) {
                return options[i];
            }
        }
        return null;
    }

    /**
     * @return the ticket keyword of the option with this ticket value,
     *         or null if the menu has none
     */
    public static String findKey(int tktDef, int menuId) {
        MenuMap option = find(tktDef, menuId);
        return (option == null) ? null : option.key;
    }

    /**
     * Gives the ticket value of a ticket keyword read from a file.
     *
     * @param key the keyword
     * @param menuId the menu
     * @param defaultTktDef the value returned when the keyword is unknown
     * @param exception where an unknown keyword is reported
     * @return the ticket value
     */
    public static int findTktDef(String key, int menuId, int defaultTktDef,
                                 AppException exception) {
        MenuMap option = find(key, menuId);
        if (option == null) {
            exception.appendMsg("Unknown value \"" + key + "\" for menu " + menuId
                                + ": using " + findKey(defaultTktDef, menuId));
            return defaultTktDef;
        }
        return option.tktDef;
    }

    // ------------------------------------------------ accessors

    public int getTktDef() {
        return tktDef;
    }

    public String getKey() {
        return key;
    }

    /**
     * @return the label shown in the menu
     */
    public String toString() {
        return (label != null) ? label : UtilI18N.getText("Menu." + key);
    }

    public boolean equals(Object other) {
        if (!(other instanceof MenuMap) || ((MenuMap) other).menuId != menuId) {
            return false;
        }
        if (menuId == MENU_MEDIA_TYPE && key != null && ((MenuMap) other).key != null) {
            return key.equals(((MenuMap) other).key);
        }
        return ((MenuMap) other).tktDef == tktDef;
    }
}
