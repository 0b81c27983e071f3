/*
 * Wraps an SDK bitmap tile overlay behind the common tile-overlay interface, storing the overlay
 * it is given.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.internal.IBitmapTileOverlayDelegate;
import com.didi.map.outer.model.BitmapTileOverlay;

public class BitmapTileOverlayDelegate implements IBitmapTileOverlayDelegate {

    private BitmapTileOverlay overlay;

    public BitmapTileOverlayDelegate(BitmapTileOverlay overlay) {
        this.overlay= overlay;
    }

}
