/*
 * Applies each animated float of the grow phase (1 to 1.2) of updateStateCount's bump animation to
 * both the X and Y scale of a counter label.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

class EvaluateDialogFragmentV2$4 implements ValueAnimator.AnimatorUpdateListener {

    public final TextView view;

    public EvaluateDialogFragmentV2$4(TextView textView) {
        this.view = textView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float currentValue = (Float)animation.getAnimatedValue();
        this.view.setScaleX(currentValue);
        this.view.setScaleY(currentValue);
    }
}
