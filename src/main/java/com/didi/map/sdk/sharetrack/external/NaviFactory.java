/*
 * getNaviRouteProvider ignores its context and returns null to every caller.
 */
package com.didi.map.sdk.sharetrack.external;

import android.content.Context;

public  class NaviFactory {
    public static INaviRouteProvider getNaviRouteProvider(Context p0) { return null; }
}
