/*
 * Lets the user pick a location by panning a map under a fixed center marker. setupMapView starts
 * from a copy of the application's stored location. Each finished pan copies the map center into
 * that copy and asks the GeoCoder for an address, and the reply fills in the address text in
 * onGetReverseGeoCodeResult. confirmCurrentLocation is the only place the pick is written back to
 * the application, and it turns auto-location off. The MapView follows the activity's resume,
 * pause and destroy, and the GeoCoder is released in onDestroy.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.location.Location;

public class ManualLocationActivity extends MobclickAgentActivity implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    @InjectView(R.id.manual_location_switcher)
    ViewSwitcher mSwitcher;
    @InjectView(R.id.manual_location_footer_text)
    TextView mFooterText;
    @InjectView(R.id.manual_location_text_current)
    TextView mCurrentLocationText;

    /**
     * Not injected; setupMapView looks it up by id after the layout is set.
     */
    MapView mMapView;

    /**
     * Working copy edited by pans and geocoding replies; handed to the application only on
     * confirm.
     */
    private Location mLocation;
    private GeoCoder mGeoCoder;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized with the application context before the layout holding the
        // MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_manual_location);
        ButterKnife.inject(this);
        setupMapView();
    }

    private void setupMapView() {
        mMapView = findViewById(R.id.map_view);
        mMapView.showZoomControls(false);
        mMapView.getMap().setOnMapStatusChangeListener(this);
        // The screen works on its own copy; only confirmCurrentLocation stores the pick.
        Location stored = mApplication.getLocation();
        mLocation = new Location();
        if (stored != null) {
            mLocation.longitude = stored.longitude;
            mLocation.latitude = stored.latitude;
            mLocation.addressStr = stored.addressStr;
            // Centers the map on the stored point at zoom level 18, then switches the switcher so
            // the stored address shows before any pan.
            mMapView.getMap().animateMapStatus(
                    MapStatusUpdateFactory.newLatLngZoom(new LatLng(mLocation.latitude, mLocation.longitude), 18));
            mSwitcher.showNext();
            mCurrentLocationText.setText(mLocation.addressStr);
        }

        // Posted so it runs after layout, when getWidth and getHeight are set; on a 1080 by 1600
        // map the marker goes at (540, 800), the center point that onMapStatusChangeFinish reads
        // as the map target.
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                ImageView currentLocationImage = new ImageView(ManualLocationActivity.this);
                currentLocationImage.setImageResource(R.drawable.ic_location_current);
                MapViewLayoutParams layoutParams = new MapViewLayoutParams.Builder()
                        .point(new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2))
                        .build();
                mMapView.addView(currentLocationImage, layoutParams);
            }
        });

        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected void onDestroy() {
        // The MapView must see each lifecycle step, as in onResume and onPause below; destroy also
        // frees the GeoCoder made in setupMapView.
        super.onDestroy();
        mMapView.onDestroy();
        mGeoCoder.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Shows the footer with a progress message while the map moves, so the old address is not
        // shown for a point that is changing.
        if (mSwitcher.getCurrentView().getId() != R.id.manual_location_footer_text) {
            mSwitcher.showNext();
        }
        mFooterText.setText("定位中...");
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) { }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Coordinates are stored before the lookup, so even a failed geocode leaves mLocation on
        // the new point, and the fallback text can show them.
        mLocation.longitude = mapStatus.target.longitude;
        mLocation.latitude = mapStatus.target.latitude;
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) { }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // The reply comes back asynchronously and is ignored if the activity has already begun
        // finishing.
        if (!isFinishing()) {
            if (reverseGeoCodeResult == null) {
                if (mSwitcher.getCurrentView().getId() == R.id.manual_location_footer) {
                    mSwitcher.showPrevious();
                }
                Toast.makeText(this, "无法确定当前位置", Toast.LENGTH_SHORT).show();
            } else {
                String address;
                if (reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    // Example: a failed lookup at longitude 116.4, latitude 39.9 shows "(116.4,
                    // 39.9)", and that text also becomes addressStr.
                    address = "(" + mLocation.longitude + ", " + mLocation.latitude + ")";
                    Toast.makeText(this, "无法解析当前位置", Toast.LENGTH_SHORT).show();
                } else {
                    address = reverseGeoCodeResult.getAddress();
                }
                if (mSwitcher.getCurrentView().getId() != R.id.manual_location_footer) {
                    mSwitcher.showNext();
                }
                mLocation.addressStr = address;
                mCurrentLocationText.setText(address);
            }
        }
    }

    @OnClick(R.id.manual_location_text_confirm)
    void confirmCurrentLocation() {
        // Auto-locate is switched off and the working copy itself becomes the application's
        // location; FLAG_ACTIVITY_CLEAR_TOP then brings back MainActivity, closing the activities
        // above it if it is already in the task.
        mApplication.setEnableAutoLocate(false);
        mApplication.setLocation(mLocation);
        Toast.makeText(this, "定位成功", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

}
