/*
 * Checks that a string is an 11-digit number starting with 1; null gives false.
 */
package com.loopeer.android.apps.freecall.util;

import java.util.regex.Pattern;

public class PhoneTextUtils {

    /**
     * The pattern is anchored, so spaces, dashes or a country prefix fail the match.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
