package com.didi.common.map.internal;

/** Settings shared by all map element options: draw order, visibility, clickability. */
public class IMapElementOptions {
    private int zIndexValue = 0;
    private boolean visibleValue = true;
    private boolean clickableValue = true;

    public IMapElementOptions zIndex(int zIndex) {
        this.zIndexValue = zIndex;
        return this;
    }

    public int getZIndex() {
        return zIndexValue;
    }

    public IMapElementOptions visible(boolean visible) {
        this.visibleValue = visible;
        return this;
    }

    public boolean isVisible() {
        return visibleValue;
    }

    public IMapElementOptions clickable(boolean clickable) {
        this.clickableValue = clickable;
        return this;
    }

    public boolean isClickable() {
        return clickableValue;
    }
}
