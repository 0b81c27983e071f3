/*
 * Callback whose onRoutePersonal receives an int and a String.
 */
package com.didi.map.sdk.sharetrack.callback;

public interface SctxPsgRoutePersonalCallback {
    void onRoutePersonal(int i, String str);
}
