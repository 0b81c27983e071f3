/*
 * Backs LocatorControl: creates a Locator for it and reports the visible and total bounds.
 */
package com.didi.map.alpha.maps.internal;

import android.graphics.Rect;

import com.didi.map.outer.model.Locator;

public interface ILocatorDelegate {
    Locator createLocator(LocatorControl locatorControl);

    Rect getVisibleBounds();

    Rect getTotalBounds();
}
