/*
 * Passes distance-to-next-event updates from the navigation engine to the INavigationCallback held
 * in callback, which must be set first. Lists of traffic-event ids are received and ignored.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.map.travel.callback.NavigationCallback;

import java.util.List;

final class DiDiAdapter$6 implements NavigationCallback {
    INavigationCallback callback;

    @Override
    public final void onSetDistanceToNextEvent(int distance) {
        this.callback.onSetDistanceToNextEvent(distance);
    }

    @Override
    public final void onSetTrafficEvent(List<Long> trafficEventIDs) {
    }
}
