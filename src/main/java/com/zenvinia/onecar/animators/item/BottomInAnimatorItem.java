/*
 * Moves a view vertically from an offset of distance to 0 as timePercent goes from 0 to 1, and
 * requests layout once the offset is exactly 0.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class BottomInAnimatorItem extends ViewAnimator.BaseAnimItem {

    private float distance = 0;

    @Override
    public final void a(View view, float timePercent) {
        float y = (1 - timePercent) * distance;
        view.setTranslationY(y);
        if (y == 0) {
            view.requestLayout();
        }
    }
}
