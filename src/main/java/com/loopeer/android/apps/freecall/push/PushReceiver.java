/*
 * Handles the push service's result broadcasts. A bind that reports success has its ids saved, and
 * the same broadcast then triggers server registration.
 */
package com.loopeer.android.apps.freecall.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's results (action com.baidu.android.pushservice.action.RECEIVE). A
 * successful bind is stored and registered with the server.
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String METHOD_BIND = "method_bind";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (METHOD_BIND.equals(intent.getStringExtra("method"))
                && intent.getIntExtra("error_code", -1) == 0) {
            // The ids must be saved before registering, because doRegisterPush reads them back
            // from storage.
            PushUtils.saveBind(context, intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"));
            PushUtils.doRegisterPush(context);
        }
    }
}
