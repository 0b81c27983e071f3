/*
 * Serializable holder of one selected RpcCity, with the string key EXTRA_CITY_RESULE and a
 * toString that prints only that city.
 */
package com.zenvinia.sdk.citylist.model;

import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

public class CityResult implements Serializable
{
    public static final String EXTRA_CITY_RESULE     = "ExtraCityResult";

    public              RpcCity city;

    @Override
    public String toString() {
        return "CityResult{" +
                "city=" + city +
                '}';
    }
}
