// Stand-in for the Baidu map SDK: the map model behind a MapView (no rendering).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    MapStatus mMapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    OnMapStatusChangeListener mListener;

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Jumps at once with no listener calls, while the Baidu SDK animates and fires status
        // callbacks.
        mMapStatus = update.mMapStatus;
    }
}
