/*
 * Sets up process-wide services at startup and keeps the device's latest location fix for the rest
 * of the app. onCreate initializes image loading, the map SDK and the location client, registers
 * this object as the client's listener and starts it. Each callback in onReceiveLocation updates
 * the shared Location, then tells every registered LocationListener whether the fix succeeded.
 * Screens read the stored fix through the getters and can pause or resume periodic locating.
 * getSystemService also hands out a lazily created contact photo manager under the name
 * "contactPhotos".
 */
package com.loopeer.android.apps.freecall;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.laputapp.Laputapp;
import com.loopeer.android.apps.freecall.location.Location;

import java.util.ArrayList;

public class FreeCallApplication extends Laputapp implements BDLocationListener {

    /**
     * Created on the first "contactPhotos" request and reused for every later one.
     */
    private ContactPhotoManager mContactPhotoManager;

    public interface LocationListener {
        void onReceiveLocation(boolean success);
    }

    public LocationClient mLocationClient;
    private Location mLocation;
    /**
     * Notified in registration order on every location callback, successful or not; a listener
     * keeps receiving callbacks until removeLocationListener is called for it.
     */
    private ArrayList<LocationListener> mLocationListeners = new ArrayList<>();
    /**
     * While false, startAutoLocate does nothing, so periodic locating stays stopped until this is
     * set back to true.
     */
    private boolean mAutoLocateEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        SDKInitializer.initialize(getApplicationContext());
        mLocationClient = new LocationClient(getApplicationContext());
        initLocation();
        mLocationClient.registerLocationListener(this);
        // The client is started here without checking mAutoLocateEnabled, which is still true at
        // this point.
        mLocationClient.start();

        Stetho.initialize(Stetho.newInitializerBuilder(this)
                .enableDumpapp(
                        Stetho.defaultDumperPluginsProvider(this))
                .enableWebKitInspector(
                        Stetho.defaultInspectorModulesProvider(this))
                .build());
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        this.mLocation = location;
    }

    public double getLongitude() {
        // Returns -1 until a successful fix has arrived; the Str variants return null in that case
        // instead.
        return mLocation == null ? -1 : mLocation.longitude;
    }

    public String getLongitudeStr() {
        return mLocation == null ? null : String.valueOf(mLocation.longitude);
    }

    public double getLatitude() {
        return mLocation == null ? -1 : mLocation.latitude;
    }

    public String getLatitudeStr() {
        return mLocation == null ? null : String.valueOf(mLocation.latitude);
    }

    public String getAddressStr() {
        return mLocation == null ? null : mLocation.addressStr;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        stopAutoLocate();
    }

    @Override
    public Object getSystemService(String name) {
        if ("contactPhotos".equals(name)) {
            if (mContactPhotoManager == null) {
                mContactPhotoManager = ContactPhotoManager.createContactPhotoManager(this);
                // Registered so the manager receives the application's configuration and memory
                // callbacks.
                registerComponentCallbacks(mContactPhotoManager);
                mContactPhotoManager.preloadPhotosInBackground();
            }
            return mContactPhotoManager;
        }

        return super.getSystemService(name);
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        // Requests a new fix every 1000 * 60 * 2 = 120000 ms, i.e. every two minutes.
        option.setScanSpan(1000 * 60 * 2);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    public void setEnableAutoLocate(boolean enableAutoLocate) {
        mAutoLocateEnabled = enableAutoLocate;
        if (!mAutoLocateEnabled) {
            stopAutoLocate();
        }
    }

    public void startAutoLocate() {
        // The isStarted check keeps repeated calls from restarting a client that is already
        // running.
        if (mAutoLocateEnabled && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    public void stopAutoLocate() {
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        boolean success;
        // only location types 61 and 161 count as a successful fix
        if (bdLocation.getLocType() == 61
                || bdLocation.getLocType() == 161) {
            success = true;
        } else {
            success = false;
        }

        // A failed fix leaves the previous coordinates and address in place, so the getters keep
        // returning the last good values.
        if (success) {
            if (mLocation == null) {
                mLocation = new Location();
            }
            mLocation.longitude = bdLocation.getLongitude();
            mLocation.latitude = bdLocation.getLatitude();
            mLocation.addressStr = bdLocation.getAddrStr();
        }

        for (LocationListener locationListener : mLocationListeners) {
            locationListener.onReceiveLocation(success);
        }
    }

    public void addLocationListener(LocationListener locationListener) {
        mLocationListeners.add(locationListener);
    }

    public void removeLocationListener(LocationListener locationListener) {
        mLocationListeners.remove(locationListener);
    }

}
