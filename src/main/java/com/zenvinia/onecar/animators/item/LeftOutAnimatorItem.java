/*
 * Moves a view left by timePercent times its width plus distance, ending a full width plus
 * distance left of its start.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class LeftOutAnimatorItem extends ViewAnimator.BaseAnimItem {

    private float distance = 0;

    @Override
    public final void a(View view, float timePercent) {
        float x = -timePercent * (distance + view.getWidth());
        view.setTranslationX(x);
    }
}
