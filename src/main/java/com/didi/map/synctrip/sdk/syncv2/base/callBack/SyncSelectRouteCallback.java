/*
 * Reports the start, success or failure of one route selection.
 */
package com.didi.map.synctrip.sdk.syncv2.base.callBack;

public interface SyncSelectRouteCallback {
    void onStart();
    void onSelectSuccess(long color, String name);
    void onSelectFail(int color, String name, String msg);
}
