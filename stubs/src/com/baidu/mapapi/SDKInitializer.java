// Stand-in for the Baidu map SDK initializer (nothing to set up).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Empty here, while the Baidu SDK sets up its map engine.
     */
    public static void initialize(Context context) {
    }
}
