/*
 * Handle binding a heat overlay's id and options to the HeatOverlayControl that owns it; it
 * defines no operations.
 */
package com.didi.map.outer.model;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.HeatOverlayControl;

public class HeatOverlay {
    private final HeatOverlayControl control;
    private String overlayId;
    private HeatOverlayOptions options;

    public HeatOverlay(@NonNull HeatOverlayControl control, String id, HeatOverlayOptions options) {
        this.control = control;
        this.overlayId = id;
        this.options = options;
    }
}
