/* Replacement for the maker's xes.javalib library (not available): the contents of a
 * sectioned keyword file ([Section] headers, keyword=value lines). */
package xes.javalib.persistence;

import java.util.Hashtable;
import java.util.Vector;

import xes.javalib.error.AppException;

/**
 * Sections of keyword=value pairs, read and written by TaggedKeywordIO.
 * One section is selected at a time; the getters and setters work on it.
 * Section and keyword names are matched without regard to case, as in
 * Windows ini files; the order in which they were added is kept.
 * <p>
 * The getters without a default throw an AppException when the keyword is
 * missing or its value is not of the type asked for. The getters with a
 * default return it when the keyword is missing; when the value is bad
 * they add a message to the AppException they are handed and return the
 * default.
 */
public class TaggedKeyword {

    /** Section names in file order. */
    private Vector sectionNames = new Vector();
    /** Upper-case section name to Section. */
    private Hashtable sections = new Hashtable();
    private Section selected = null;

    /**
     * Adds an empty section unless one of that name exists already.
     */
    public void createSection(String name) {
        if (sections.get(name.toUpperCase()) == null) {
            sectionNames.addElement(name);
            sections.put(name.toUpperCase(), new Section(name));
        }
    }

    /**
     * Selects the named section.
     *
     * @return false, with no section selected, if there is none of that name
     */
    public boolean selectSection(String name) {
        selected = (Section) sections.get(name.toUpperCase());
        return selected != null;
    }

    /**
     * @return the name of the selected section, "" if none is selected
     */
    public String getSelectedSectionName() {
        return (selected == null) ? "" : selected.name;
    }

    public String getText(String key) throws AppException {
        if (selected == null) {
            throw new AppException("No section selected when reading " + key, 4);
        }
        String value = selected.get(key);
        if (value == null) {
            throw new AppException("Keyword " + key + " missing in section "
                                   + selected.name, 4);
        }
        return value;
    }

    public String getText(String key, String defaultValue, AppException errors) {
        String value = (selected == null) ? null : selected.get(key);
        return (value == null) ? defaultValue : value;
    }

    public int getInteger(String key) throws AppException {
        String value = getText(key);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new AppException(badValue(key, value), 4);
        }
    }

    public int getInteger(String key, int defaultValue, AppException errors) {
        String value = getText(key, null, errors);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            errors.appendMsg(badValue(key, value));
            return defaultValue;
        }
    }

    public double getDouble(String key) throws AppException {
        String value = getText(key);
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new AppException(badValue(key, value), 4);
        }
    }

    public double getDouble(String key, double defaultValue, AppException errors) {
        String value = getText(key, null, errors);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            errors.appendMsg(badValue(key, value));
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue, AppException errors) {
        String value = getText(key, null, errors);
        if (value == null) {
            return defaultValue;
        }
        if (value.trim().equalsIgnoreCase("true")) {
            return true;
        }
        if (value.trim().equalsIgnoreCase("false")) {
            return false;
        }
        errors.appendMsg(badValue(key, value));
        return defaultValue;
    }

    /**
     * Sets a keyword of the selected section, adding it if new.
     */
    public void setText(String key, String value) {
        selected.put(key, value);
    }

    public void setInteger(String key, int value) {
        setText(key, Integer.toString(value));
    }

    public void setDouble(String key, double value) {
        setText(key, Double.toString(value));
    }

    public void setBoolean(String key, boolean value) {
        setText(key, value ? "true" : "false");
    }

    private String badValue(String key, String value) {
        return "Invalid value for " + key + " in section " + selected.name
               + ": \"" + value + "\"";
    }

    /** Section names in order, for TaggedKeywordIO. */
    Vector getSectionNames() {
        return sectionNames;
    }

    /** Keyword names of a section in order, for TaggedKeywordIO. */
    Vector getKeys(String sectionName) {
        return ((Section) sections.get(sectionName.toUpperCase())).keys;
    }

    /** Value of a keyword of a section, for TaggedKeywordIO. */
    String getValue(String sectionName, String key) {
        return ((Section) sections.get(sectionName.toUpperCase())).get(key);
    }

    /**
     * One [name] section: keywords in order and their values.
     */
    private static class Section {
        final String name;
        final Vector keys = new Vector();
        final Hashtable values = new Hashtable();

        Section(String name) {
            this.name = name;
        }

        String get(String key) {
            return (String) values.get(key.toUpperCase());
        }

        void put(String key, String value) {
            if (values.put(key.toUpperCase(), value) == null) {
                keys.addElement(key);
            }
        }
    }
}
