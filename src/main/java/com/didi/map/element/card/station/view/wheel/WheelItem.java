/*
 * Holds one wheel entry: a fixed size, value and maxValue, plus a mutable position, offset, text
 * and paint.
 */
package com.didi.map.element.card.station.view.wheel;

import android.graphics.Paint;

public class WheelItem {
    public final float itemSize;
    public final int value;
    public final int maxValue;
    public float position;
    public float offset;
    public String text;
    public Paint textPaint;
    public float textSize;

    /**
     * itemSize arrives as an int and is widened to float.
     */
    public WheelItem(int itemSize, int value, int maxValue) {
        this.itemSize = itemSize;
        this.value = value;
        this.maxValue = maxValue;
    }
}
