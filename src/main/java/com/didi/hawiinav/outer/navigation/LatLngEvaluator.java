/*
 * Interpolates a LatLng linearly between two points for Android property animation. For example,
 * fraction 0.5 from latitude 10 to 20 gives 15.
 */
package com.didi.hawiinav.outer.navigation;

import android.animation.TypeEvaluator;

import com.didi.map.outer.model.LatLng;

public class LatLngEvaluator implements TypeEvaluator<LatLng> {
    public LatLng result;

    @Override
    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
        double newLng = startValue.longitude + (endValue.longitude - startValue.longitude) * fraction;
        double newLat = startValue.latitude + (endValue.latitude -  startValue.latitude) * fraction;
        // One instance is reused and mutated, so callers that keep an earlier result see it
        // overwritten.
        if (result == null) {
            result = new LatLng(newLat, newLng);
        } else {
            result.latitude = newLat;
            result.longitude = newLng;
        }
        return result;
    }
}
