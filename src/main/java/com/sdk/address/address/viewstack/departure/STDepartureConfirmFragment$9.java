/*
 * Listens to the address list animation: sets backToMapSuppressed while it runs, then clears the
 * flag and hides the list container.
 */
package com.sdk.address.address.viewstack.departure;

import android.view.animation.Animation;

/**
 * Address list animation listener: set the suppressed flag while running, clear it and hide the container afterwards.
 */
class STDepartureConfirmFragment$9 implements Animation.AnimationListener {
    public final STDepartureConfirmFragment fragment;

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        // A repeat is handled the same as the end: the flag is cleared and the list hidden.
        this.fragment.backToMapSuppressed = false;
        this.fragment.addressListContainer.setVisibility(8);
    }

    public STDepartureConfirmFragment$9(STDepartureConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        this.fragment.backToMapSuppressed = true;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        this.fragment.backToMapSuppressed = false;
        // 8 is View.GONE, so the list is removed from layout rather than just made invisible.
        this.fragment.addressListContainer.setVisibility(8);
    }
}
