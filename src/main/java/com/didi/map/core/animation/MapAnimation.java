package com.didi.map.core.animation;

import android.view.animation.Interpolator;

public class MapAnimation {
    public void setDuration(long p0) { }
    public void setInterpolator(Interpolator p0) { }
}
