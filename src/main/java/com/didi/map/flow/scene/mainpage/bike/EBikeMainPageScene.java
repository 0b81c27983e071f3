/*
 * Restyles the drawn polygons of the currently selected polygon group, using the zoomedIn flag set
 * by the zoom listener to choose each polygon's stroke width.
 */
package com.didi.map.flow.scene.mainpage.bike;

import com.didi.common.map.model.Polygon;
import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeMainPageScene;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikePolygonGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.PolygonElement;

/**
 * 单车场景
 *
 */
public class EBikeMainPageScene extends BaseBikeMainPageScene<EBikeSceneParam> implements EBikeSceneController {

    /**
     * Key into polygonGroups; while it is null, zoom changes trigger no refresh.
     */
    protected String polygonGroupKey;

    private int strokeWidth;

    boolean zoomedIn;

    /**
     * A missing group returns without change; each element's options are changed even when no
     * drawn polygon exists under its id.
     */
    final void refreshPolygons() {
        BikePolygonGroup polygonGroup = polygonGroups.get(polygonGroupKey);

        if (polygonGroup == null) return;

        for (PolygonElement element : polygonGroup.elements) {
            Polygon polygon = polygons.get(element.polygonId);
            // stroke is hidden while the map is zoomed in
            element.options.strokeWidth(zoomedIn ? 0 : strokeWidth);

            if (polygon != null) {
                polygon.setPolygonOptions(element.options);
            }
        }
    }

}
