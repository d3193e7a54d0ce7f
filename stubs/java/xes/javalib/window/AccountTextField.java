/* Replacement for the maker's xes.javalib library (not available): account number field. */
package xes.javalib.window;

/**
 * A field for an account number with an optional sub-account, written
 * "account" or "account-subaccount", each a whole number from 0 to 99999.
 * isValid() sets the error code: 0 = valid, -1 = account not a number,
 * -2 = account out of range, -3 = sub-account not a number,
 * -4 = sub-account out of range.
 */
public class AccountTextField extends LimitedCharSetTextField {

    private static final int MIN_ACCOUNT = 0;
    private static final int MAX_ACCOUNT = 99999;
    private static final int MIN_SUB_ACCOUNT = 0;
    private static final int MAX_SUB_ACCOUNT = 99999;

    /**
     * @param columns the width in columns
     */
    public AccountTextField(int columns) {
        super(columns, "0123456789-");
    }

    protected int check(String text) {
        int dash = text.indexOf('-');
        String account = dash < 0 ? text : text.substring(0, dash);
        int code = checkNumber(account, MIN_ACCOUNT, MAX_ACCOUNT);
        if (code != 0 || dash < 0) {
            return code;
        }
        code = checkNumber(text.substring(dash + 1), MIN_SUB_ACCOUNT, MAX_SUB_ACCOUNT);
        return code == 0 ? 0 : code - 2;
    }

    // -1 if not a whole number, -2 if out of range, else 0
    private static int checkNumber(String s, int min, int max) {
        if (s.length() == 0) {
            return -1;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return -1;
            }
        }
        long value = s.length() > 18 ? Long.MAX_VALUE : Long.parseLong(s);
        return (value < min || value > max) ? -2 : 0;
    }

    public String getMinAccountStr() {
        return Integer.toString(MIN_ACCOUNT);
    }

    public String getMaxAccountStr() {
        return Integer.toString(MAX_ACCOUNT);
    }

    public String getMinSubAccountStr() {
        return Integer.toString(MIN_SUB_ACCOUNT);
    }

    public String getMaxSubAccountStr() {
        return Integer.toString(MAX_SUB_ACCOUNT);
    }
}
