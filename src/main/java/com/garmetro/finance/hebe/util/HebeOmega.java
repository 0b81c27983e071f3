/*
 * Sends tracking events with a set of common attributes added. trackEvent with only an id goes
 * through trackEventWithParams. That method takes the first map given, or a new one, and adds
 * fixed version fields. It copies each non-empty channel, utm and order value from the current pay
 * params and adds a status flag parsed from bizInfo. It then passes the map to the two-argument
 * trackEvent, which logs it and sends it.
 */
package com.garmetro.finance.hebe.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.HebeTask;

import java.util.HashMap;
import java.util.Map;

public class HebeOmega {

    public static void trackEvent(@Nullable String eventId, @Nullable Map<String, Object> attrs) {
        HebeLogger.info("omega eventId=%s attrs", eventId, attrs);
        Omega.trackEvent(eventId, attrs);
    }

    /** An event with only the common hebe attributes. */
    public static void trackEvent(@Nullable String eventId) {
        trackEventWithParams(eventId);
    }

    @SafeVarargs
    public static void trackEventWithParams(String eventId, @Nullable Map<String, Object>... attributes) {
        Map<String, Object> attrs;
        // Only the first map is used, and it is filled in place, so the caller's map gains the
        // common keys; any further maps are ignored.
        if (attributes == null || attributes.length == 0) {
            attrs = new HashMap<>();
        } else {
            attrs = attributes[0];
        }
        attrs.put("sdk_version", "1.0.0");
        attrs.put("version", "1.0.0");

        // Without pay params, only the version fields and the funds channel below are added.
        if (HebeTask.getInstance().getPayParams() != null) {
            HebePayParams params = HebeTask.getInstance().getPayParams();
            if (!TextUtils.isEmpty(params.getChannelId())) {
                attrs.put("channelid", params.getChannelId());
            }
            if (!TextUtils.isEmpty(params.getUtmSource())) {
                attrs.put("utm_source", params.getUtmSource());
            }
            if (!TextUtils.isEmpty(params.getUtmMedium())) {
                attrs.put("utm_medium", params.getUtmMedium());
            }
            if (!TextUtils.isEmpty(params.getUtmCampaign())) {
                attrs.put("utm_campaign", params.getUtmCampaign());
            }
            if (!TextUtils.isEmpty(params.getUtmContent())) {
                attrs.put("utm_content", params.getUtmContent());
            }
            if (!TextUtils.isEmpty(params.getOrderId())) {
                attrs.put("order_id", params.getOrderId());
            }
            // bizInfo is parsed twice, and text Gson cannot parse leaves status absent.
            try {
                // An empty bizInfo is skipped; a parsed object with a null createGuideFlag still
                // puts status with a null value.
                if (!TextUtils.isEmpty(params.getBizInfo()) &&
                        new Gson().fromJson(params.getBizInfo(), HebePayParams.BizInfo.class) != null) {
                    attrs.put("status", new Gson().fromJson(
                            params.getBizInfo(), HebePayParams.BizInfo.class).createGuideFlag);
                }
            } catch (JsonSyntaxException e) {
                HebeLogger.info("omega bizInfo not parsed");
            }
        }

        // The two literals are equal, so every event carries funds_channel_id 9000.
        if (TextUtils.equals("lorretro", "lorretro")){
            attrs.put("funds_channel_id", "9000");
        }

        // Ends in the two-argument overload, which logs first and then sends.
        trackEvent(eventId, attrs);
    }
}
