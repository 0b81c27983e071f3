package com.didi.common.map.model;

/** How a collision marker animates: time scale, duration in ms, and how often it repeats. */
public class AnimationSetting {
    public final int timeScale;
    public final long duration;
    public final int frequency;

    public AnimationSetting(int timeScale, long duration, int frequency) {
        this.timeScale = timeScale;
        this.duration = duration;
        this.frequency = frequency;
    }
}
