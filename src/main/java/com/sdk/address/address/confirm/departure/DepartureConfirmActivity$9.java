/*
 * Cancel listener: it restores the pin's departure share data, logs the cancel, releases the
 * station dialog and live view dialog instances if they exist, and then finishes the page through
 * the activity with a fade-out animation.
 */
package com.sdk.address.address.confirm.departure;

import android.view.View;

import com.sdk.address.R;
import com.sdk.address.util.DepartureConfirmTrack;

class DepartureConfirmActivity$9 implements View.OnClickListener {
    public final DepartureConfirmActivity activity;

    public DepartureConfirmActivity$9(DepartureConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.departurePin != null) {
            this.activity.departurePin.restoreDepartureLocationShareData();
        }
        DepartureConfirmTrack.trackCancelClick(this.activity.mPoiSelectParam);
        // Each dialog is released only when its getter returns an instance, so a cancel with no
        // dialog open still works.
        if (DepartureStationDialog.getInstance() != null) {
            DepartureStationDialog.getInstance().release();
        }
        if (DepartureLiveViewDialog.Companion.get() != null) {
            DepartureLiveViewDialog.Companion.get().release();
        }
        DepartureConfirmActivity.finishFromListener(this.activity);
        // Called after finishing: enter animation 0 means no enter animation, and the alpha-out
        // resource animates the exit.
        this.activity.overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
    }
}
