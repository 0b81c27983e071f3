package com.didi.map.core.animation;

import java.util.ArrayList;
import java.util.List;

/** Engine animation group; with shareInterpolator the set's interpolator applies to all. */
public class MapAnimationSet extends MapAnimation {
    private final boolean shareInterpolator;
    private final List<MapAnimation> animations = new ArrayList<>();

    public MapAnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public boolean addAnimation(MapAnimation animation) {
        if (animation == null) {
            return false;
        }
        return animations.add(animation);
    }

    public List<MapAnimation> getAnimations() {
        return animations;
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        for (MapAnimation animation : animations) {
            animation.setDuration(duration);
        }
    }

    @Override
    public void setInterpolator(android.view.animation.Interpolator interpolator) {
        super.setInterpolator(interpolator);
        if (shareInterpolator) {
            for (MapAnimation animation : animations) {
                animation.setInterpolator(interpolator);
            }
        }
    }

    @Override
    protected void applyEnd(SetAnimatePropertyListener listener) {
        for (MapAnimation animation : animations) {
            animation.applyEnd(listener);
        }
    }
}
