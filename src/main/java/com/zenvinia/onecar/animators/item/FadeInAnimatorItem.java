/*
 * Sets the view's alpha to timePercent, fading it from transparent at 0 to opaque at 1.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class FadeInAnimatorItem extends ViewAnimator.BaseAnimItem {

    @Override
    public final void a(View view, float timePercent) {
        view.setAlpha(timePercent);
    }
}
