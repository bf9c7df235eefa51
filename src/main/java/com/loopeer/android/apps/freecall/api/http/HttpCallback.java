/*
 * Handles failed API requests for the app by showing a toast with the server's message. A 401
 * response code instead signs the user out. It first starts a background job for the ad data, then
 * logs out, then opens the account tab of MainActivity.
 */
package com.loopeer.android.apps.freecall.api.http;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.FreeCallApplication;
import com.loopeer.android.apps.freecall.ui.activity.MainActivity;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.AdUtils;

import retrofit.RetrofitError;

public class HttpCallback<T> extends BaseHttpCallback<T> {

    /**
     * Delegates entirely to the base class; only onRequestFailure adds behaviour.
     */
    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }

    @Override
    public void onRequestFailure(Response<T> response) {
        super.onRequestFailure(response);
        // A 401 code means the session is no longer valid. The user gets a fixed toast instead of
        // the server's message.
        if (response.mCode == 401) {
            Toast.makeText(FreeCallApplication.getAppContext(), "账号已在其它地方登陆！", Toast.LENGTH_SHORT).show();
            // The ad calls run off the main thread in this sequence: upload, clear, update. Logout
            // and navigation below do not wait for them to finish.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    AdUtils.uploadAdStat(FreeCallApplication.getAppContext());
                    AdUtils.clearAd(FreeCallApplication.getAppContext());
                    AdUtils.updateAdList(FreeCallApplication.getAppContext());
                    return null;
                }
            }.execute();
            AccountUtils.logout();
            Intent intent = new Intent(FreeCallApplication.getAppContext(), MainActivity.class);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(MainActivity.EXTRA_TAB_ID, MainActivity.TAB_ACCOUNT);
            FreeCallApplication.getAppContext().startActivity(intent);
        } else {
            // Any other failure code simply shows the server-supplied message, with no further
            // action.
            Toast.makeText(FreeCallApplication.getAppContext(), response.mMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
