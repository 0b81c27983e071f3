package com.garmetro.finance.hebe.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.HebeTask;

import java.util.HashMap;
import java.util.Map;

/** Stands in for the missing helpers of the hebe pages: host checks, page urls, ext info. */
public final class HebeUtils {

    private HebeUtils() {
    }

    /** An activity that is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Channel id of the current pay flow, or null. */
    public static String getChannelId() {
        HebePayParams params = HebeTask.getInstance().getPayParams();
        return params != null ? params.getChannelId() : null;
    }

    /** The utm/channel marks of the current pay flow, for the pay pages. */
    public static Map<String, String> getExtInfo() {
        Map<String, String> ext = new HashMap<>();
        HebePayParams params = HebeTask.getInstance().getPayParams();
        if (params != null) {
            put(ext, "channelId", params.getChannelId());
            put(ext, "utmSource", params.getUtmSource());
            put(ext, "utmMedium", params.getUtmMedium());
            put(ext, "utmCampaign", params.getUtmCampaign());
            put(ext, "utmContent", params.getUtmContent());
        }
        return ext;
    }

    /** The page url with the current flow's token and order id added as query parameters. */
    public static String buildUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        HebePayParams params = HebeTask.getInstance().getPayParams();
        if (params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(params.getToken())) {
            builder.appendQueryParameter("token", params.getToken());
        }
        if (!TextUtils.isEmpty(params.getOrderId())) {
            builder.appendQueryParameter("orderId", params.getOrderId());
        }
        if (!TextUtils.isEmpty(params.getChannelId())) {
            builder.appendQueryParameter("channelId", params.getChannelId());
        }
        return builder.build().toString();
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
