/*
 * Holds the city-list response: an error number, the list version and the groups of cities, and is
 * readable through both Gson and Java serialization. Both getCities methods flatten the groups
 * into one list in group order. The four-argument form first asks each group for a filtered copy
 * for the given product and flags, then flattens those copies.
 */
package com.didi.sdk.address.city.net.entity;

import android.content.Context;

import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.address.city.entity.CityGroup;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市
 */
public class RpcCities implements Serializable {

    public int errno;
    /**
     * Sent back as "getcity_version" on the next request.
     */
    public int version;
    public ArrayList<CityGroup> groups;

    public ArrayList<City> getCities(Context context, int productId,
                                     boolean isGatherCity, boolean isShowNearby) {
        if (CollectionUtil.isEmpty(groups)) {
            return null;
        }
        // The filtered groups go into a fresh holder so the flattening below runs on them rather
        // than on this object's groups.
        RpcCities cities = new RpcCities();
        cities.groups = new ArrayList<>();
        for (CityGroup cityGroup : groups) {
            if (cityGroup != null) {
                cities.groups.add(cityGroup.getCityGroup(context, productId, isGatherCity, isShowNearby));
            }
        }
        return cities.getCities(context);
    }

    /**
     * Skips null groups, empty groups and null cities. Returns null when there are no groups, but
     * an empty list when every group is empty.
     */
    public ArrayList<City> getCities(Context context) {
        if (CollectionUtil.isEmpty(groups)) {
            return null;
        }
        ArrayList<City> cityList = new ArrayList<>();
        for (CityGroup cityGroup : groups) {
            if ((cityGroup != null) && (!CollectionUtil.isEmpty(cityGroup.cities))) {
                for (City city : cityGroup.cities) {
                    if (city != null) {
                        // Mutates each City in place: its group becomes the group's display name,
                        // which CityAdapter uses for headers and sections.
                        city.group = cityGroup.getName(context);
                        city.splitTags();
                        cityList.add(city);
                    }
                }
            }
        }
        return cityList;
    }
}
