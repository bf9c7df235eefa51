package com.loopeer.android.apps.freecall;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.loopeer.android.apps.freecall";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "loopeer";
  public static final int VERSION_CODE = 10134;
  public static final String VERSION_NAME = "2.0.1";
}
