/*
 * Listens for ValueAnimator updates and reads each update's animated value as an Integer.
 */
package com.zenvinia.onecar.lorretro.widgets;

import android.animation.ValueAnimator;

class ScrollingImageView$2 implements ValueAnimator.AnimatorUpdateListener {
    ScrollingImageView$2() {
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ((Integer) animation.getAnimatedValue()).intValue();
        throw null;
    }
}
