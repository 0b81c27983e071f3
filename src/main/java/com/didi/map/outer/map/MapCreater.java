/*
 * Builds the DidiMap for a MapView by loading DidiMap_V1 by name and calling its (MapView,
 * Context) constructor through reflection. If the class is absent, or construction fails (the
 * failure is logged through CrashTryCatcher), it falls back to an EmptyDidiMap, so the result is
 * never null.
 */
package com.didi.map.outer.map;

import android.content.Context;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.util.CrashTryCatcher;

import java.lang.reflect.Constructor;

public class MapCreater {

    private static final String MAP_CLASS_V1 = "com.didi.map.outer.map.DidiMap_V1";

    public static DidiMap getDidiMap(Context context, MapView map) {
        // The map and navigation code's context, as the render core's view sets it at its start.
        HWContextProvider.setContextIfNecessary(context);
        DidiMap retDidiMap = null;
        try {
            Class<?> mapClass = null;
            final Class[] mParameterTypes = new Class[]{MapView.class, Context.class};
            final Object[] mArgs = new Object[]{map, context};
            // V1
            try
            {
                // A missing class is ignored without logging; retDidiMap then stays null and the
                // EmptyDidiMap fallback is used.
                mapClass = Class.forName(MAP_CLASS_V1);
            }
            catch (Exception e)
            {
            }
            if (mapClass != null) {
                try {
                    final Constructor<?> mConstructor = mapClass.getDeclaredConstructor(mParameterTypes);
                    // The cast requires DidiMap_V1 to be a DidiMap; a ClassCastException is logged
                    // like any other construction failure.
                    retDidiMap = (DidiMap) mConstructor.newInstance(mArgs);
                } catch (Exception e) {
                    CrashTryCatcher.logCrash(e);
                }
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        if (retDidiMap == null) {
            retDidiMap = new EmptyDidiMap(map, context);
        }
        return retDidiMap;
    }
}
