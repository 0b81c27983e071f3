package com.didi.speechsynthesizer;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.didi.speechsynthesizer";
    @Deprecated
    public static final String APPLICATION_ID = "com.didi.speechsynthesizer";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 201611;
    public static final String VERSION_NAME = "2.0.16.11";
    public static final int platfrom = 9;

    public static final boolean IS_DEBUG = false;
}
