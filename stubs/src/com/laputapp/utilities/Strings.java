// Stand-in for the laputapp library's string helpers.
package com.laputapp.utilities;

public class Strings {

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
