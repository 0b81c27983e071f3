package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.internal.IHeatOverlayDelegate;
import com.didi.map.outer.model.HeatOverlay;

/**
 * Only holds the DidiMap HeatOverlay; it declares no methods of its own.
 */
public class HeatOverlayDelegate implements IHeatOverlayDelegate {

    private HeatOverlay overlay;

    public HeatOverlayDelegate(HeatOverlay overlay) {
        this.overlay = overlay;
    }

}
