/*
 * Serializable holder for city-list options: a product id, show-all and gather-page flags, the
 * current city and a deprecated city list, all printed by toString.
 */
package com.didi.sdk.address.city;

import com.didi.sdk.address.city.entity.City;

import java.io.Serializable;
import java.util.ArrayList;

public class CityParam implements Serializable {
    public static final String EXTRA_CITY_PARAM = "ExtraCityParam";

    /**
     * Starts at -1 until a caller assigns a product id.
     */
    public int productId = -1;
    /**
     * 是否外部显示全部城市列表. 默认: false.
     */
    public boolean isShowAllCity = false;
    public boolean isGatherCity = false;//是否需要集合页
    /**
     * 当前城市.
     */
    public City currentCity;
    /**
     * Reachable only through the getter and setter below, which keep the reference as given, so it
     * stays null unless set.
     */
    @Deprecated
    private ArrayList<City> cities;

    @Deprecated
    public ArrayList<City> getCities() {
        return cities;
    }

    @Deprecated
    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    @Override
    public String toString() {
        return "CityParam{" +
                "productId=" + productId +
                ", isGatherCity=" + isGatherCity +
                ", isShowAllCity=" + isShowAllCity +
                ", currentCity=" + currentCity +
                ", cities=" + cities +
                '}';
    }
}
