// Stand-in for the laputapp library's Application base.
package com.laputapp;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class Laputapp extends Application {

    private static Laputapp sInstance;

    public static class AppInfo {
        public String version;
        public String versionCode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Laputapp getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }

    public static AppInfo getAppInfo() {
        AppInfo appInfo = new AppInfo();
        try {
            PackageInfo info = sInstance.getPackageManager().getPackageInfo(sInstance.getPackageName(), 0);
            appInfo.version = info.versionName;
            appInfo.versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return appInfo;
    }
}
