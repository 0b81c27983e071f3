/*
 * Presents the locator as a map element: getBounds returns the control's visible bounds and
 * getInnerRect its total bounds. Because it is an IMapElement, it can go into element lists such
 * as the one newElementsBounds takes.
 */
package com.didi.map.outer.model;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.LocatorControl;

public final class Locator implements IMapElement {
    @NonNull
    private final LocatorControl control;

    public Locator(@NonNull LocatorControl control) {
        this.control = control;
    }

    @Override
    public final Rect getBounds() {
        return this.control.getVisibleBounds();
    }

    public final Rect getInnerRect() {
        return this.control.getTotalBounds();
    }
}
