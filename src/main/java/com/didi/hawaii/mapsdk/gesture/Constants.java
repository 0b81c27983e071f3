package com.didi.hawaii.mapsdk.gesture;

/**
 * Thresholds of the map gesture detectors. Angles are in degrees, spans and distances in pixels.
 */
public class Constants {

    /** Rotation a two-finger gesture must reach before rotating starts. */
    public static final float DEFAULT_ROTATE_ANGLE_THRESHOLD = 15.3f;

    /** Added to the rotate threshold while the map is being moved. */
    public static final float ROTATION_THRESHOLD_INCREASE_WHEN_MULTI_MOVE = 10f;

    /** Span change a two-finger gesture must reach before scaling starts. */
    public static final float DEFAULT_SCALE_SPAN_START = Utils.dpToPx(1f);

    /** Span change needed before scaling starts while the map is being moved. */
    public static final float MINI_SAPN_SCALE_WHEN_MULTI_MOVE = Utils.dpToPx(20f);

    /** Vertical travel of both fingers before a shove starts. */
    public static final float DEFAULT_SHOVE_PIXEL_THRESHOLD = Utils.dpToPx(15f);

    /** Largest tilt of the line between two fingers that still counts as a shove. */
    public static final float DEFAULT_SHOVE_MAX_ANGLE = 20f;

    /** Finger travel during which a multi-finger touch is still a tap. */
    public static final float DEFAULT_MULTI_TAP_MOVEMENT_THRESHOLD = Utils.dpToPx(15f);

    /** Longest multi-finger touch that is still a tap, in milliseconds. */
    public static final long DEFAULT_MULTI_TAP_TIME_THRESHOLD = 150L;

    /** Vertical drag after a double tap that doubles the scale (one-finger scale). */
    public static final float QUICK_SCALE_DOUBLE_SPAN = Utils.dpToPx(100f);
}
