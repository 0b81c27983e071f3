package com.didi.sdk.address.city.entity;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the address SDK's group of the city list: a header name and its cities, each with
 * the products it serves ("productids"); getCityGroup keeps the cities a product may list.
 */
public class CityGroup implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("cities")
    public ArrayList<City> cities;
    /** Per city (same order): the product ids served there; missing means every product. */
    @SerializedName("productids")
    public ArrayList<ArrayList<Integer>> productIds;

    public String getName(Context context) {
        return name == null ? "" : name;
    }

    /**
     * This group with only the cities of productId (all when the server gave no product lists).
     * The gather and nearby flags are kept by the caller; the group is not changed.
     */
    public CityGroup getCityGroup(Context context, int productId, boolean isGatherCity, boolean isShowNearby) {
        CityGroup copy = new CityGroup();
        copy.name = name;
        copy.cities = new ArrayList<>();
        if (cities == null) return copy;
        for (int i = 0; i < cities.size(); i++) {
            ArrayList<Integer> products = productIds != null && i < productIds.size() ? productIds.get(i) : null;
            if (products == null || products.isEmpty() || products.contains(productId)) {
                copy.cities.add(cities.get(i));
            }
        }
        return copy;
    }
}
