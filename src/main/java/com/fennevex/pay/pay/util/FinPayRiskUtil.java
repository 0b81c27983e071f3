/*
 * Builds the map of device, app, location and marketing headers attached to risk-checked requests.
 * Values come from WsgSecInfo, Omega, FinPayUtils, the SDK init param and the ext info held by
 * FinPayManager or FinPayHttpManager. Any empty value is replaced by "unKnow". getRiskHeaders
 * finds a context on its own, preferring FinPayHttpManager's and falling back to
 * FinPayVerifyHttpManager's, then builds the same map.
 */
package com.fennevex.pay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.fennevex.pay.pay.FinPayAPI;
import com.fennevex.pay.pay.FinPayManager;
import com.fennevex.pay.pay.IFinPayInitParam;
import com.fennevex.pay.pay.model.pay.FinPayViewParams;
import com.fennevex.pay.pay.net.FinPayHttpManager;
import com.fennevex.pay.pay.net.FinPayVerifyHttpManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FinPayRiskUtil {

    private static long lastRequestTime;

    public static Map<String, String> buildRiskHeaders(Context context) {
        // ConcurrentHashMap throws on null values, so each put substitutes "unKnow" for null or
        // empty input.
        Map<String, String> header = new ConcurrentHashMap<>();
        if (context == null) {
            // With no context the map comes back empty rather than filled with "unKnow" values.
            return header;
        }
        // Every lookup below uses the application context, not the context the caller passed in.
        context = context.getApplicationContext();

        String appName = WsgSecInfo.c(context);
        header.put("x-app-name", TextUtils.isEmpty(appName) ? "unKnow" : appName);

        String oid = Omega.getOmegaId();
        header.put("x-oid", TextUtils.isEmpty(oid) ? "unKnow" : oid);

        String model = WsgSecInfo.i(context);
        header.put("x-model", TextUtils.isEmpty(model) ? "unKnow" : model);

        String osVersion = WsgSecInfo.h(context);
        header.put("x-os-version", TextUtils.isEmpty(osVersion) ? "unKnow" : osVersion);

        String osType = WsgSecInfo.g(context);
        header.put("x-os-type", TextUtils.isEmpty(osType) ? "unKnow" : osType);

        String appVersion = WsgSecInfo.e(context);
        header.put("x-app-version", TextUtils.isEmpty(appVersion) ? "unKnow" : appVersion);

        String ip = WsgSecInfo.y(context);
        header.put("x-real-ip", TextUtils.isEmpty(ip) ? "unKnow" : ip);

        String ddfp = FinPayUtils.getDdfp(context);
        header.put("x-ddfp", TextUtils.isEmpty(ddfp) ? "unKnow" : ddfp);

        String oaid = getOaid();
        header.put("x-oaid", TextUtils.isEmpty(oaid) ? "unKnow" : oaid);

        IFinPayInitParam initParam = FinPayAPI.getInitParam();
        // Falls back when no init param is set or its city id is empty; cityId() is called a
        // second time to get the value.
        header.put("x-city-id", initParam == null || TextUtils.isEmpty(initParam.cityId())
                ? "unKnow" : initParam.cityId());

        header.put("x-sdk-version", TextUtils.isEmpty("0.4.8") ? "unKnow" : "0.4.8");

        Map<String, String> extInfo = getExtInfo();
        // The five utm and channel headers are added only when ext info exists; otherwise they are
        // absent from the map, not set to "unKnow".
        if (extInfo != null) {
            header.put("x-utm-source", TextUtils.isEmpty(extInfo.get("utmSource")) ? "unKnow" : extInfo.get("utmSource"));
            header.put("x-utm-medium", TextUtils.isEmpty(extInfo.get("utmMedium")) ? "unKnow" : extInfo.get("utmMedium"));
            header.put("x-utm-campaign", TextUtils.isEmpty(extInfo.get("utmCampaign")) ? "unKnow" : extInfo.get("utmCampaign"));
            header.put("x-utm-content", TextUtils.isEmpty(extInfo.get("utmContent")) ? "unKnow" : extInfo.get("utmContent"));
            header.put("x-channel-id", TextUtils.isEmpty(extInfo.get("channelId")) ? "unKnow" : extInfo.get("channelId"));
        }

        return header;
    }

    public static Map<String, String> getRiskHeaders() {
        return buildRiskHeaders(getAppContext());
    }

    private static Context getAppContext() {
        Context c = FinPayHttpManager.getInstance().getContext();
        if (c == null) {
            c = FinPayVerifyHttpManager.getInstance().getContext();
        }
        return c;
    }

    /**
     * Ext info from the current view params takes priority; FinPayHttpManager's ext info is the
     * fallback and may be null.
     */
    private static Map<String, String> getExtInfo() {
        FinPayViewParams viewParams = FinPayManager.getInstance().getViewParams();
        if (viewParams != null && viewParams.extInfo != null) {
            return viewParams.extInfo;
        }
        return FinPayHttpManager.getInstance().getExtInfo();
    }

    /**
     * Any exception from Omega.getOAID is printed and turned into null, which the caller maps to
     * "unKnow".
     */
    private static String getOaid() {
        try {
            return Omega.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
