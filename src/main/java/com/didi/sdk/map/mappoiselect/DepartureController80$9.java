/*
 * Animates a map's padding: each animator frame moves top and bottom from start toward end by the
 * animated value, while left and right take the end values at once.
 */
package com.didi.sdk.map.mappoiselect;

import android.animation.ValueAnimator;

import com.didi.common.map.Map;
import com.didi.common.map.model.Padding;

class DepartureController80$9 implements ValueAnimator.AnimatorUpdateListener {
    public final Padding val$endPadding;
    public final Map val$map;
    public final Padding val$startPadding;

    public DepartureController80$9(Padding padding, Padding padding2, Map map) {
        this.val$startPadding = padding;
        this.val$endPadding = padding2;
        this.val$map = map;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The value is divided by 10000. For example, start top 100, end top 300 and value 5000
        // give 100 + 200*5000/10000 = 200. The int cast truncates.
        this.val$map.setPadding(this.val$endPadding.left, this.val$startPadding.top + ((int) ((((float) (this.val$endPadding.top - this.val$startPadding.top)) * floatValue) / 10000.0f)), this.val$endPadding.right, this.val$startPadding.bottom + ((int) ((((float) (this.val$endPadding.bottom - this.val$startPadding.bottom)) * floatValue) / 10000.0f)));
    }
}
