package com.didi.sdk.map.common.syncdeparture.listener;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;

/**
 * The address callbacks of the departure pin, plus the drags out of its circle or fences.
 */
public interface OnDepartureAddressChangeListener extends OnCommonAddressChangeListener {
    /** The pin was dragged out of the allowed circle around the order start. */
    void onDragOuterCircle(LatLng departure, String operation);

    /** The pin was dragged outside every station fence. */
    void onDragOuterAllStationFence();

    /** The pin stopped inside a fence: the fence's bubble text stands in for a loaded address. */
    void onCommonAddressChangedFetch(String toast, LatLng departure, String operation);

}
