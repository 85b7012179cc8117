package com.belletra.ticket.util;

import android.text.TextUtils;

/**
 * Text checks for user input (phones, e-mails, names, document numbers) and number text.
 * Every check answers false for null.
 */
public final class StringUtil {

    private static final String MOBILE = "^1\\d{10}$";
    private static final String EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";
    private static final String CHINESE = "\\u4e00-\\u9fa5";

    private StringUtil() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean matchesPattern(String regex, String text) {
        return text != null && text.matches(regex);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        return matchesPattern(MOBILE, text);
    }

    public static boolean isValidMobile(String text) {
        return isMobile(text);
    }

    public static boolean isValidPhone(String text) {
        return isMobile(text);
    }

    public static boolean isPhoneNumber(String text) {
        return isMobile(text);
    }

    /** A login account given as a mobile number. */
    public static boolean isValid(String text) {
        return isMobile(text);
    }

    /** 138****1234: the middle four digits of an 11-digit number hidden; other text unchanged. */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static boolean isEmail(String text) {
        return matchesPattern(EMAIL, text);
    }

    public static boolean isValidEmail(String text) {
        return isEmail(text);
    }

    /** A 4 to 6 digit SMS code. */
    public static boolean isVerifyCode(String text) {
        return matchesPattern("^\\d{4,6}$", text);
    }

    /** Digits only, such as a timestamp. */
    public static boolean isNumber(String text) {
        return matchesPattern("^\\d+$", text);
    }

    /** A non-negative number, with an optional decimal part ("12", "12.50"). */
    public static boolean isNumeric(String text) {
        return matchesPattern("^\\d+(\\.\\d+)?$", text);
    }

    public static boolean isValidNumber(String text) {
        return isNumeric(text);
    }

    /** The digits and decimal point of the text ("20公斤" gives "20"). */
    public static String extractNumber(String text) {
        return text == null ? "" : text.replaceAll("[^0-9.]", "");
    }

    public static String toNumberString(String text) {
        return extractNumber(text);
    }

    /** The digits of the text only. */
    public static String extractNumeric(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /** english: letters only; otherwise Chinese characters only. */
    public static boolean isAlphaName(String name, boolean english) {
        return matchesPattern(english ? "^[A-Za-z]+$" : "^[" + CHINESE + "]+$", name);
    }

    /** englishOnly: letters only; otherwise Chinese characters and letters. */
    public static boolean isValidName(String name, boolean englishOnly) {
        return matchesPattern(englishOnly ? "^[A-Za-z]+$" : "^[" + CHINESE + "A-Za-z]+$", name);
    }

    /** The name holds a Chinese character. */
    public static boolean isChineseName(String name) {
        return matchesPattern(".*[" + CHINESE + "].*", name);
    }

    /** A domestic name part that is not all Chinese characters, to be confirmed by the user. */
    public static boolean isInvalidName(String name) {
        return !TextUtils.isEmpty(name) && !matchesPattern("^[" + CHINESE + "·]+$", name);
    }

    /** A passport or other travel document number: 5 to 20 letters and digits. */
    public static boolean isValidDocumentNo(String text) {
        return matchesPattern("^[A-Za-z0-9]{5,20}$", text);
    }

    /** A passport number: 5 to 17 letters and digits. */
    public static boolean isValidPassportNo(String text) {
        return matchesPattern("^[A-Za-z0-9]{5,17}$", text);
    }

    /** A ticket number: 13 digits, with an optional dash after the 3-digit airline code. */
    public static boolean isValidTicketNo(String text) {
        return matchesPattern("^\\d{3}-?\\d{10}$", text);
    }
}
