/*
 * Creates vendor-specific delegates for the passenger and driver sides of a shared-route session
 * and for a same-route proxy. Each method picks an adapter class name from the map vendor and
 * instantiates it by reflection. Each returns null for an unlisted vendor, for a class that does
 * not implement the expected interface, or when loading or construction throws, after logging the
 * exception text. Vendor coverage differs per method, so one map may get a passenger delegate but
 * no driver or proxy delegate.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.internal.navi.ISameRouteProxyDelegate;
import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;
import com.didi.common.tools.MapApolloTools;
import com.didi.sdk.apm.SystemUtils;

import java.lang.reflect.Constructor;

public class SctxDelegateFactory {

    /**
     * Passenger side: TENCENT, AMAP and DIDI use the DiDi class. GOOGLE uses the DiDi class when
     * MapApolloTools reports Google tiles shown, and the Google class otherwise. The order id goes
     * to a (Context, Map, String) constructor. For example, AMAP gets the DiDi passenger class,
     * while DMAP_ONLY hits default and returns null.
     */
    public static ISctxPassengerDelegate createPassengerDelegate(Context context, Map map, String orderId) {

        String class_name = "";
        MapVendor type = map.getMapVendor();
        try {
            // A null vendor throws inside the switch and is caught, so the method returns null.
            switch (type) {
                case TENCENT:
                case AMAP:
                case DIDI:
                    class_name = "com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger";
                    break;
                case GOOGLE:
                    if (MapApolloTools.isGoogleTileShown(context)) {
                        class_name = "com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger";
                    } else {
                        class_name = "com.didi.common.navigation.adapter.googleadapter.GoogleSctxPassenger";
                    }
                    break;
                default:
                    return null;
            }
            Class<?> clazz = Class.forName(class_name);
            Constructor<?> constructor = clazz.getConstructor(Context.class, Map.class, String.class);
            Object delegate = constructor.newInstance(context, map, orderId);
            if (delegate instanceof ISctxPassengerDelegate) {
                return (ISctxPassengerDelegate) delegate;
            } else {
                return null;
            }

        } catch (Exception e) {
            SystemUtils.a(Log.ERROR, "Map", e.toString(), null);
            return null;
        }
    }

    /**
     * Driver side: TENCENT, DIDI and GOOGLE each get their own class, with no tile check for
     * GOOGLE; AMAP and any other vendor return null.
     */
    public static ISctxDriverDelegate createDriverDelegate(Context context, Map map) {

        String class_name = "";
        MapVendor type = map.getMapVendor();

        try {
            switch (type) {
                case TENCENT:
                    class_name = "com.didi.common.navigation.adapter.tencentadapter.TencentSctxDriver";
                    break;
                case DIDI:
                    class_name = "com.didi.common.navigation.adapter.didiadapter.DiDiSctxDriver";
                    break;
                case GOOGLE:
                    class_name = "com.didi.common.navigation.adapter.googleadapter.GoogleSctxDriver";
                    break;
                default:
                    return null;
            }
            Class<?> clazz = Class.forName(class_name);
            Constructor<?> constructor = clazz.getConstructor(Context.class, Map.class);
            Object delegate = constructor.newInstance(context, map);
            if (delegate instanceof ISctxDriverDelegate) {
                return (ISctxDriverDelegate) delegate;
            } else {
                return null;
            }

        } catch (Exception e) {
            SystemUtils.a(Log.ERROR, "Map", e.toString(), null);
            return null;
        }

    }

    //同路线代理类
    public static ISameRouteProxyDelegate createSameRouteProxyDelegate(Map map) {
        String class_name = "";
        MapVendor type = map.getMapVendor();
        try {
            switch (type) {
                case TENCENT:
                    class_name = "com.didi.common.navigation.adapter.tencentadapter.TencentSameRouteProxy";
                    break;
                case DIDI:
                    class_name = "com.didi.common.navigation.adapter.didiadapter.DidiSameRouteProxy";
                    break;
                default:
                    return null;
            }
            Class<?> clazz = Class.forName(class_name);
            Object delegate = clazz.newInstance();
            if (delegate instanceof ISameRouteProxyDelegate) {
                return (ISameRouteProxyDelegate) delegate;
            } else {
                return null;
            }

        } catch (Exception e) {
            SystemUtils.a(Log.ERROR, "Map", e.toString(), null);
            return null;
        }
    }


}
