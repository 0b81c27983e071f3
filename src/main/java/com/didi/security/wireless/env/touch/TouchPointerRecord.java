package com.didi.security.wireless.env.touch;

import java.util.Locale;

/**
 * One pointer of a MotionEvent: id, tool type, position, pressure and contact sizes.
 */
final class TouchPointerRecord {
    public final int pointerId;
    public final int toolType;
    public final float x;
    public final float y;
    public final float pressure;
    public final float touchMajor;
    public final float size;
    public final float touchMinor;

    TouchPointerRecord(int pointerId, int toolType, float x, float y, float pressure,
                       float touchMajor, float size, float touchMinor) {
        this.pointerId = pointerId;
        this.toolType = toolType;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.touchMajor = touchMajor;
        this.size = size;
        this.touchMinor = touchMinor;
    }

    /**
     * Two decimals with a dot, whatever the device locale, e.g. 12.5f gives "12.50".
     */
    static String formatFloat(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
