/*
 * Thin wrapper that forwards to the non-null ILocatorDelegate given at construction. Bounds
 * queries pass straight through, and getLocator hands this control to the delegate's createLocator
 * on every call.
 */
package com.didi.map.alpha.maps.internal;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.didi.map.outer.model.Locator;

public final class LocatorControl {
    @NonNull
    private final ILocatorDelegate delegate;

    public LocatorControl(@NonNull ILocatorDelegate iLocatorDelegate) {
        this.delegate = iLocatorDelegate;
    }

    /**
     * Each call goes to createLocator again; this control keeps no Locator of its own.
     */
    public final Locator getLocator() {
        return this.delegate.createLocator(this);
    }

    public final Rect getVisibleBounds() {
        return this.delegate.getVisibleBounds();
    }

    public final Rect getTotalBounds() {
        return this.delegate.getTotalBounds();
    }
}
