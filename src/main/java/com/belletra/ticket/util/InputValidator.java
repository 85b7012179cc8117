package com.belletra.ticket.util;

import java.util.regex.Pattern;

/**
 * Checks for account forms (login, register, passwords, contacts). Every check answers false
 * for null.
 */
public final class InputValidator {

    private InputValidator() {
    }

    /** The pattern is found in the text (anchor it with ^...$ to test the whole text). */
    public static boolean matches(String regex, String text) {
        return text != null && Pattern.compile(regex).matcher(text).find();
    }

    public static boolean isMobile(String text) {
        return StringUtil.isMobile(text);
    }

    public static boolean isValidPhone(String text) {
        return StringUtil.isMobile(text);
    }

    public static boolean isEmail(String text) {
        return StringUtil.isEmail(text);
    }

    public static boolean isValidEmail(String text) {
        return StringUtil.isEmail(text);
    }

    /** A non-negative number, with an optional decimal part. */
    public static boolean isNumber(String text) {
        return StringUtil.isNumeric(text);
    }

    public static boolean isVerifyCode(String text) {
        return StringUtil.isVerifyCode(text);
    }

    public static boolean isValidCode(String text) {
        return StringUtil.isVerifyCode(text);
    }

    public static boolean isValidName(String name, boolean englishOnly) {
        return StringUtil.isValidName(name, englishOnly);
    }

    /** A document number other than the ID card: 5 to 20 letters and digits. */
    public static boolean isValidCertNo(String text) {
        return StringUtil.isValidDocumentNo(text);
    }

    /** 8 to 20 letters and digits, holding at least one of each. */
    public static boolean isValidPassword(String text) {
        return matches("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z0-9]{8,20}$", text);
    }

    /** An account name: a mobile number, or 4 to 20 letters, digits and underscores. */
    public static boolean isValidUserName(String text) {
        return isMobile(text) || matches("^\\w{4,20}$", text);
    }

    /** The number of a "tel:" link: the digits, '+' and '-' after the colon. */
    public static String extractPhoneNumber(String url) {
        if (url == null) {
            return "";
        }
        return url.substring(url.indexOf(':') + 1).replaceAll("[^0-9+\\-]", "");
    }
}
