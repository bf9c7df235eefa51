/*
 * Keeps a PhoneReceiver listening for phone state broadcasts for a limited time after each start.
 * Each onStartCommand gives the receiver the number from the intent and resets a countdown to
 * 30000 ms. The first start registers the receiver and a Timer that takes 1000 ms off the
 * countdown each second; at zero the timer cancels itself and unregisters the receiver. Later
 * starts while registered only refresh the number and countdown, so the window runs on from the
 * latest start.
 */
package com.loopeer.android.apps.freecall.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.broadcast.PhoneReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneService extends Service {

    public static final String TAG = PhoneService.class.getSimpleName();
    public static final int INIT_LIFE_LENGTH = 30000;

    private PhoneReceiver mPhoneReceiver;
    private IntentFilter mIntentFilter;
    // Both are written by the timer thread and the main thread.
    public volatile int mLifeLength = INIT_LIFE_LENGTH;
    private Timer mTimer;
    private volatile boolean mIsRegister;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPhoneReceiver = new PhoneReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mIntentFilter.setPriority(Integer.MAX_VALUE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String phone = intent.getStringExtra(Navigator.EXTRA_PHONE_NUMBER);
        mPhoneReceiver.setPhone(phone);
        mLifeLength = INIT_LIFE_LENGTH;
        if (!mIsRegister) {
            registerReceiver(mPhoneReceiver, mIntentFilter);
            mIsRegister = true;
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The task runs first at once, then every 1000 ms, so from 30000 the 30th run
                    // reaches 0, about 29 s after scheduling.
                    mLifeLength -= 1000;
                    if (mLifeLength <= 0) {
                        mTimer.cancel();
                        unregisterReceiver();
                        mIsRegister = false;
                        Log.d(TAG, "Cancle PhoneReceiver.");
                    }
                }
            }, 0, 1000);
        }
        // If the process is killed, the system restarts the service with the last intent, so the
        // phone number extra arrives again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Any exception is caught, so a call when the receiver is not registered, such as onDestroy
     * after the countdown already ran out, has no visible effect.
     */
    private void unregisterReceiver() {
        try {
            unregisterReceiver(mPhoneReceiver);
            mIsRegister = false;
            mTimer.cancel();
        } catch (Exception e) {

        }
    }
}
