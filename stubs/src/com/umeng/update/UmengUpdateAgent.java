// Stand-in for Umeng update: no update service is reachable, so no update is ever offered.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static UmengDialogButtonListener sDialogListener;

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }

    /**
     * Never called here, unlike real Umeng's dialog.
     */
    public static void setDialogListener(UmengDialogButtonListener listener) {
        sDialogListener = listener;
    }
}
