/*
 * Moves a view down from 0 to the value of ViewAnimator.b minus distance as timePercent goes from
 * 0 to 1.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class BottomOutAnimatorItem extends ViewAnimator.BaseAnimItem {

    private float distance = 0;

    @Override
    public final void a(View view, float timePercent) {

        int fuHeight = ViewAnimator.b(view.getContext());
        float y = timePercent * (fuHeight - distance);
        view.setTranslationY(y);
    }
}
