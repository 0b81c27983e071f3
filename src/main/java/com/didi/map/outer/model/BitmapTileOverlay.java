/*
 * Handle tying a bitmap tile overlay's id and options to the control that owns it; it exposes no
 * operations of its own.
 */
package com.didi.map.outer.model;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.BitmapTileOverlayControl;

public class BitmapTileOverlay {
    private final BitmapTileOverlayControl control;
    private BitmapTileOverlayOption option;
    private String overlayId;

    public BitmapTileOverlay(@NonNull BitmapTileOverlayControl control, String id, BitmapTileOverlayOption option) {
        this.control = control;
        this.overlayId = id;
        this.option = option;
    }
}
