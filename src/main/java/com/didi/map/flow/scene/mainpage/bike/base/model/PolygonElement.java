/*
 * Pairs a polygon id, used to look up the drawn polygon, with the options applied to it.
 */
package com.didi.map.flow.scene.mainpage.bike.base.model;

import com.didi.common.map.model.PolygonOptions;

public class PolygonElement {

    public String polygonId;
    public PolygonOptions options;

}
