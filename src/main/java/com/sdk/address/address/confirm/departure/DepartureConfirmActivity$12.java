/*
 * Animation listener that marks the address list as being edited while the animation runs, and
 * hides its container once the animation ends or repeats.
 */
package com.sdk.address.address.confirm.departure;

import android.view.animation.Animation;

class DepartureConfirmActivity$12 implements Animation.AnimationListener {
    public final DepartureConfirmActivity activity;

    public DepartureConfirmActivity$12(DepartureConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // addressEditing is true only from start until end or repeat.
        this.activity.addressEditing = true;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.addressEditing = false;
        // 8 is View.GONE, so the container also stops taking layout space.
        this.activity.addressListContainer.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        this.activity.addressEditing = false;
        this.activity.addressListContainer.setVisibility(8);
    }
}
