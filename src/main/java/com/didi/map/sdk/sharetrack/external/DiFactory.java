/*
 * Picks, by the map's vendor, a passenger tracker class and builds it by reflection. One vendor
 * case always loads a fixed class. The other loads a class whose name a remote toggle chooses, and
 * only when a tile check passes. Each class is built through a (Context, Map, String) constructor
 * and returned only if it is an ISyncTripPassenger. Any other outcome, or any exception, yields
 * null.
 */
package com.didi.map.sdk.sharetrack.external;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.tools.MapApolloTools;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class DiFactory {

    //--------------------------- Apollo toggle -------------------------------------
    
    private static boolean isGlobalSctxEnabled() {
        IToggle toggle = Apollo.getToggle("android_p_global_sctx3_toggle");
        // A toggle that does not allow counts as enabled, so the method returns true.
        if (!toggle.allow()) {
            return true;
        }
        // When allowed, the enable_sctx3 parameter defaults to 1 and must be above 0, so a value
        // of 0 gives false and picks the non-Sctx class.
        int minVersion = toggle.getExperiment().getParam("enable_sctx3", 1);
        return minVersion > 0;
    }
    
    public static ISyncTripPassenger createPassenger(Context context, Map map, String psgId, boolean forYou) {
        try {
            // Worked out before the switch, though only the tile-gated case reads it.
            String passengerImplClass = isGlobalSctxEnabled()
                                        ? "com.didi.map.sdk.sharetrack.soso.DDShareTrackPassengerGlobalSctxImpl"
                                        : "com.didi.map.sdk.sharetrack.soso.DDShareTrackPassengerGlobalImpl";
            MapVendor vendor = map.getMapVendor();
            
            switch (vendor) {
                case DIDI: {
                    // A missing class or constructor throws here, and the catch below turns that
                    // into a logged null.
                    Class<?> clz = Class.forName("com.didi.map.sdk.sharetrack.soso.DDShareTrackPassengerImpl");
                    Object obj = clz.getConstructor(Context.class, Map.class, String.class).newInstance(context, map, psgId);
                    // A loaded object that is not an ISyncTripPassenger falls through to null
                    // instead of raising ClassCastException.
                    if (obj instanceof ISyncTripPassenger) {
                        return (ISyncTripPassenger) obj;
                    }
                    
                    break;
                }
                
                case GOOGLE: {
                    if (MapApolloTools.isGoogleTileShown(context)) {
                        Class<?> clz = Class.forName(passengerImplClass);
                        Object obj = clz.getConstructor(Context.class, Map.class, String.class).newInstance(context, map, psgId);
                        if (obj instanceof ISyncTripPassenger) {
                            return (ISyncTripPassenger) obj;
                        }
                    }
                    
                    break;
                }
                
                // Any other vendor gets no tracker.
                default: {
                    
                    break;
                }
            }
        } catch (Exception e) {
            // Errors from the toggle lookup, reflection or the constructor are logged at ERROR
            // under tag Map rather than rethrown.
            SystemUtils.log(Log.ERROR, "Map", e.toString(), null);
        }
        
        return null;
    }
}
