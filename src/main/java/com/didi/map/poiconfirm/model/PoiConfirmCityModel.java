/*
 * Immutable pair of a city name and a numeric city id, both set once in the constructor.
 */
package com.didi.map.poiconfirm.model;

public class PoiConfirmCityModel {
    private String cityName;
    private int cityId;

    public PoiConfirmCityModel(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    public final String getCityName() {
        return cityName;
    }

    public final int getCityId() {
        return cityId;
    }
}
