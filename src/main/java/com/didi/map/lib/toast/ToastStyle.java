/*
 * Holds a toast's layout resource, gravity and x/y offsets, readable and writable through the
 * public fields or through the getters and setters.
 */
package com.didi.map.lib.toast;

import androidx.annotation.LayoutRes;

public class ToastStyle {
    @LayoutRes
    public int layout;
    public int gravity;
    public int xOffset;
    public int yOffset;

    /**
     * Stores all four values as given, with no range check, so a layout of 0 or any offset is kept
     * unchanged.
     */
    public ToastStyle(int layout, int gravity, int xOffset, int yOffset) {
        this.layout = layout;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public int getGravity() {
        return gravity;
    }

    public int getLayout() {
        return layout;
    }

    public int getxOffset() {
        return xOffset;
    }

    public int getyOffset() {
        return yOffset;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setxOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setyOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
