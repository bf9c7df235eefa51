// Stand-in for the Baidu map SDK's map view: no tiles are drawn; a drag moves the map centre by the
// dragged distance and reports start, change and finish to the status listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap();
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private MapStatus mDownStatus;
    private boolean mDragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * Ignored here; in the Baidu SDK this shows or hides the zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * The lifecycle calls do nothing here, while the Baidu SDK pauses, resumes and frees its map
     * rendering through them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof MapViewLayoutParams) {
                MapViewLayoutParams params = (MapViewLayoutParams) child.getLayoutParams();
                int childLeft = params.mPoint.x - child.getMeasuredWidth() / 2;
                int childTop = params.mPoint.y - child.getMeasuredHeight();
                child.layout(childLeft, childTop,
                        childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownStatus = mMap.mMapStatus;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (mMap.mListener != null) {
                        mMap.mListener.onMapStatusChangeStart(mMap.mMapStatus);
                    }
                }
                if (mDragging) {
                    mMap.mMapStatus = moved(mDownStatus, dx, dy);
                    if (mMap.mListener != null) {
                        mMap.mListener.onMapStatusChange(mMap.mMapStatus);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mMap.mMapStatus = moved(mDownStatus, event.getX() - mDownX, event.getY() - mDownY);
                    if (mMap.mListener != null) {
                        mMap.mListener.onMapStatusChangeFinish(mMap.mMapStatus);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Dragging the map right moves the centre west, dragging it down moves it north. At zoom z one
     * pixel is about 2^(18 - z) metres.
     */
    private static MapStatus moved(MapStatus from, float dx, float dy) {
        double metresPerPixel = Math.pow(2, 18 - from.zoom);
        double latitude = from.target.latitude + dy * metresPerPixel / 111320d;
        double longitude = from.target.longitude
                - dx * metresPerPixel / (111320d * Math.cos(Math.toRadians(from.target.latitude)));
        return new MapStatus(new LatLng(latitude, longitude), from.zoom);
    }
}
