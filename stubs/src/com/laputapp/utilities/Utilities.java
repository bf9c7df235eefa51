// Stand-in for the laputapp library's misc helpers.
package com.laputapp.utilities;

import java.util.regex.Pattern;

public class Utilities {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileValid(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
