/*
 * Binds an HttpCallback to a FragmentActivity, which subclasses reach through getActivity. It can
 * also toast the server message after a successful request.
 */
package com.loopeer.android.apps.freecall.util;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.api.http.HttpCallback;

/**
 * HttpCallback bound to a screen: failures show the server message (see HttpCallback), and a
 * success shows it too when showSuccessMsg is set.
 */
public class MessageHttpCallback<T> extends HttpCallback<T> {

    private final FragmentActivity mActivity;
    private final boolean mShowSuccessMsg;

    public MessageHttpCallback(FragmentActivity activity) {
        // By default a success shows no message.
        this(activity, false);
    }

    public MessageHttpCallback(FragmentActivity activity, boolean showSuccessMsg) {
        mActivity = activity;
        mShowSuccessMsg = showSuccessMsg;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    @Override
    public void onRequestComplete(Response<T> response) {
        // The parent's completion handling runs first; the toast then shows response.mMsg in the
        // activity's context.
        super.onRequestComplete(response);
        if (mShowSuccessMsg) {
            Toast.makeText(mActivity, response.mMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
