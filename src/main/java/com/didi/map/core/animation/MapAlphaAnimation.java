package com.didi.map.core.animation;

/** Engine alpha animation from one alpha to another. */
public class MapAlphaAnimation extends MapAnimation {
    private final float fromAlpha;
    private final float toAlpha;

    public MapAlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    public float getFromAlpha() {
        return fromAlpha;
    }

    public float getToAlpha() {
        return toAlpha;
    }

    @Override
    protected void applyEnd(SetAnimatePropertyListener listener) {
        listener.setAlpha(toAlpha);
    }
}
