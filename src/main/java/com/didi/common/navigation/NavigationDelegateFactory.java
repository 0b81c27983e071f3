/*
 * Picks a navigation adapter class from the map's current vendor and instantiates it by reflection
 * through a (Context, Map) constructor. The result is returned only if it implements
 * INavigationDelegate. DIDI, TENCENT, AMAP and DMAP_ONLY get the DiDi adapter. GOOGLE gets the
 * DiDi adapter when MapApolloTools reports Google tiles shown, and the Google adapter otherwise.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.internal.navi.INavigationDelegate;
import com.didi.common.tools.MapApolloTools;
import com.didi.sdk.apm.SystemUtils;

import java.lang.reflect.Constructor;

public class NavigationDelegateFactory {
    public static INavigationDelegate createDelegate(Context context, Map map) {
        String class_name = "";
        MapVendor currentVendor = map.getMapVendor();
        try {
            // A null vendor throws inside the switch and so lands on the empty-adapter fallback
            // below.
            switch (currentVendor) {
                case DIDI:
                case TENCENT:
                case AMAP:
                case DMAP_ONLY:
                    // Writes a marker line to the error log each time this branch runs.
                    SystemUtils.a(Log.ERROR, "Map", "passenger_5.2.12_bug_fix_flag", null);
                    class_name = "com.didi.common.navigation.adapter.didiadapter.DiDiNavigation";
                    Class<?> clazz = Class.forName(class_name);
                    Constructor<?> constructor = clazz.getConstructor(Context.class, Map.class);
                    Object delegate = constructor.newInstance(context, map);
                    // A class that loads but does not implement the interface yields null, not the
                    // fallback.
                    if (delegate instanceof INavigationDelegate) {
                        return (INavigationDelegate) delegate;
                    } else {
                        return null;
                    }
                case GOOGLE:
                    if (MapApolloTools.isGoogleTileShown(context)) {
                        class_name = "com.didi.common.navigation.adapter.didiadapter.DiDiNavigation";
                        clazz = Class.forName(class_name);
                        constructor = clazz.getConstructor(Context.class, Map.class);
                        delegate = constructor.newInstance(context, map);
                        if (delegate instanceof INavigationDelegate) {
                            return (INavigationDelegate) delegate;
                        } else {
                            return null;
                        }
                    } else {
                        class_name = "com.didi.common.navigation.adapter.googleadapter.GoogleNavigation";
                        clazz = Class.forName(class_name);
                        constructor = clazz.getConstructor(Context.class, Map.class);
                        delegate = constructor.newInstance(context, map);
                        if (delegate instanceof INavigationDelegate) {
                            return (INavigationDelegate) delegate;
                        } else {
                            return null;
                        }
                    }
            }
        } catch (Exception e) {
            // Any exception while loading or constructing falls back to the empty adapter. If that
            // also throws, the method returns null.
            SystemUtils.a(Log.ERROR, "Map", "NavigationDelegateFactory.create() exception", e);
            try {
                SystemUtils.a(Log.ERROR, "Map", "init empty navigation - 5.2.12added", null);
                class_name = "com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation";
                Class<?> clazz = Class.forName(class_name);
                Constructor<?> constructor = clazz.getConstructor(Context.class, Map.class);
                Object delegate = constructor.newInstance(context, map);
                if (delegate instanceof INavigationDelegate) {
                    return (INavigationDelegate) delegate;
                } else {
                    return null;
                }
            } catch (Exception ie) {
                // Logs the first exception, not the one from the fallback.
                SystemUtils.a(Log.ERROR, "Map", "NavigationDelegateFactory.create() exception2" + e, null);
                return null;
            }
        }
        // Reached for vendors that have no case.
        return null;
    }
}
