package com.didi.sdk.map.mappoiselect.track;

/**
 * Source of the app key, app version and caller id.
 */
public interface IConfigInfoProvider {

    /**
     * app key
     */
    String getAppKey();

    /**
     * app版本
     */
    String getAppVersion();

    /**
     * 调用方id
     */
    String getCallerId();

}
