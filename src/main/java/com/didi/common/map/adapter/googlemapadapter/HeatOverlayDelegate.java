/*
 * Pairs a Google TileOverlay with a HeatmapTileProvider behind the IHeatOverlayDelegate interface;
 * the constructor stores both references as given, with no null checks.
 */
package com.didi.common.map.adapter.googlemapadapter;

import com.didi.common.map.internal.IHeatOverlayDelegate;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

public class HeatOverlayDelegate implements IHeatOverlayDelegate {

    private TileOverlay tileOverlay;
    private HeatmapTileProvider heatmapTileProvider;

    public HeatOverlayDelegate(TileOverlay tileOverlay, HeatmapTileProvider heatmapTileProvider) {
        this.tileOverlay = tileOverlay;
        this.heatmapTileProvider = heatmapTileProvider;
    }
}
