package xes.act.jcl;

/**
 * One entry of a PJLMapFinder: a menu option ID and the PJL value it stands for.
 */
public class PJLMapValue {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private int id;
    private String value;

    public PJLMapValue(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getID() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
