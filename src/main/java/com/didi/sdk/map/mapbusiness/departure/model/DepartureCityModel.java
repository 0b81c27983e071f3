/*
 * Holds a city's name and numeric id as a fixed pair, set once in the constructor and never
 * changed after that.
 */
package com.didi.sdk.map.mapbusiness.departure.model;

public class DepartureCityModel {

    private final String cityName;

    private final int cityId;

    public DepartureCityModel(String cityName, int cityId) {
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
