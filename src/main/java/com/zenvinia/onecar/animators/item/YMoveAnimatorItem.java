/*
 * Sets translationY to startY plus timePercent times deltaY, so the view ends at startY plus
 * deltaY; with startY 0 and deltaY -60, timePercent 0.5 gives -30.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class YMoveAnimatorItem extends ViewAnimator.BaseAnimItem {

    private float deltaY;
    private float startY;

    @Override
    public final void a(View view, float timePercent) {
        float y = this.startY + timePercent * this.deltaY;
        view.setTranslationY(y);
    }
}
