/*
 * Builds one shared map of request headers describing the app, device, network and location. Fixed
 * values are set once at class load. Each call then refreshes time, network and app name, fills
 * ids only while they are empty, and refreshes IP and location at most every three minutes, paced
 * by lastLocationTime. Location data comes from an IGatherSdkInitService that is kept once
 * obtained, and cached card values are merged in last.
 */
package com.valrelin.gather.util;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.omega.sdk.Omega;
import com.valrelin.gather.service.IGatherSdkInitService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GatherSDKDeviceUtil {

    /**
     * Extra header maps keyed by card URL; buildHeaders merges the matching map on top of the
     * device headers.
     */
    private static final ConcurrentHashMap<String, Map<String, String>> paramsCache = new ConcurrentHashMap<>();
    /**
     * The single map shared by all calls; fillAppHeaders returns this same instance, so card
     * entries merged into it remain for later calls.
     */
    private static final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
    private static IGatherSdkInitService initService;

    static {
        // Set once at class load. ConcurrentHashMap rejects null values, so every possibly empty
        // value here and below falls back to "".
        headers.put("x-lang", "zh_cn");
        String model = SystemUtil.getModel();
        headers.put("x-model", !TextUtils.isEmpty(model) ? model : "");

        headers.put("x-device-type", "app");

        String osVersion = Build.VERSION.RELEASE;
        headers.put("x-os-version", !TextUtils.isEmpty(osVersion) ? osVersion : "");

        headers.put("x-os-type", "android");

        String brand = Build.BRAND;
        headers.put("x-brand", !TextUtils.isEmpty(brand) ? brand : "");

        String version = Omega.getAppVersion();
        headers.put("x-app-version", !TextUtils.isEmpty(version) ? version : "");

        headers.put("x-apply-source", "na");
    }

    /**
     * True only when the key holds a non-empty value, so ids such as x-oid, x-imei or x-oaid
     * stored as "" are fetched again on the next call.
     */
    private static boolean hasHeader(@NonNull String key) {
        boolean containsKey = headers.containsKey(key);
        return containsKey && !TextUtils.isEmpty(headers.get(key));
    }

    /**
     * 获取设备相关头尾公参
     *
     * @param cardUrl 组装数据源
     */
    public static ConcurrentHashMap<String, String> getHeaders(@NonNull Context context, String cardUrl) {
        return buildHeaders(context, cardUrl, false);
    }

    /**
     * A null cardUrl skips the card lookup, because ConcurrentHashMap.get rejects null keys.
     */
    private static ConcurrentHashMap<String, String> buildHeaders(@NonNull final Context context, String cardUrl, boolean isEmptyUrl) {

        SystemUtil.init(context);

        ConcurrentHashMap<String, String> result = fillAppHeaders(context);

        fillDeviceHeaders(context);

        Map<String, String> card = cardUrl == null ? null : paramsCache.get(cardUrl);
        if (!CollectionUtil.a(card)) {
            result.putAll(card);
        }
        for (Map.Entry<String, String> entry : result.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return result;
    }

    private static ConcurrentHashMap<String, String> fillAppHeaders(@NonNull Context context) {
        String appName = context.getPackageName();
        headers.put("x-app-name", !TextUtils.isEmpty(appName) ? appName : "");

        // Refreshed on every call, like the network type and app name.
        headers.put("x-phone-time", String.valueOf(System.currentTimeMillis()));

        String net = SystemUtil.getNetworkType();
        headers.put("x-net-type", !TextUtils.isEmpty(net) ? net : "");

        if (!hasHeader("x-oid")) {
            String oid = Omega.getOmegaId();
            headers.put("x-oid", !TextUtils.isEmpty(oid) ? oid : "");
        }
        return headers;
    }

    private static void fillDeviceHeaders(@NonNull Context context) {

        // These two headers and x-android-uuid are reset to "" on every call.
        headers.put("x-real-device-id", "");
        headers.put("x-mac", "");

        if (!hasHeader("x-imei")) {
            String imei = SystemUtil.getIMEI();
            headers.put("x-imei", !TextUtils.isEmpty(imei) ? imei : "");
        }
        if (!hasHeader("x-oaid")) {
            String oaid = Omega.getOAID();
            headers.put("x-oaid", !TextUtils.isEmpty(oaid) ? oaid : "");
        }

        headers.put("x-android-uuid", "");

        // lastLocationTime starts at 0, so on the first call delta is the whole epoch time, far
        // over the 180000 ms (3 × 60 × 1000) limit.
        long delta = System.currentTimeMillis() - lastLocationTime;
        boolean isLocationDeny = delta > 3 * 60 * 1000;

        //获取外网ip
        if (!hasHeader("x-real-ip")) {
            String ip = SystemUtil.getIPAddress(context);
            headers.put("x-real-ip", !TextUtils.isEmpty(ip) ? ip : "");
        } else {
            //每3分钟请求一次
            if (isLocationDeny) {
                String ip = SystemUtil.getIPAddress(context);
                headers.put("x-real-ip", !TextUtils.isEmpty(ip) ? ip : "");
            }
        }
        // Recomputed after the IP lookup. For example, with location fetched at T, a call at T+100
        // s sees 100000 ms and returns here if lat and lng are set, while a call at T+200 s
        // refreshes both IP and location.
        isLocationDeny = System.currentTimeMillis() - lastLocationTime > 3 * 60 * 1000;
        if (hasHeader("x-lat") && hasHeader("x-lng") && !isLocationDeny) {
            return;
        }
        // The clock is reset before the service loads, so a failed load still restarts the IP
        // window, while location keeps being retried because x-lat stays empty.
        lastLocationTime = System.currentTimeMillis();

        // Once set, initService is never cleared; a lookup exception is logged and leaves it null.
        if (initService == null) {
            try {
                initService = ServiceLoader.a(IGatherSdkInitService.class).a();
            } catch (Exception e) {
                LoggerFactory.a("GatherSDKDeviceUtil").e("GatherSDKDeviceUtil",
                        "ServiceLoader.load(IGatherSdkInitService.class) exception, context="
                                + context.getPackageName() + ", msg=" + e.getMessage());
                e.printStackTrace();
            }
            if (initService == null) {
                LoggerFactory.a("GatherSDKDeviceUtil").e("GatherSDKDeviceUtil",
                        "ServiceLoader.load(IGatherSdkInitService.class) error, context="
                                + context.getPackageName());
                // Without a service, the location, city id and area headers keep their earlier
                // values.
                return;
            }
        }
        // 定位
        Location location = initService.getLocation();
        String cityId = initService == null ? "" : initService.getCityId();

        // 如果获取不到定位，兜底为""
        String lat = location == null ? "" : String.valueOf(location.getLatitude());
        String lng = location == null ? "" : String.valueOf(location.getLongitude());
        String area = initService == null ? "" : initService.getArea();
        // A null location stores "" for lat and lng, which hasHeader treats as missing, so the
        // next call asks again without waiting three minutes.
        headers.put("x-lat", !TextUtils.isEmpty(lat) ? lat : "");
        headers.put("x-lng", !TextUtils.isEmpty(lng) ? lng : "");

        headers.put("x-city-id", !TextUtils.isEmpty(cityId) ? cityId : "");
        headers.put("x-area", !TextUtils.isEmpty(area) ? area : "");

    }

    private static long lastLocationTime = 0L;

}
