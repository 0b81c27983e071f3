package com.veltefen.idocr.sdk;

/**
 * SDK 入口信息.
 */
public class VelteFenSESDK {

    public static final String SDK_VERSION = "1.0.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
