/*
 * Wraps a core map emerge animation built around the given position; duration and non-null
 * interpolators are recorded in the base class and forwarded to it.
 */
package com.didi.map.outer.model.animation;

import android.view.animation.Interpolator;

import com.didi.map.core.animation.MapEmergeAnimation;
import com.didi.map.outer.model.LatLng;

public class EmergeAnimation extends Animation {
    private LatLng position = null;

    public EmergeAnimation(LatLng position) {
        if (null == mapAnimation) {
            mapAnimation = new MapEmergeAnimation(position);
        }
        this.position = position;
    }

    @Override
    public final void setDuration(long duration) {
        super.setDuration(duration);
        if (mapAnimation == null) {
            return;
        }
        mapAnimation.setDuration(duration);
    }

    @Override
    public final void setInterpolator(Interpolator interpolator) {
        super.setInterpolator(interpolator);

        // A null interpolator is not forwarded, so the core animation keeps its current one.
        if (mapAnimation != null) {
            if (interpolator != null) {
                mapAnimation.setInterpolator(interpolator);
            }
        }
    }
}
