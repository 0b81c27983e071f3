/*
 * Interpolates from initValue toward initValue plus changeValue as time runs from zero to
 * duration, either at a constant rate or with a quadratic ease-out that slows near the end.
 */
package com.didi.map.overlay;

public final class Easing {

    public static double linear(long time, float initValue, float changeValue, long duration) {
        return initValue + changeValue * time / duration;
    }

    public static double easeOutQuad(long time, float initValue, float changeValue, long duration) {
        float normalizedTime = time / (float) duration;
        return -changeValue * normalizedTime * (normalizedTime - 2.0F) + initValue;
    }

}
