// Stand-in for the Baidu location SDK: one fix result (type 61 = fix, 62 = no fix).
package com.baidu.location;

public class BDLocation {

    int mLocType;
    double mLongitude;
    double mLatitude;
    String mAddrStr;

    public int getLocType() {
        return mLocType;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public String getAddrStr() {
        return mAddrStr;
    }
}
