package xes.act.jcl;

/**
 * Reads the value of a "KEYWORD = value" line of a PJL answer.
 * Blanks around the keyword and the value and the double quotes around a
 * quoted value are dropped.
 */
public class PJLParser {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /**
     * @param line a line of a PJL answer
     * @return the value of the line, or null if the line is null or holds no '='
     */
    public String parse(String line) {
        if (line == null) {
            return null;
        }
        int idx = line.indexOf('=');
        if (idx < 0) {
            return null;
        }
        String value = line.substring(idx + 1).trim();
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    /**
     * @param line a line of a PJL answer
     * @param keyword the keyword wanted
     * @return the value of the line if its keyword is the one wanted, else null
     */
    public String parse(String line, String keyword) {
        if (line == null) {
            return null;
        }
        int idx = line.indexOf('=');
        if (idx < 0 || !line.substring(0, idx).trim().equals(keyword)) {
            return null;
        }
        return parse(line);
    }
}
