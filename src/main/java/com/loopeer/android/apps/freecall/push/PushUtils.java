/*
 * Stores the push binding as string properties and registers it with the server. The binding is a
 * user id, a channel id and a bound flag. Registration happens only when a user is logged in, a
 * bind has been saved, and the stored user id is non-empty. It can therefore be called both after
 * a bind and after a login; whichever comes second completes the registration.
 */
package com.loopeer.android.apps.freecall.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.laputapp.http.BaseHttpCallback;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.PropertiesUtils;

/**
 * Keeps the push binding (user id, channel id) reported by PushReceiver and registers it with the
 * server for the logged-in account.
 */
public class PushUtils {

    static final String KEY_PUSH_USER_ID = "push_user_id";
    static final String KEY_PUSH_CHANNEL_ID = "push_channel_id";
    static final String KEY_PUSH_BIND = "push_bind";

    public static void doRegisterPush(Context context) {
        // All three checks are needed: the account id and token sent with the request come from
        // the login, and the ids come from the stored bind.
        if (AccountUtils.isLoggedIn() && hasBind(context) && !TextUtils.isEmpty(getPushUserId(context))) {
            ServiceUtils.getApiService().accountService().registerPushId(getPushUserId(context),
                    getPushChannelId(context), AccountUtils.getCurrentAccountId(),
                    AccountUtils.getAccountToken(), new BaseHttpCallback<JsonObject>() {
                    });
        }
    }

    public static String getPushUserId(Context context) {
        return PropertiesUtils.get(context, KEY_PUSH_USER_ID);
    }

    public static String getPushChannelId(Context context) {
        return PropertiesUtils.get(context, KEY_PUSH_CHANNEL_ID);
    }

    public static boolean hasBind(Context context) {
        // parseBoolean returns false for null or any text other than "true", so a missing property
        // means not bound.
        return Boolean.parseBoolean(PropertiesUtils.get(context, KEY_PUSH_BIND));
    }

    /**
     * Writes both ids before the flag, so a stored true flag comes after the ids were written.
     */
    static void saveBind(Context context, String userId, String channelId) {
        PropertiesUtils.set(context, KEY_PUSH_USER_ID, userId);
        PropertiesUtils.set(context, KEY_PUSH_CHANNEL_ID, channelId);
        PropertiesUtils.set(context, KEY_PUSH_BIND, String.valueOf(true));
    }

    public static String getMetaValue(Context context, String metaKey) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Returns null both when the package has no meta-data bundle and when the key is
            // absent from it.
            return ai.metaData == null ? null : ai.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
