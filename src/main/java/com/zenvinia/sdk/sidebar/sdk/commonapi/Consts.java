package com.zenvinia.sdk.sidebar.sdk.commonapi;

import android.content.Context;

import com.zenvinia.sdk.KFConst;

/**
 * common-api配置
 */
public class Consts {

    /**
     * The context argument is ignored; the default and fallback getters return the same host
     * constant, unless the "kf.common.host" setting (a system property) points it elsewhere.
     */
    public static String getDefaultKey( Context context) {
        return System.getProperty("kf.common.host", defaultKey);
    }

    public static String getFallbackKey(Context context) {
        return System.getProperty("kf.common.host", fallbackKey);
    }

    public static final String defaultKey = KFConst.commonHost;
    public static final String secondaryKey = KFConst.apmHost;
    public static final String fallbackKey = KFConst.commonHost;
}
