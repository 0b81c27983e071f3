/*
 * Mutable pair of integer pixel coordinates, x and y.
 */
package com.didi.map.poiconfirm.model;

public class PoiConfirmPrickModel {
    public int pixelX;
    public int pixelY;
}
