/*
 * Sets translationY linearly from startY to startY plus deltaY; with startY 10, deltaY 30 and
 * timePercent 0.5 it gives 25.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class WalkNavTipYMoveAnimatorItem extends ViewAnimator.BaseAnimItem {

    private float deltaY;
    private float startY;

    @Override
    public final void a(View view, float timePercent) {
        float y = this.startY + timePercent * this.deltaY;
        view.setTranslationY(y);
    }


}
