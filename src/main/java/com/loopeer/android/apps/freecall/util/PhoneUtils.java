/*
 * Passes a call request unchanged to DialerUtils.call, which handles blank numbers and the login
 * check.
 */
package com.loopeer.android.apps.freecall.util;

import android.content.Context;

import com.loopeer.android.apps.freecall.model.UmengEvent;

public class PhoneUtils {

    public static void callPhone(Context context, String phone, UmengEvent.CallType type) {
        DialerUtils.call(context, phone, type);
    }
}
