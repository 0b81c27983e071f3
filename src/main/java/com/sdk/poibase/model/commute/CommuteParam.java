/*
 * Builds the query parameters for commute requests. getCommuteParam seeds a CommuteParam from an
 * AddressParam, and the caller then sets only the times and switches it wants to change.
 * getParamMap turns the object into a key-value map, filling empty fields from fallbacks and
 * leaving out values that were not set. clone gives a copy that can be altered without touching
 * the original object.
 */
package com.sdk.poibase.model.commute;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.CommonParam;

import java.util.HashMap;
import java.util.Map;

public class CommuteParam extends CommonParam implements Cloneable {

    public static final String CALLER_COMMUTE = "commute";
    public String toWorkTime;
    public String toHomeTime;
    /**
     * The three switches start at -1, meaning unset. getParamMap sends a switch only when it is 0
     * or above, so setting 0 sends 0, while leaving -1 omits the key.
     */
    public int commute_push_switch = -1;
    public int trafficNotificationSwitch = -1;
    public int hailingNotificationSwitch = -1;

    @NonNull
    public static CommuteParam getCommuteParam(@NonNull AddressParam<?, ?> addressParam) {
        CommuteParam commuteParam = new CommuteParam();
        commuteParam.productid = addressParam.productid;
        commuteParam.accKey = addressParam.accKey;
        commuteParam.mapType = addressParam.mapType;
        commuteParam.lang = addressParam.lang;
        // Token and user id come only from the callback. With no callback they stay unset, so
        // getParamMap falls back to the login store token and leaves out user_id.
        final AddressGetUserInfoCallback addressGetUserInfoCallback = addressParam.getUserInfoCallback;
        if (addressGetUserInfoCallback != null) {
            commuteParam.token = addressGetUserInfoCallback.getToken();
            commuteParam.userId = addressGetUserInfoCallback.getUid();
        }

        return commuteParam;
    }

    @NonNull
    public static Map<String, Object> getParamMap(@NonNull Context context, @NonNull CommuteParam commuteParam) {
        // The map is built field by field here rather than from getCommonParam, so a base-class
        // parameter that is not listed below is not sent.
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", String.valueOf(commuteParam.productid));
        map.put("acc_key", commuteParam.accKey);
        if (!TextUtils.isEmpty(commuteParam.mapType)) {
            map.put("map_type", commuteParam.mapType);
        } else {
            map.put("map_type", "dmap");
        }
        map.put("caller", CALLER_COMMUTE);
        map.put("app_version", WsgSecInfo.appVersionName(context.getApplicationContext()));
        map.put("app_id", WsgSecInfo.packageName(context.getApplicationContext()));
        map.put("api_version", "1.0.3");
        map.put("platform", "2");
        if (!TextUtils.isEmpty(commuteParam.token)) {
            map.put("token", commuteParam.token);
        } else {
            // An empty or null token is replaced by the one held in OneLoginFacade's store, so a
            // token key is put on every call.
            map.put("token", OneLoginFacade.getStore().getToken());
        }
        if (!TextUtils.isEmpty(commuteParam.userId)) {
            map.put("user_id", commuteParam.userId);
        }

        // lang follows the same fallback pattern: an empty value is replaced by the current
        // language from LocaleCodeHolder.
        if (TextUtils.isEmpty(commuteParam.lang)) {
            map.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            map.put("lang", commuteParam.lang);
        }

        if (!TextUtils.isEmpty(commuteParam.toWorkTime)) {
            map.put("towork_time", commuteParam.toWorkTime);
        }
        if (!TextUtils.isEmpty(commuteParam.toHomeTime)) {
            map.put("tohome_time", commuteParam.toHomeTime);
        }

        if (commuteParam.trafficNotificationSwitch >= 0) {
            map.put("traffic_notification_switch", commuteParam.trafficNotificationSwitch);
        }
        if (commuteParam.hailingNotificationSwitch >= 0) {
            map.put("hailing_notification_switch", commuteParam.hailingNotificationSwitch);
        }
        if (commuteParam.commute_push_switch >= 0) {
            map.put("commute_push_switch", commuteParam.commute_push_switch);
        }
        return map;
    }

    @Nullable
    @Override
    public CommuteParam clone() {
        // If super.clone throws CloneNotSupportedException, the exception is swallowed and null is
        // returned, which is why the result is marked @Nullable.
        CommuteParam commuteParam = null;
        try {
            commuteParam = (CommuteParam) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return commuteParam;
    }
}
