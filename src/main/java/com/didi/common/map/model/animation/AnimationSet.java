/*
 * Groups several animations into one set animation, kept in insertion order in a list, with a flag
 * for whether the children share the set's interpolator.
 */
package com.didi.common.map.model.animation;

import java.util.ArrayList;

public class AnimationSet extends Animation{

    private ArrayList<Animation> animations = new ArrayList<Animation>();

    private boolean shareInterpolator = true;

    public AnimationSet(boolean shareInterpolator) {
        this.animationType = AnimationType.SET;
        this.shareInterpolator = shareInterpolator;
    }

    /**
     * Appends while holding the set's own lock and always returns true; as with any ArrayList,
     * duplicates and null are accepted.
     */
    public final boolean addAnimation(Animation animaition) {
        synchronized (this) {
            this.animations.add(animaition);
        }
        return true;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public final ArrayList<Animation> getAnimations() {
        return animations;
    }

    public final boolean getShareInterpolator() {
        return shareInterpolator;
    }
}
