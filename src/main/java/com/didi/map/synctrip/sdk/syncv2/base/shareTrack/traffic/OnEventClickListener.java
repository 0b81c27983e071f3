package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic;

/**
 * Told when a traffic event is clicked.
 */
public interface OnEventClickListener {

    void onClick(boolean isExpandState, boolean isClickEventDesc);
}
