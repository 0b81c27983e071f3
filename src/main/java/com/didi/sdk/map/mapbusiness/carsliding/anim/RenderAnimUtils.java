package com.didi.sdk.map.mapbusiness.carsliding.anim;

import com.didi.common.map.model.LatLng;

/**
 * Provide methods for sliding animation.
 */
public class RenderAnimUtils {

    /**
     * Treats lat/lng as a flat plane and turns the math angle into a compass-style bearing: north
     * 0, east 90, clockwise, range (-90, 270]. Example: end one degree north of start gives
     * atan2(1,0)=90, so the bearing is 0.
     */
    public static float calculateBearing(LatLng start, LatLng end) {
        // A null start yields bearing 0.
        if (start == null) {
            return 0f;
        }
        float bearing = (float) (90.0 - Math.atan2(end.latitude - start.latitude, end.longitude - start.longitude)
                / Math.PI * 180.0);
        return bearing;
    }

    /**
     * Shifts angle by a full turn when it lies more than 180 degrees below lastAngle.
     */
    public static float unwrapAngle(float lastAngle, float angle) {
        // Example: lastAngle 350, angle 10 gives 370, so rotation goes 20 degrees forward, not 340
        // back.
        if (lastAngle - angle > 180.0f) {
            angle = angle + 360.0f;
        }
        return angle;
    }

    /**
     * Returns newAngle - lastAngle folded into the range [-180, 180].
     */
    public static float normalizeAngleDelta(float newAngle, float lastAngle) {
        float delta = newAngle - lastAngle;
        // Example: newAngle 10, lastAngle 350 gives -340, which folds to 20.
        if (delta < -180.0f) {
            delta = delta + 360.0f;
        }
        if (delta > 180.0f) {
            delta = delta - 360.0f;
        }
        return delta;
    }
}
