package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * Reads the page setup section of versions 1 to 3 (the EPM tickets).
 * EPM wrote the menu choices as their ticket values (numbers) where ACT
 * writes keywords, and lacked the description, use default and title block
 * keywords. The section is brought into the ACT form in place, so that
 * PageSetupData then loads it as an ACT section.
 */
public class EPMdata implements TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /** The numeric keywords, in the order the versions added them. */
    private static final String[] KEYS = {"PDL", "MEDIASIZE", "ROTATION", "SCALINGTYPE",
        "MEDIASOURCE", "JUSTTYPEX", "JUSTTYPEY", "JUSTUNITS"};

    /** The menu of each keyword. */
    private static final int[] MENUS = {MENU_PDL, MENU_MEDIA_SIZE, MENU_ROTATION,
        MENU_SCALING, MENU_MEDIA_SOURCE, MENU_JUSTIFY_X, MENU_JUSTIFY_Y, MENU_UNITS};

    /** How many of the keywords versions 1, 2 and 3 have. */
    private static final int[] KEY_COUNT = {4, 5, 8};

    private TaggedKeyword tk;
    private PageSetupData setupData;

    /**
     * @param tk the ticket, the setup section selected
     * @param setupData the data being loaded, holding its factory defaults
     */
    public EPMdata(TaggedKeyword tk, PageSetupData setupData) {
        this.tk = tk;
        this.setupData = setupData;
    }

    /**
     * Converts the section of an EPM version into the ACT form: each
     * number becomes its keyword, and the keywords EPM lacked get the
     * factory defaults of the setup data.
     *
     * @param version the EPM version, 1 to 3
     * @throws AppException (3) listing the numbers that no option has; they
     *         are left for the ACT load to replace with defaults
     */
    public void loadSetupData(int version) throws AppException {
        AppException exception = new AppException(3);

        for (int i = 0; i < KEY_COUNT[version - 1]; i++) {
            String value = tk.getText(KEYS[i], null, exception);
            if (value == null) {
                continue;
            }
            String key = null;
            try {
                key = MenuMap.findKey(Integer.parseInt(value.trim()), MENUS[i]);
            } catch (NumberFormatException e) {
                key = null;
            }
            if (key == null) {
                exception.appendMsg("Invalid value for " + KEYS[i] + " in EPM version "
                                    + version + " section: " + value);
            } else {
                tk.setText(KEYS[i], key);
            }
        }

        tk.setText("DESCRIPTION", setupData.getDescription());
        tk.setBoolean("USEDEFAULT", setupData.getUseDefault());
        tk.setText("FOLDINGTITLEBLK", MenuMap.findKey(setupData.getTitleBlock(), MENU_TITLE_BLOCK));

        if (exception.getMsgCount() > 0) {
            throw exception;
        }
    }
}
