/*
 * Scales the view horizontally in a straight line from startScale to endScale; going from 1 to 2,
 * timePercent 0.25 gives 1.25.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class XScaleAnimatorItem extends ViewAnimator.BaseAnimItem {

    private float startScale;
    private float endScale;

    @Override
    public final void a(View view, float timePercent) {
        float scale = startScale + (endScale - startScale) * timePercent;
        view.setScaleX(scale);
    }
}
