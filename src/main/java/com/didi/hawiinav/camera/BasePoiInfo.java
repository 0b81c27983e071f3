/*
 * Abstract field bag holding a title, start and end Poi and a point count.
 */
package com.didi.hawiinav.camera;

import com.didi.hawiinav.route.data.Poi;

public abstract class BasePoiInfo {
    public String title;
    public Poi startPoi;
    public Poi endPoi;
    public int pointCount;
}
