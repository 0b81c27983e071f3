/*
 * Click handler that tracks a click through AddressTrack, then calls onMapChooseClicked on its
 * activity.
 */
package com.sdk.address.address.view;

import android.view.View;

import com.sdk.address.address.AddressTrack;

class MapChooseClickListener implements View.OnClickListener {

    AddressActivity activity;

    @Override
    public void onClick(View v) {
        AddressTrack.trackClickHaveResult();
        activity.onMapChooseClicked();
    }
}
