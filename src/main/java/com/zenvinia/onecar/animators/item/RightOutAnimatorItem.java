/*
 * Moves a view right from 0 to the value of ViewAnimator.a minus distance as timePercent goes from
 * 0 to 1.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class RightOutAnimatorItem extends ViewAnimator.BaseAnimItem {

    private float distance = 0;

    @Override
    public final void a(View view, float timePercent) {

        int fuWidth = ViewAnimator.a(view.getContext());
        float x = timePercent * (fuWidth - distance);
        view.setTranslationX(x);
    }
}
