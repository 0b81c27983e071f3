/*
 * Turns a map object into an IMap. It accepts a common Map whose view is a MapView with a non-null
 * DidiMap, or a DidiMap directly, and wraps the result in MapAdapterOuterImpl. Anything else is
 * logged with a stack trace and gets a MapAdapterEmptyImpl, so callers never receive null. getMap
 * can cache adapters by the argument's hashCode.
 */
package com.didi.nav.driving.sdk.base.map;

import android.util.Log;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.nav.driving.sdk.base.utils.DrivingLog;

import java.util.concurrent.ConcurrentHashMap;

public class MapAdapter {// map封装

    /**
     * Keyed by hashCode, with null mapped to key 0, so different objects with equal hash codes
     * share one entry. Entries stay until clearMapCache is called with a matching object.
     */
    public static final ConcurrentHashMap<Integer, IMap> mapCache = new ConcurrentHashMap<>();

    public static IMap toAdapter(Object map) {
        if (map instanceof com.didi.common.map.Map) {
            com.didi.common.map.Map commonMap = (com.didi.common.map.Map) map;
            Object realMapView = commonMap.getView();
            if (realMapView instanceof MapView) {
                DidiMap realMap = ((MapView) realMapView).getMap();
                if (realMap != null) {
                    return new MapAdapterOuterImpl(realMap);
                }
            }
        } else if (map instanceof DidiMap) {
            return new MapAdapterOuterImpl((DidiMap) map);
        }
        // Also reached when a common Map's view is not a MapView or its MapView returns a null
        // map.
        DrivingLog.e("MapAdapter", "getMap not supported map=" + map
                + " trace=" + Log.getStackTraceString(new Throwable()));
        return new MapAdapterEmptyImpl();
    }

    public static IMap getMap(Object map) {
        return getMap(map, false);
    }

    public static IMap getMap(Object map, boolean cache) {
        if (cache) {
            int key;
            if (map != null) {
                key = map.hashCode();
            } else {
                key = 0;
            }
            if (!mapCache.containsKey(key)) {
                mapCache.put(key, toAdapter(map));
            }
            // A cached entry is returned even when it is the empty fallback, so a failed
            // conversion stays cached until cleared.
            return mapCache.get(key);
        } else {
            return toAdapter(map);
        }
    }

    public static void clearMapCache(Object map) {
        int key;
        if (map != null) {
            key = map.hashCode();
        } else {
            key = 0;
        }
        mapCache.remove(key);
    }

}
