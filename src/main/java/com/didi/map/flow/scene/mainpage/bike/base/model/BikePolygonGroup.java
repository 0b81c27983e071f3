/*
 * Holds the polygon elements that the e-bike scene restyles together under one group key.
 */
package com.didi.map.flow.scene.mainpage.bike.base.model;

import java.util.List;

public class BikePolygonGroup {

    public List<PolygonElement> elements;

}
