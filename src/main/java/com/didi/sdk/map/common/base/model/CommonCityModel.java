/*
 * Mutable holder that pairs a city name with its numeric id, readable through public fields or
 * plain getters and setters.
 */
package com.didi.sdk.map.common.base.model;

public class CommonCityModel {
    public int cityId;
    public String cityName;

    /**
     * Takes the name before the id, the reverse of the field order.
     */
    public CommonCityModel(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
