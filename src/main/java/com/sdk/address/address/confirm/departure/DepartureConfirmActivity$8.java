/*
 * Back button listener: it restores the departure location share data held by the pin, logs the
 * back click, and closes the activity.
 */
package com.sdk.address.address.confirm.departure;

import android.view.View;

import com.sdk.address.util.DepartureConfirmTrack;

class DepartureConfirmActivity$8 implements View.OnClickListener {
    public final DepartureConfirmActivity activity;

    public DepartureConfirmActivity$8(DepartureConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.departurePin != null) {
            // Runs before finish() and is skipped when there is no pin; the click is still tracked
            // and the page still closes.
            this.activity.departurePin.restoreDepartureLocationShareData();
        }
        DepartureConfirmTrack.trackBackClick(true, this.activity.mPoiSelectParam);
        this.activity.finish();
    }
}
