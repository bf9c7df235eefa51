// Stand-in for the Baidu location SDK. The device fix comes from the system property
// "stub.location" = "longitude,latitude,address"; unset means no fix (type 62). start() delivers
// a result to the listeners on the main looper, read when it is delivered, and while started a
// fresh one every scan span (when the span is 1000 ms or more).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mDeliver);
        mHandler.post(mDeliver);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mDeliver);
    }

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readDeviceFix();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    /**
     * Reads the fix from the stub.location property, never from GPS, Wi-Fi or cell data as the
     * Baidu SDK does, and ignores the coordinate type set in the options.
     */
    private BDLocation readDeviceFix() {
        BDLocation location = new BDLocation();
        String fix = System.getProperty("stub.location");
        if (fix == null || fix.trim().isEmpty()) {
            location.mLocType = 62;
            return location;
        }
        String[] parts = fix.split(",", 3);
        location.mLocType = 61;
        location.mLongitude = Double.parseDouble(parts[0].trim());
        location.mLatitude = Double.parseDouble(parts[1].trim());
        location.mAddrStr = mOption.mIsNeedAddress && parts.length > 2 ? parts[2].trim() : null;
        return location;
    }
}
