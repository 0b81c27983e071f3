/*
 * Returns the Apollo SDK result for the key map_biz_interface_debug_log as a boolean.
 */
package com.didi.mapbizinterface.utils;

import com.didichuxing.apollo.sdk.Apollo;

public class ApolloUtils {

    public static boolean isDebugLogEnabled() {
        return Apollo.a("map_biz_interface_debug_log").b();
    }

}
