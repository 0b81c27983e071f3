package com.didichuxing.publicservice.general;

/** Keys and paths shared by the resource (pop-up, splash) service. */
public final class ConstantUtils {
    /** Path of the resource service's batch query (the host is chosen by RequestUtils). */
    public static final String URL_RESOURCE_MGET = "/resapi/activity/mget";
    public static final String EXTRA_RESOURCE_MODEL = "extra_resource_model";
    public static final String EXTRA_RESOURCE_TYPE = "extra_resource_type";
    public static final String EXTRA_WEBVIEW_URL = "extra_webview_url";
    public static final String KEY_RES_MODEL = "key_res_model";

    private ConstantUtils() {
    }

    /** The app asking for resources. */
    public enum AppId {
        DIDI_PASSENGER, ECHO_PASSENGER
    }

    /** Where a resource is shown. */
    public enum ResourceId {
        SPLASH, POPUP, BANNER, LIST, WEBVIEW
    }
}
