package com.belletra.ticket.util;

/**
 * Mainland resident ID numbers: 18 characters, 17 digits then a check digit (0-9 or X), with the
 * birth date "yyyyMMdd" at 7-14 and the sex in the 17th digit (odd = male). 15-digit numbers of
 * the first generation (birth date "yyMMdd" at 7-12, sex in the last digit) are read as 19yy.
 */
public final class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdCardUtil() {
    }

    /** Right length and digits, a real birth date not in the future, and (18 digits) the check digit. */
    public static boolean isValidIdCard(String idNo) {
        if (idNo == null || !idNo.matches("^\\d{15}$|^\\d{17}[\\dXx]$")) {
            return false;
        }
        String birthday = getBirthday(idNo);
        java.util.Date date = DateUtil.parseStrict(birthday, "yyyyMMdd");
        if (date == null || date.getTime() > System.currentTimeMillis()) {
            return false;
        }
        if (idNo.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idNo.charAt(17)) == CHECK_CODES[sum % 11];
    }

    public static boolean isValid(String idNo) {
        return isValidIdCard(idNo);
    }

    /** The birth date as "yyyyMMdd"; "" when the number is too short to hold one. */
    public static String getBirthday(String idNo) {
        if (idNo == null) {
            return "";
        }
        if (idNo.length() == 18) {
            return idNo.substring(6, 14);
        }
        if (idNo.length() == 15) {
            return "19" + idNo.substring(6, 12);
        }
        return "";
    }

    public static String getBirthdayFromIdCard(String idNo) {
        return getBirthday(idNo);
    }

    public static String extractBirthday(String idNo) {
        return getBirthday(idNo);
    }

    /** "M" or "F"; "" when the number has no sex digit where expected. */
    public static String getSexFromIdCard(String idNo) {
        if (idNo == null || (idNo.length() != 18 && idNo.length() != 15)) {
            return "";
        }
        char digit = idNo.charAt(idNo.length() == 18 ? 16 : 14);
        if (!Character.isDigit(digit)) {
            return "";
        }
        return (digit - '0') % 2 == 1 ? "M" : "F";
    }

    public static String extractSex(String idNo) {
        return getSexFromIdCard(idNo);
    }
}
