package com.zenvinia.sdk.util;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * <h1>埋点帮助类，所有的埋点方法统一入口收敛在这边，集中管理</h1>
 */
public class KFOmegaHelper {

    private static final Logger logger = LoggerFactory.a("KFOmegaHelper");

    /**
     * 事件埋点
     *
     * @param eventId
     */
    public static void trackEvent(String eventId) {
        // Same as the two-argument form, with null params.
        trackEvent(eventId, null);
    }

    /**
     * 事件埋点
     *
     * @param eventId
     * @param params
     */
    public static void trackEvent(String eventId, Map<String, Object> params) {
        // Order per event: log, run the onTrackEvent hook, then hand the event to OmegaSDK.
        logger.a("trackEvent:" + eventId);

        onTrackEvent(eventId);

        OmegaSDK.trackEvent(eventId, params);
    }

    /**
     * 单参数事件埋点
     *
     * @param eventId    事件id
     * @param paramName  参数key
     * @param paramValue 参数value
     */
    public static void trackEventWithParam(String eventId, String paramName, Object paramValue) {
        Map<String, Object> params = null;
        // A map is built only when TextUtil.a(paramName) is false and the value is non-null.
        // Otherwise the event is still sent, with null params.
        if (!TextUtil.a(paramName) && paramValue != null) {
            params = new HashMap<>();
            params.put(paramName, paramValue);
        }

        trackEvent(eventId, params);
    }

    /**
     * 页面追踪
     *
     * @param pageId
     */
    public static void trackPage(String pageId) {
        // Stores the page id as the global key "page" rather than sending an event.
        putGlobal("page", pageId);
    }

    /**
     * 安全链接点击埋点
     *
     * @param url        打开的链接
     * @param title      入口标题
     * @param type       入口类型 (0: 司机卡操作, 1: 安全盾列表项, 2: 安全盾按钮)
     * @param businessId 业务线 id
     */
    public static void trackSafetyLink(String url, String title, int type, int businessId) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("title", title);
        params.put("type", type);
        params.put("business_id", businessId);
        trackEvent("kf_safety_link_ck", params);
    }

    /**
     * 设置全局参数
     *
     * @param key
     * @param value
     */
    private static void putGlobal(String key, Object value) {
        // A null value is logged as " is null" and is still passed on to OmegaSDK.
        logger.a("putGlobal:" + key
                + ", value: "
                + (value != null ? value.toString() : " is null")
        );

        OmegaSDK.putGlobalKV(key, value);
    }

    /**
     * 埋点事件监听
     */
    private static void onTrackEvent(String eventId) {

    }

}
