package com.sdk.poibase.model.city;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** One group of the city list (an initial letter, or the hot cities) and its cities. */
public class RpcCityGroup implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("cities")
    public ArrayList<RpcCity> cities;

    /** The group's title as shown; the context is kept for localised titles. */
    public String getName(Context context) {
        return name != null ? name : "";
    }

    /**
     * A copy of the group for the given screen width and list style; the cities are the same
     * objects, in the same order.
     */
    public RpcCityGroup getCityGroup(Context context, int widthDp, boolean isSinglePlain, boolean isAirPort) {
        RpcCityGroup copy = new RpcCityGroup();
        copy.name = name;
        copy.cities = cities != null ? new ArrayList<>(cities) : null;
        return copy;
    }

    @Override
    public String toString() {
        return "{name=" + name + ", cities=" + (cities == null ? 0 : cities.size()) + "}";
    }
}
