/*
 * Builds price and distance texts. A price is converted from fen to a yuan string and gets the
 * currency sign. A distance is shown in whole metres below 1000 and in kilometres from 1000 up.
 */
package com.loopeer.android.apps.freecall.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.util.Locale;

/**
 * Prices arrive in fen (1/100 yuan); distances in metres.
 */
public class NumberUtils {

    private static final String PRICE_PREFIX = "￥";

    /**
     * 1234 gives "12.34".
     */
    public static String formatPrice(int fen) {
        return AmountUtils.changeF2Y(fen);
    }

    /**
     * 1234 gives "￥12.34".
     */
    public static String displayPrice(int fen) {
        return PRICE_PREFIX + formatPrice(fen);
    }

    /**
     * Like displayPrice, with the amount drawn larger than the currency sign.
     */
    public static CharSequence displayPriceEmphasized(int fen) {
        SpannableString s = new SpannableString(displayPrice(fen));
        // The span starts after the one-character prefix, so for 1234 only "12.34" is drawn 1.4
        // times larger.
        s.setSpan(new RelativeSizeSpan(1.4f), PRICE_PREFIX.length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * 850 gives "850m", 1234 gives "1.2km".
     */
    public static String displayDistance(double meters) {
        // The test uses the raw value, so 999.6 rounds to "1000m" and not to km. Locale.US keeps a
        // dot as the decimal separator.
        if (meters < 1000) {
            return String.format(Locale.US, "%dm", Math.round(meters));
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }
}
