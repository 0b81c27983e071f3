package com.didi.sdk.foundation.bronzedoor;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.didi.sdk.foundation.bronzedoor";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR_KF = "kf";
    public static final String FLAVOR_HH = "hh";
    public static final String FLAVOR_abi = "armAll";
    public static final String FLAVOR = "kfArmAll";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String FLAVOR_biz = "kf";
}
