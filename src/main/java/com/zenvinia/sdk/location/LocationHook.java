/*
 * Static entry point for location requests: each public method logs the call and hands it to one
 * shared proxy chain, built lazily on first use. Calls enter at the user role controller, which
 * wraps the background proxy, which wraps the page scene proxy, which wraps the proxy that calls
 * the manager itself.
 */
package com.zenvinia.sdk.location;

import android.util.Log;

import androidx.annotation.Keep;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

@Keep
public class LocationHook {

    private static Logger sLogger = LoggerFactory.getLogger("LocationHook");
    private static ILocationProxy sProxy;

    /**
     * Built inside-out, each constructor taking the previous layer, so the layer built last is the
     * one called first; the cast holds because the line before assigns a BackgroundLocationProxy.
     */
    private static ILocationProxy createProxy() {
        ILocationProxy proxy = new RealLocationProxy(); // real dip proxy
        proxy = new PageSceneLocationProxy(proxy); // page scene location proxy
        proxy = new BackgroundLocationProxy(proxy); // background location proxy
        proxy = new LocationUserRoleController((BackgroundLocationProxy) proxy); // user role controller
        return proxy;
    }

    /**
     * Synchronized so concurrent first calls build a single chain, and so a single controller
     * registers its login listener.
     */
    synchronized private static ILocationProxy getProxy() {
        if (sProxy == null) {
            sProxy = createProxy();
        }
        return sProxy;
    }

    @Keep
    public static int removeLocationUpdates(DIDILocationManager manager, DIDILocationListener listener) {
        sLogger.info("removeLocationUpdates: " + listener);
        return getProxy().removeLocationUpdates(manager, listener);
    }

    public static int requestLocationUpdateOnce(DIDILocationManager manager, DIDILocationListener listener, String moduleKey) {
        sLogger.info("requestLocationUpdateOnce: " + moduleKey + " | " + listener);
        // Logs the caller's full stack trace for every one-shot request.
        sLogger.info("requestLocationUpdateOnce: " + Log.getStackTraceString(new Throwable()));
        return getProxy().requestLocationUpdateOnce(manager, listener, moduleKey);
    }

    @Keep
    public static int requestLocationUpdates(DIDILocationManager manager, DIDILocationListener listener, DIDILocationUpdateOption option) {
        // A null option is still forwarded as null; only the logged key falls back.
        String moduleKey = option != null ? option.getModuleKey() : "UNKNOWN_MODULE_KEY";
        sLogger.info("requestLocationUpdates: " + moduleKey + " | " + listener);
        return getProxy().requestLocationUpdates(manager, listener, option);
    }
}
