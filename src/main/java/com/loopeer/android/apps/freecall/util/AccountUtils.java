/*
 * Keeps the signed-in account in memory and, as Gson JSON, in a private preferences file, and
 * refreshes it from the server. getCurrentAccount loads lazily, once per application context.
 * setCurrentAccount changes memory only, so save must follow for the change to last, as logout and
 * updateAccount do. Id, token and login state are all read through getCurrentAccount, and the
 * methods that touch the shared fields are synchronized on the class.
 */
package com.loopeer.android.apps.freecall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.laputapp.Laputapp;
import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.widget.CustomDialog;

/**
 * The signed-in account, kept in SharedPreferences as JSON and loaded on first use.
 */
public class AccountUtils {

    private static final String PREFS_NAME = "account";
    private static final String KEY_ACCOUNT = "current_account";

    /**
     * Null means logged out. The value counts only while sLoadedFor is the current application
     * context.
     */
    private static Account sAccount;
    // The application the account was loaded for: a new process (or test application) loads again.
    private static Context sLoadedFor;

    private static SharedPreferences getPreferences() {
        return Laputapp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Account getCurrentAccount() {
        // Compares by identity, so the first call (sLoadedFor null) or a different application
        // context reloads. A missing stored string leaves sAccount null.
        if (sLoadedFor != Laputapp.getAppContext()) {
            String json = getPreferences().getString(KEY_ACCOUNT, null);
            sAccount = json == null ? null : new Gson().fromJson(json, Account.class);
            sLoadedFor = Laputapp.getAppContext();
        }
        return sAccount;
    }

    public static synchronized void setCurrentAccount(Account account) {
        sAccount = account;
        // Marks memory as current, so the next getCurrentAccount does not replace an unsaved
        // account with the stored one.
        sLoadedFor = Laputapp.getAppContext();
    }

    public static String getCurrentAccountId() {
        Account account = getCurrentAccount();
        return account == null ? null : account.id;
    }

    public static String getAccountToken() {
        Account account = getCurrentAccount();
        return account == null ? null : account.token;
    }

    public static boolean isLoggedIn() {
        return getCurrentAccount() != null;
    }

    public static synchronized void save() {
        // A null account removes the key, so a later load reads null and isLoggedIn returns false.
        // apply writes in the background.
        if (sAccount == null) {
            getPreferences().edit().remove(KEY_ACCOUNT).apply();
        } else {
            getPreferences().edit().putString(KEY_ACCOUNT, new Gson().toJson(sAccount)).apply();
        }
    }

    public static synchronized void logout() {
        setCurrentAccount(null);
        save();
    }

    /**
     * Refreshes the stored account from the server; a 401 asks the user to confirm the logout.
     */
    public static void updateAccount(final Context context) {
        // Id and token are read once, when the request is built; both are null if nobody is logged
        // in.
        ServiceUtils.getApiService().accountService().detail(getCurrentAccountId(), getAccountToken(),
                new BaseHttpCallback<Account>() {
                    @Override
                    public void onRequestFailure(Response<Account> response) {
                        super.onRequestFailure(response);
                        // Only a 401 opens the dialog. The context must be a FragmentActivity
                        // because it is cast to get the fragment manager. There is no negative
                        // label, and logout happens only when the user confirms.
                        if (response.mCode == 401) {
                            CustomDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "确定", null,
                                    "帐号已在其它地方登录", false, new CustomDialog.OnButtonPressedListener() {
                                        @Override
                                        public void onPositiveButtonPressed() {
                                            logout();
                                        }

                                        @Override
                                        public void onNegativeButtonPressed() {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onRequestComplete(Response<Account> response) {
                        super.onRequestComplete(response);
                        // A reply without data leaves the stored account unchanged.
                        if (response.mData != null) {
                            setCurrentAccount(response.mData);
                            save();
                        }
                    }
                });
    }
}
