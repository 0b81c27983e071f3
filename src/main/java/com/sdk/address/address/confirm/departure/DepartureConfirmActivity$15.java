/*
 * Deferred task that lifts the map logo and scale view above the bottom card, using the card's
 * laid-out height.
 */
package com.sdk.address.address.confirm.departure;

import com.sdk.address.fastframe.BaseActivity;

class DepartureConfirmActivity$15 implements Runnable {
    public final DepartureConfirmActivity activity;

    public DepartureConfirmActivity$15(DepartureConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.map != null && this.activity.map.getUiSettings() != null) {
            // Skipped when the map, its UI settings or the card is missing, or when the activity
            // is destroyed.
            if (!(this.activity.bottomCardView == null || BaseActivity.isDestroy(this.activity))) {
                int newBottomPadding = this.activity.bottomCardView.getBottom() - this.activity.bottomCardView.getTop();
                // A card that is not VISIBLE (0) counts as height 0: a 500 px card that is GONE
                // moves the logo and scale view down to the bottom edge.
                if (this.activity.bottomCardView.getVisibility() != 0) {
                    newBottomPadding = 0;
                }
                this.activity.map.getUiSettings().setLogoBottom(newBottomPadding);
                this.activity.map.getUiSettings().setScaleViewBottom(newBottomPadding);
            }
        }
    }
}
