/*
 * Makes a view visible or removes it from layout with GONE, and does nothing when the view is
 * null.
 */
package com.telrator.util;

import android.view.View;

public class ViewUtil {

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
