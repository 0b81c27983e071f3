/*
 * On each animation frame, hands the animator's Float value to the gradient factory as its scale,
 * then re-sets the drawable's current shape so it asks the factory for a new shader. Both fields
 * must be set before the listener is attached.
 */
package com.zenvinia.driver.util;

import android.animation.ValueAnimator;
import android.graphics.drawable.PaintDrawable;

final class ShaderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    ViewUtil.GradientShaderFactory factory;
    PaintDrawable drawable;

    ShaderAnimatorListener() {
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.factory.setScale(floatValue);
        this.drawable.setShape(this.drawable.getShape());
    }
}
