package xes.act.device;

/**
 * A media type: the key the printer knows it by, its name in each language
 * of ACT and the kinds of printer it is for (4 black and white printers,
 * 8 colour printers; the values are added up).
 */
public class Media {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private String key = "";
    private String en = "";
    private String fr = "";
    private String it = "";
    private String de = "";
    private String es = "";
    private String pt_BR = "";
    private int supported = 0;

    public String getKey() {
        return key;
    }
    public void setKey(String value) {
        key = value;
    }
    public void setEn(String value) {
        en = value;
    }
    public void setFr(String value) {
        fr = value;
    }
    public void setIt(String value) {
        it = value;
    }
    public void setDe(String value) {
        de = value;
    }
    public void setEs(String value) {
        es = value;
    }
    public void setPt_BR(String value) {
        pt_BR = value;
    }

    /**
     * @param type 4 (black and white printers) or 8 (colour printers)
     */
    public void addSupported(int type) {
        supported |= type;
    }

    /**
     * @return the name in the language of ACT (system property app.language),
     *         else the English name, else the key
     */
    public String toString() {
        String language = System.getProperty("app.language", "en");
        String name = en;

        if (language.equals("fr")) {
            name = fr;
        } else if (language.equals("it")) {
            name = it;
        } else if (language.equals("de")) {
            name = de;
        } else if (language.equals("es")) {
            name = es;
        } else if (language.startsWith("pt")) {
            name = pt_BR;
        }
        if (name.length() == 0) {
            name = en;
        }
        return name.length() > 0 ? name : key;
    }
}
