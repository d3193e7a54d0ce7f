package xes.act.jcl;

/**
 * Maps the menu option IDs of a ticket setting to the values of its PJL
 * variable.
 */
public class PJLMapFinder {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private String keyword;
    private PJLMapValue[] list;

    /**
     * @param keyword the PJL variable set by this map ("" if none)
     * @param list the option IDs and their PJL values
     */
    public PJLMapFinder(String keyword, PJLMapValue[] list) {
        this.keyword = keyword;
        this.list = list;
    }

    /**
     * @return the PJL variable set by this map
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * @param id a menu option ID
     * @return the PJL value for the option, or null if the option is not in the map
     */
    public String getValue(int id) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].getID() == id) {
                return list[i].getValue();
            }
        }
        return null;
    }
}
