/*
 * Starts a free call for a non-blank number and shows the login prompts. A logged-out user gets a
 * login dialog when the context is a FragmentActivity, and otherwise goes straight to the login
 * screen. A logged-in user's call is first recorded as an analytics event tagged with the call
 * type.
 */
package com.loopeer.android.apps.freecall.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.laputapp.utilities.Strings;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Places a free call: the wait-call screen asks the server for the call. Logged-out users are
 * sent to login first.
 */
public class DialerUtils {

    public static void call(Context context, String phone, UmengEvent.CallType type) {
        // A blank number returns before the login check, so no prompt appears.
        if (Strings.isBlank(phone)) {
            return;
        }
        if (!AccountUtils.isLoggedIn()) {
            // The dialog needs a fragment manager. Any other context opens the login screen
            // instead.
            if (context instanceof FragmentActivity) {
                showUnLoginDialog((FragmentActivity) context);
            } else {
                Navigator.startLoginActivity(context);
            }
            return;
        }
        Map<String, String> eventAttributes = new HashMap<>();
        // type must not be null, because its toString is the attribute value stored under
        // CallType.KEY.
        eventAttributes.put(UmengEvent.CallType.KEY, type.toString());
        MobclickAgent.onEvent(context, UmengEvent.CALL.toString(), eventAttributes);
        Navigator.startWaitCallActivity(context, phone);
    }

    public static void showUnLoginDialog(FragmentActivity activity) {
        showLoginDialog(activity, R.string.dialer_unlogin_prompt);
    }

    public static void showLoginDialogWallet(FragmentActivity activity) {
        showLoginDialog(activity, R.string.dialer_unlogin_wallet);
    }

    public static void showLoginDialogRecharge(FragmentActivity activity) {
        showLoginDialog(activity, R.string.dialer_unlogin_recharge);
    }

    /**
     * All three prompts share the login and cancel labels and differ only in body text. Cancel
     * just closes the dialog.
     */
    private static void showLoginDialog(final FragmentActivity activity, int bodyRes) {
        CustomDialog.show(activity.getSupportFragmentManager(), activity.getString(R.string.dialer_login),
                activity.getString(R.string.dialer_cancel), activity.getString(bodyRes),
                new CustomDialog.OnButtonPressedListener() {
                    @Override
                    public void onPositiveButtonPressed() {
                        Navigator.startLoginActivity(activity);
                    }

                    @Override
                    public void onNegativeButtonPressed() {
                    }
                });
    }
}
