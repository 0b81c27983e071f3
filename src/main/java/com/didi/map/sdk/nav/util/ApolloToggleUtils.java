/*
 * Reads float tuning values from the toggle named global_inertia_simulate_param_toggle_all. The
 * caller's default is replaced by c().a(key, default) only when b() holds, and each replacement is
 * logged. getCatchDistance asks for catch_dis with a default of 300.
 */
package com.didi.map.sdk.nav.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.map.sdk.nav.libc.log.DLog;

public final class ApolloToggleUtils {
    public static float getCatchDistance() {
        return getInertiaParam("catch_dis", 300.0F);
    }

    private static float getInertiaParam(String key, float defaultV) {
        IToggle toggle = Apollo.a("global_inertia_simulate_param_toggle_all");
        if (toggle.b()) {
            defaultV = toggle.c().a(key, Float.valueOf(defaultV)).floatValue();
            DLog.d("get Intertia %s apollo:%s", key, defaultV);
        }
        return defaultV;
    }
}
