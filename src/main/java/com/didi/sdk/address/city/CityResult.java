package com.didi.sdk.address.city;

import com.didi.sdk.address.city.entity.City;

import java.io.Serializable;

/** What CityActivity hands back under "ExtraCityResult": the chosen city. */
public class CityResult implements Serializable {
    public City city;

    @Override
    public String toString() {
        return "CityResult{city=" + city + '}';
    }
}
