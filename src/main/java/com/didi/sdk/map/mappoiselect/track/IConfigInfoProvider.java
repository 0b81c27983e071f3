package com.didi.sdk.map.mappoiselect.track;

/**
 * Source of the page ids and caller id the departure pin reports with (app key and version are
 * optional).
 */
public interface IConfigInfoProvider {

    /**
     * app key
     */
    default String getAppKey() {
        return "";
    }

    /**
     * app版本
     */
    default String getAppVersion() {
        return "";
    }

    /**
     * 调用方id
     */
    String getCallerId();

    /** Page the pin is shown on, e.g. "homepage", "pickupconfirm". */
    String getPageId();

    /** Page the user came from. */
    String getEntrancePageId();

}
