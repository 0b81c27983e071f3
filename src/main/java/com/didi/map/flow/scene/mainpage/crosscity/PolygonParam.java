/*
 * Describes one polygon to draw: its vertex list, its fill and stroke colors, and its stroke
 * width, which is cast to float when drawn.
 */
package com.didi.map.flow.scene.mainpage.crosscity;

import androidx.annotation.ColorInt;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class PolygonParam {
    public List<LatLng> points;
    @ColorInt
    public int fillColor;
    @ColorInt
    public int strokeColor;
    public int strokeWidth;
}
