package com.didi.map.core.animation;

import android.view.animation.Interpolator;

public class MapAnimation {

    /** Told when the engine starts and finishes running an animation. */
    public interface InnerAnimationListener {
        void onAnimationStart();

        void onAnimationFinish();
    }

    public void setDuration(long p0) { }
    public void setInterpolator(Interpolator p0) { }
}
