package com.brivetec.yyfenqi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivetec.yyfenqi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "2.4.5";
  // Fields from build type: release
  public static final boolean ENABLE_DEBUG_LOG = false;
}
