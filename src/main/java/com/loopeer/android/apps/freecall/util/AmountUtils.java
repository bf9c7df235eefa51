/*
 * Converts fen to yuan text with two decimals, for example 1234 to "12.34".
 */
package com.loopeer.android.apps.freecall.util;

import java.text.DecimalFormat;

public class AmountUtils {

    public static String changeF2Y(double fen) {
        Double yuan = fen / 10 / 10;
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(yuan);
    }
}
