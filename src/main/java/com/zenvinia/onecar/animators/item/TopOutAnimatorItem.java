/*
 * Moves a view up by timePercent times its height plus distance, ending a full height plus
 * distance above its start.
 */
package com.zenvinia.onecar.animators.item;

import android.view.View;

import com.zenvinia.onecar.animators.ViewAnimator;

public class TopOutAnimatorItem extends ViewAnimator.BaseAnimItem {

    private float distance = 0;

    @Override
    public final void a(View view, float timePercent) {
        float y = -timePercent * (distance + view.getHeight());
        view.setTranslationY(y);
    }


}
