/*
 * Moves a view horizontally from an offset of distance to 0 as timePercent rises; with distance
 * 100, halfway gives 50.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class LeftInAnimatorItem extends ViewAnimator.BaseAnimItem {

    private float distance = 0;

    @Override
    public final void a(View view, float timePercent) {
        float x = (1 - timePercent) * distance;
        view.setTranslationX(x);
    }
}
