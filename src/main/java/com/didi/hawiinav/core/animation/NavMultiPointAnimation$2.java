/*
 * Animation listener whose start and finish callbacks both do nothing.
 */
package com.didi.hawiinav.core.animation;

import com.didi.map.outer.model.animation.Animation;

class NavMultiPointAnimation$2 implements Animation.AnimationListener {
    @Override
    public final void onAnimationStart2() {
    }

    @Override
    public final void onAnimationFinish2() {
    }
}
