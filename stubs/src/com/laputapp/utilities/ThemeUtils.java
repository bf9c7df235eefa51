// Stand-in for the laputapp library's theme helpers.
package com.laputapp.utilities;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {

    public static int getThemeAttrColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
