package com.didi.sdk.audiorecorder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.didi.sdk.audiorecorder";
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.sdk.audiorecorder";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "passenger";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.4.18";
}
