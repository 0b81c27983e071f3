/*
 * Swipe-status listener that reads SweepView.Status.Open into a local, then ends in throw null,
 * raising NullPointerException.
 */
package com.sdk.address.address.view;

import com.sdk.address.address.widget.SweepView;

class PoiSelectAddressAdapter$1 implements SweepView.OnSwipeStatusListener {

    @Override
    public void onStatusChanged(SweepView.Status curStatus) {
        SweepView.Status openStatus = SweepView.Status.Open;
        throw null;
    }

}
