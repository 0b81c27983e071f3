/*
 * Scales the view vertically in a straight line from startScale at timePercent 0 to endScale at 1;
 * going from 0.5 to 1.5, timePercent 0.5 gives 1.0.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class YScaleAnimatorItem extends ViewAnimator.BaseAnimItem {

    private float startScale;
    private float endScale;

    @Override
    public final void a(View view, float timePercent) {
        float scale = startScale + (endScale - startScale) * timePercent;
        view.setScaleY(scale);
    }
}
