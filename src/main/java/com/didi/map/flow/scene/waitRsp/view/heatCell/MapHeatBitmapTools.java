package com.didi.map.flow.scene.waitRsp.view.heatCell;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * Drawing helpers of the queue heat cells.
 */
public class MapHeatBitmapTools {

    /**
     * The heat cells drawn into one bitmap, with the points that bound it on the map; the best view
     * spans these points.
     */
    public static class BitmapWithBounds {
        public List<LatLng> mListLatLng;
    }
}
