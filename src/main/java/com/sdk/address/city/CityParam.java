/*
 * Serializable set of options for the city picker. CityActivity reads it from the intent extra
 * named by EXTRA_CITY_PARAM and copies its fields into the CityFragment it builds.
 */
package com.sdk.address.city;

import com.sdk.poibase.AddressManagerCallback;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;
import java.util.ArrayList;

public class CityParam implements Serializable {
    public final static String EXTRA_CITY_PARAM = "ExtraCityParam";
    /**
     * -1 is the default when the caller sets no product; CityActivity passes it to the fragment
     * unchanged.
     */
    public   int productId = -1;
    public   boolean isShowAllCity = false;
    public boolean isGatherCity = false;
    public RpcCity currentCity;
    private ArrayList<RpcCity> cities;
    /**
     * CityActivity compares this with 1112 to decide which broadcast action carries the chosen
     * city.
     */
    public int requestCode = -1;
    /**
     * 0 means keep the system font scale. Any other value replaces the activity's resource
     * configuration.
     */
    public float fontScale = 0.0f;
    public int accessKeyId;
    public boolean isDisplayTopCityTab = true;//是否显示国内国际tab
    public boolean isShowCityIndexControlView = true;

    public AddressManagerCallback managerCallback;

    public void setCities(ArrayList<RpcCity> cities) {
        this.cities = cities;
    }

    public ArrayList<RpcCity> getCities() {
        return cities;
    }

    @Override
    public String toString() {
        return "CityParam{" +
                "productId=" + productId +
                ", isGatherCity=" + isGatherCity +
                ", isShowAllCity=" + isShowAllCity +
                ", currentCity=" + currentCity +
                ", cities=" + cities +
                ", fontScale=" + fontScale +
                '}';
    }
}
