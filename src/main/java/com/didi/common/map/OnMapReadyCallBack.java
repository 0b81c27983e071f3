/*
 * Callback that receives the Map once it is ready for use.
 */
package com.didi.common.map;

public interface OnMapReadyCallBack {
    void onMapReady(final Map map);
}
