package com.zenvinia.onecar.lorretro.utils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import com.zenvinia.onecar.lorretro.component.drivercard.model.ShareOrderInfo;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.Map;

public class LorreTroOmegaHelper {
    /** The page last set through trackPage, read back by getGlobalPage. */
    private static String globalPage;

    private static void logEvent(String eventId) {
    }

    public static void trackEvent(String eventId) {
        trackEventWithParams(eventId, null);
    }

    /** Same as trackEventWithParams. */
    @SuppressWarnings("unchecked")
    public static void trackEvent(String eventId, @Nullable Map<String, ?> map) {
        trackEventWithParams(eventId, (Map<String, Object>) map);
    }

    /** Same as trackEventWithParam. */
    public static void trackEvent(String eventId, String key, Object value) {
        trackEventWithParam(eventId, key, value);
    }

    /**
     * map may be null; the event id is also written to the debug log.
     */
    public static void trackEventWithParams(String eventId, @Nullable Map<String, Object> map) {
        LogUtil.logDebug("trackEvent:" + String.valueOf(eventId));
        logEvent(eventId);
        OmegaSDK.trackEvent(eventId, map);
    }

    public static void trackEventWithParam(String eventId, String key, Object value) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(key, value);
        trackEventWithParams(eventId, hashMap);
    }

    public static void trackOrderEvent(String eventId) {
        trackOrderEventWithParams(eventId, null);
    }

    /** The event ids already tracked through trackEventOnceWithOrder, per lifecycle. */
    private static final Map<Lifecycle, Set<String>> onceEvents = new WeakHashMap<>();

    /**
     * Like trackOrderEventWithParams, but only the first call for an event id is sent while the
     * lifecycle lives; later calls with the same id and lifecycle send nothing.
     */
    public static void trackEventOnceWithOrder(Lifecycle lifecycle, String eventId, @Nullable Map<String, ?> map) {
        Set<String> sent = onceEvents.get(lifecycle);
        if (sent == null) {
            sent = new HashSet<>();
            onceEvents.put(lifecycle, sent);
        }
        if (!sent.add(eventId)) {
            return;
        }
        trackOrderEventWithParams(eventId, map == null ? null : new HashMap<String, Object>(map));
    }

    public static void trackOrderEventWithParam(String eventId, String key, Object value) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(key, value);
        trackOrderEventWithParams(eventId, hashMap);
    }

    /**
     * A HashMap argument is filled in place, so the caller's map gains the order fields; any other
     * map is copied first. With no current order, only the caller's entries are sent.
     */
    public static void trackOrderEventWithParams(String eventId, Map<String, Object> map) {
        HashMap hashMap;
        if (map == null) {
            hashMap = new HashMap();
        } else if (map instanceof HashMap) {
            hashMap = (HashMap) map;
        } else {
            hashMap = new HashMap(map);
        }
        CarOrder currentOrder = CarOrderHelper.getCurrentOrder();
        if (currentOrder != null) {
            // These order fields overwrite same-named caller keys; only product_category keeps a
            // value the caller already set.
            hashMap.put("business_id", currentOrder.productid);
            hashMap.put("order_id", currentOrder.oid);
            hashMap.put("order_status", currentOrder.status);
            hashMap.put("carlevel", currentOrder.carLevel);
            hashMap.put("order_type", currentOrder.orderType);
            if (!hashMap.containsKey("product_category")) {
                hashMap.put("product_category", currentOrder.productCategory);
            }
        }
        trackEventWithParams(eventId, hashMap);
    }

    /**
     * Stored through OmegaSDK.putGlobalKV under the key "page", not sent as an event.
     */
    public static void trackPage(String page) {
        globalPage = page;
        putGlobalValue("page", page);
    }

    /** The page last set through trackPage; null before any. */
    public static String getGlobalPage() {
        return globalPage;
    }

    /** Stored through OmegaSDK.putGlobalKV under the key "order_stage". */
    public static void setOrderStage(String stage) {
        putGlobalValue("order_stage", stage);
    }

    /** Stored through OmegaSDK.putGlobalKV under the key "order_id"; "" clears it. */
    public static void putGlobalOrderId(String orderId) {
        putGlobalValue("order_id", orderId);
    }

    /** Stored through OmegaSDK.putGlobalKV under the key "is_bronze_door_home", as 1 or 0. */
    public static void putGlobalBronzeDoorHome(boolean isHome) {
        putGlobalValue("is_bronze_door_home", isHome ? 1 : 0);
    }

    /** Stored under the key "is_bronze_door_trip", as 1 or 0, while the on-trip page is shown. */
    public static void putGlobalTripV2(boolean isTrip) {
        putGlobalValue("is_bronze_door_trip", isTrip ? 1 : 0);
    }

    /**
     * Same as putGlobalTripV2(isTrip); isNewStyle also stores "is_on_service_ng", as 1 or 0, for
     * the new on-trip page.
     */
    public static void putGlobalTripV2(boolean isTrip, boolean isNewStyle) {
        putGlobalTripV2(isTrip);
        putGlobalValue("is_on_service_ng", isNewStyle ? 1 : 0);
    }

    /** Stored under the key "is_bronze_door_end", as 1 or 0, while the trip-end page is shown. */
    public static void putGlobalEndV2(boolean isEnd) {
        putGlobalValue("is_bronze_door_end", isEnd ? 1 : 0);
    }

    /**
     * Like trackOrderEventWithParams, but the order fields come from the given share info (the
     * order shown by an RN page, which may not be the current one). A null info sends only the
     * caller's entries.
     */
    public static void trackEventWithShareOrderInfo(String eventId, @Nullable Map<String, ?> map,
                                                    @Nullable ShareOrderInfo info) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (map != null) {
            hashMap.putAll(map);
        }
        if (info != null) {
            hashMap.put("business_id", info.getProductId());
            hashMap.put("order_id", info.getOrderId());
            hashMap.put("order_status", info.getOrderStatus());
            hashMap.put("carlevel", info.getRequireLevel());
            hashMap.put("order_type", info.getOrderType());
            hashMap.put("product_category", info.getProdcutCategory());
        }
        trackEventWithParams(eventId, hashMap);
    }

    public static void putGlobalValue(String key, Object value) {
        LogUtil.logDebug("putGlobal:" + key + ", value: " + (value != null ? value.toString() : " is null"));
        OmegaSDK.putGlobalKV(key, value);
    }

    public static void removeGlobalValue(String key) {
        OmegaSDK.removeGlobalKV(key);
    }

    public static void trackResourceShow(Map<String, Object> map) {
        trackEventWithParams("kf_mkt_resource_sw", map);
    }

    /** Resource exposure (show) event, same event as trackResourceShow. */
    public static void trackEventSW(Map<String, Object> map) {
        trackEventWithParams("kf_mkt_resource_sw", map);
    }

    /** Resource close event, with the resource's log data. */
    public static void trackEventClose(Map<String, Object> map) {
        trackEventWithParams("kf_mkt_resource_close", map);
    }

    public static void trackResourceClick(Map<String, Object> map) {
        trackEventWithParams("kf_mkt_resource_ck", map);
    }
}
