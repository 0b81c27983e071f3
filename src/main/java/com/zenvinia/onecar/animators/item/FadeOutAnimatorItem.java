/*
 * Sets the view's alpha to 1 minus timePercent, so the view is opaque at 0 and transparent at 1.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class FadeOutAnimatorItem extends ViewAnimator.BaseAnimItem {

    @Override
    public final void a(View view, float timePercent) {
        view.setAlpha(1 - timePercent);
    }
}
