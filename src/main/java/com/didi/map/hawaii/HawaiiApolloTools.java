/*
 * Static switches for route features. Each method except isEnabled reads a named remote toggle on
 * every call, so its result can change between calls; isEnabled always returns true.
 */
package com.didi.map.hawaii;

import com.didichuxing.apollo.sdk.Apollo;

public class HawaiiApolloTools {

    public static boolean isEnabled() {
        return true;
    }


    public static boolean isEraseRouteEnabled() {
        return Apollo.getToggle("android_carpool_sctx_erase_route_toggle").isEnabled();
    }
    
    
    public static boolean isSctxCountUploadEnabled(){
        return Apollo.getToggle("sctx_count_upload").isEnabled();
    }

    public static boolean isTrafficLightEnabled() {
        return Apollo.getToggle("android_psg_sctx_route_traffic_light_toogle").isEnabled();
    }

    public static boolean isTrafficEventEnabled() {
        return Apollo.getToggle("android_passenger_show_traffic_event_in_sctx").isEnabled();
    }
}
