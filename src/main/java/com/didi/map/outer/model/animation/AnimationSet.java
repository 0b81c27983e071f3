/*
 * Groups animations. Each added animation goes into a local list, and its wrapped core animation
 * is also attached to the MapAnimationSet that the constructor creates. Duration and a non-null
 * interpolator are recorded in the base class and then forwarded to that core set. The
 * shareInterpolator flag is handed to the core set when it is built.
 */
package com.didi.map.outer.model.animation;

import android.view.animation.Interpolator;

import com.didi.map.core.animation.MapAnimationSet;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {

    /**
     * Holds every animation passed to addAnimation, including nulls and ones that could not be
     * attached to the core set.
     */
    private List<Animation> animations = new ArrayList<Animation>();
    private boolean shareInterpolator = true;

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
        if (null == mapAnimation) {
            mapAnimation = new MapAnimationSet(shareInterpolator);
        }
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

        if (mapAnimation == null) {
            return;
        }
        // Null is kept in the base class only, so the core set keeps its earlier interpolator.
        if (interpolator == null) {
            return;
        }
        mapAnimation.setInterpolator(interpolator);
    }

    /**
     * Adds an animation to this set.
     *
     * @return whether it was also attached to the underlying map animation set
     */
    public final boolean addAnimation(Animation anim) {
        // The add comes before the null check, so this list can hold entries that the core set
        // never received.
        animations.add(anim);
        if (anim == null) {
            return false;
        }
        if (anim.mapAnimation != null) {
            // The cast holds because the constructor always puts a MapAnimationSet into this
            // field.
            if (mapAnimation != null) {
                ((MapAnimationSet) mapAnimation).addAnimation(anim.mapAnimation);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
