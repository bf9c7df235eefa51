/*
 * Listens for phone-state broadcasts. When the phone starts ringing while the wait-call screen is
 * open, it closes that screen.
 */
package com.loopeer.android.apps.freecall.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.loopeer.android.apps.freecall.ui.activity.WaitCallActivity;

/**
 * Watches the phone state while a free call is requested: when the server's call-back rings, the
 * wait-call screen closes.
 */
public class PhoneReceiver extends BroadcastReceiver {

    private static final String TAG = PhoneReceiver.class.getSimpleName();

    /**
     * Set by the code that registers the receiver; it is only used in the log line.
     */
    private String mPhone;

    public void setPhone(String phone) {
        mPhone = phone;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the RINGING state acts; IDLE and OFFHOOK broadcasts are ignored. The static
        // activity reference is null whenever the wait-call screen is not showing.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                && WaitCallActivity.sWaitCallActivity != null) {
            Log.d(TAG, "Call-back ringing for " + mPhone);
            WaitCallActivity.sWaitCallActivity.finish();
        }
    }
}
