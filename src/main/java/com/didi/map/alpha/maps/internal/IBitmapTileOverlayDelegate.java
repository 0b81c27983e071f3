/*
 * Defines the single call BitmapTileOverlayControl forwards; it receives the options and the
 * calling control.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.BitmapTileOverlay;
import com.didi.map.outer.model.BitmapTileOverlayOption;

public interface IBitmapTileOverlayDelegate {
    BitmapTileOverlay addBitmapTileOverlay(BitmapTileOverlayOption option, BitmapTileOverlayControl control);
}
