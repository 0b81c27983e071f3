/*
 * Animation listener bound to a KFShareFragment. When the animation ends it clears the fragment's
 * isDismissing flag and dismisses the fragment, allowing state loss; start and repeat do nothing.
 */
package com.zenvinia.sdk.share;

import android.view.animation.Animation;

class KFShareFragment$1 implements Animation.AnimationListener {
    public final KFShareFragment fragment;

    public KFShareFragment$1(KFShareFragment component) {
        fragment = component;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.isDismissing = false;
        fragment.dismissAllowingStateLoss();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
