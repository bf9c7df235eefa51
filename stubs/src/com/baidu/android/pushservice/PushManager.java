// Stand-in for the Baidu push SDK: startWork answers the bind at once with a broadcast
// "com.baidu.android.pushservice.action.RECEIVE" to the app (method_bind, error_code 0, app_id,
// user_id and channel_id derived from the api key and package).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    /**
     * Answers at once and ignores loginType, while the Baidu SDK binds through its push service
     * and server.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        String packageName = context.getPackageName();
        Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
        intent.setPackage(packageName);
        intent.putExtra("method", "method_bind");
        intent.putExtra("error_code", 0);
        intent.putExtra("app_id", String.valueOf(String.valueOf(apiKey).hashCode() & 0x7fffffff));
        intent.putExtra("user_id", String.valueOf((apiKey + "/" + packageName).hashCode() & 0x7fffffff));
        intent.putExtra("channel_id", String.valueOf((packageName + "/" + apiKey).hashCode() & 0x7fffffff));
        context.sendBroadcast(intent);
    }
}
