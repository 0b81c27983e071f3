/*
 * Listener taking point lists: onPathUpdate gets one list, onPathsUpdate two.
 */
package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.List;

public interface onCarAnimationListener {
    void onPathUpdate(List<LatLng> list);

    void onPathsUpdate(List<LatLng> list, List<LatLng> list2);
}
