package com.weltetor.didispeech;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.weltetor.didispeech";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "assistantPassenger";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.1.20.13";
  public static final int AudioRecordModel = 0;
  public static final boolean IS_DEBUG = false;
  public static final String SceneType = "cn_s_01";
}
