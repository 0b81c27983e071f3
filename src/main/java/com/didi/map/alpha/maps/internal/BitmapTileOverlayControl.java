/*
 * Forwards bitmap tile overlay creation to the IBitmapTileOverlayDelegate given at construction,
 * passing this control along with the options; the delegate is final and marked non-null.
 */
package com.didi.map.alpha.maps.internal;

import androidx.annotation.NonNull;

import com.didi.map.outer.model.BitmapTileOverlay;
import com.didi.map.outer.model.BitmapTileOverlayOption;

public class BitmapTileOverlayControl {
    private final IBitmapTileOverlayDelegate delegate;

    public BitmapTileOverlayControl(@NonNull IBitmapTileOverlayDelegate iBitmapTileOverlayDelegate) {
        delegate = iBitmapTileOverlayDelegate;
    }

    public final BitmapTileOverlay addBitmapTileOverlay(BitmapTileOverlayOption option) {
        return this.delegate.addBitmapTileOverlay(option, this);
    }
}
