/*
 * Host hook supplying best-view padding and hearing when it is released.
 */
package com.didi.map.synctrip.sdk.syncv2.base.animator;

import com.didi.common.map.model.Padding;

public interface OnTripAnimatorListener {
    Padding onGetBestViewPadding();

    void onResetBestViewPadding();
}
