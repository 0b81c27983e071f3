/*
 * Animation listener that ignores the start callback and only records, in ended, that a finish
 * callback arrived.
 */
package com.didi.hawiinav.core.animation;

import com.didi.map.outer.model.animation.Animation;

class NavMultiPointAnimation$3 implements Animation.AnimationListener {
    public boolean ended = false;

    @Override
    public final void onAnimationStart2() {
    }

    @Override
    public final void onAnimationFinish2() {
        if (!this.ended) {
            this.ended = true;
        }
    }
}
