/*
 * Builds the map availability delegate by looking up the Google adapter class by name at run time.
 */
package com.didi.common.map;

import android.util.Log;

import com.didi.common.map.internal.IMapApiDelegate;
import com.didi.sdk.apm.SystemUtils;

import java.lang.reflect.Method;

public class IMapApiDelegateFactory {
    public static IMapApiDelegate createDelegate(MapVendor mapVendor) {
        // Only GOOGLE is handled; any other vendor yields null, and so does a failed lookup or a
        // singleton that is not an IMapApiDelegate.
        switch (mapVendor) {
            case GOOGLE:
                try {
                    Class<?> apiAvailabilityCls = Class.forName("com.didi.common.map.adapter.googlemapadapter.util.GoogleApiAvailability");
                    Method instanceMethod = apiAvailabilityCls.getDeclaredMethod("getInstance");
                    // A null target works only if getInstance is static; otherwise the exception
                    // is logged and null is returned.
                    Object instanceVal = instanceMethod.invoke(null);
                    if (instanceVal instanceof IMapApiDelegate) {
                        return (IMapApiDelegate) instanceVal;
                    }
                } catch (Exception e) {
                    SystemUtils.log(Log.ERROR, "Map", e.toString(), null);
                }
        }
        return null;
    }
}
