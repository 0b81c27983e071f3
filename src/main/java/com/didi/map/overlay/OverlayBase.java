/*
 * Base for overlays that keeps an image index with scale and offset values. setIndex stores the
 * index, resets the three scales to 1 and the x/y offsets to 0, and leaves offsetZ unchanged.
 */
package com.didi.map.overlay;

public class OverlayBase {
    private int index;
    protected float baseScale = 1.0f;
    protected float baseScaleX = 1.0f;
    protected float baseScaleY = 1.0f;
    protected float offsetX = 0.0f;
    protected float offsetY = 0.0f;
    protected float offsetZ = 0.0f;

    public interface OverlayListener {
    }

    public final synchronized void setListener(OverlayListener listener) {
    }

    public void setIndex(int index) {
        this.index = index;
        this.baseScale = 1.0f;
        this.baseScaleX = 1.0f;
        this.baseScaleY = 1.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
    }

    public final int getIndex() {
        return this.index;
    }
}
