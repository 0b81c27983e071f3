/*
 * A place with id, name, address and an optional GeoPoint, extending SearchResult.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawaii.utils.ObjectUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.service.SearchResult;

/**
 * 点
*/
public class Poi extends SearchResult {
    // poiId
    public String uid = "";
    // 展示名字
    public String name = "";
    // 地址
    public String address = "";
    // 经纬度
    public GeoPoint point;

    public Poi() {
    }

    /**
     * Copies name, address, index and a new GeoPoint; uid keeps its default empty string.
     */
    public Poi(Poi poi) {
        this.name = poi.name;
        this.address = poi.address;
        if (poi.point != null) {
            this.point  = new GeoPoint(poi.point);
        }
        index = poi.index;
    }

    /**
     * Copies uid, name, address and a new GeoPoint, so the copy never shares its point object;
     * index is not copied.
     */
    public final Poi copy(){
        Poi poi = new Poi();
        poi.uid = this.uid;
        poi.name = this.name;
        poi.address = this.address;
        if (this.point != null) {
            poi.point = new GeoPoint(this.point);
        }
        return poi;
    }

    /**
     * Two POIs match when name, address and point are equal by ObjectUtil.isEqual; uid and index
     * are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Poi) {
            Poi poi = (Poi)obj;
            if (!ObjectUtil.isEqual(poi.name, name)) {
                return false;
            }
            if (!ObjectUtil.isEqual(poi.address, address)) {
                return false;
            }
            if (!ObjectUtil.isEqual(poi.point, point)) {
                return false;
            }
            return true;
        }
        return false;
    }
}
