/*
 * Plain holder of a search id, city id and poi id.
 */
package com.didi.map.element.card.station.model;

public class MapStationTrackEntity {

    public String searchId;
    public int cityId;
    public String poiId;
}
