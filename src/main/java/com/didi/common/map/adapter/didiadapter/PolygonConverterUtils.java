/*
 * Converts between the common-map LatLng and the outer-map LatLng, so that PolygonUtils can clip
 * polygons and generate circle outlines. Each method copies its input into outer-map points, calls
 * PolygonUtils, and copies the result back into common-map points. The returned list is always new
 * and never null.
 */
package com.didi.common.map.adapter.didiadapter;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.map.common.utils.PolygonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域计算工具
 */
public class PolygonConverterUtils {

    /**
     * Returns the polygons produced by clipping the source against the clip shape; operateType
     * goes to PolygonUtils.clip as given.
     */
    public static List<List<LatLng>> clip(@NonNull List<LatLng> pointSource,
                                          @NonNull List<LatLng> pointClip, int operateType) {
        ArrayList<com.didi.map.outer.model.LatLng> sourcePolygon = new ArrayList<>();
        ArrayList<com.didi.map.outer.model.LatLng> clipPolygon = new ArrayList<>();
        // A null list is treated as an empty polygon despite the @NonNull annotation.
        if (null != pointSource) {
            for (LatLng latLng : pointSource) {
                sourcePolygon.add(new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude));
            }
        }
        if (null != pointClip) {
            for (LatLng latLng : pointClip) {
                clipPolygon.add(new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude));
            }
        }
        List<List<LatLng>> resultList = new ArrayList<>();
        final List<List<com.didi.map.outer.model.LatLng>> resultMapList = PolygonUtils.clip(sourcePolygon, clipPolygon, operateType);

        // A null result from PolygonUtils gives an empty list.
        if (null != resultMapList) {
            for (List<com.didi.map.outer.model.LatLng> lst : resultMapList) {
                List<LatLng> itemLst = new ArrayList<>();
                // A null inner polygon becomes an empty list, so the result keeps one entry per
                // returned polygon.
                if (null != lst) {
                    for (com.didi.map.outer.model.LatLng latLng : lst) {
                        itemLst.add(new LatLng(latLng.latitude, latLng.longitude));
                    }
                }
                resultList.add(itemLst);
            }
        }
        return resultList;
    }

    public static List<LatLng> generateCirclePoints(LatLng center, float radius) {
        // With no center there is nothing to generate, so an empty list is returned.
        if (null == center) {
            return new ArrayList<>();
        }
        // The radius is passed through unchanged, and its unit is whatever PolygonUtils expects.
        List<com.didi.map.outer.model.LatLng> resultList = PolygonUtils.generateCirclePoints(
                new com.didi.map.outer.model.LatLng(center.latitude, center.longitude), radius);
        List<LatLng> resultLst = new ArrayList<>();
        // A null result from PolygonUtils gives an empty list.
        if (null != resultList) {
            for (com.didi.map.outer.model.LatLng latLng : resultList) {
                resultLst.add(new LatLng(latLng.latitude, latLng.longitude));
            }
        }
        return resultLst;
    }
}
