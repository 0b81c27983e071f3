/*
 * Gson-mapped city list response carrying a version and city groups. The four-argument getCities
 * rebuilds each non-null group through getCityGroup into a fresh RpcCities, then flattens that
 * copy with the one-argument getCities, which tags every city with its group's name and splits its
 * tags.
 */
package com.sdk.poibase.model.city;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

import java.util.ArrayList;

/**
 * Description: 该类定义了城市信息的返回结构。
 */
public class RpcCities extends HttpResultBase {

    @SerializedName("version")
    public int version;

    @SerializedName("groups")
    public ArrayList<RpcCityGroup> groups;

    @Override
    public String toString() {
        return "{errno=" + errno + ", version=" + version + ", groups=" + groups + "}";
    }

    /**
     * Returns null when there are no groups; the receiver's own groups list is left as it was
     * because the rebuilt groups go into a separate container.
     */
    public ArrayList<RpcCity> getCities(Context context, int widthDp, boolean isSinglePlain, boolean isAirPort) {
        if (groups == null || groups.isEmpty()) {
            return null;
        }

        RpcCities rpcCities = new RpcCities();
        rpcCities.groups = new ArrayList<>();

        for (RpcCityGroup cityGroup : groups) {
            if (cityGroup == null) {
                continue;
            }

            rpcCities.groups.add(cityGroup.getCityGroup(context, widthDp, isSinglePlain, isAirPort));
        }
        
        return rpcCities.getCities(context);
    }

    public ArrayList<RpcCity> getCities(Context ctx) {
        if (groups == null || groups.isEmpty() || ctx == null) {
            return null;
        }

        ArrayList<RpcCity> Cities = new ArrayList<>();

        for (RpcCityGroup cityGroup : groups) {
            // Null or empty groups are skipped, so groups [A with 2 cities, B empty] yield A's 2
            // cities; an empty list, not null, comes back when no group has any city.
            if (cityGroup == null || cityGroup.cities == null || cityGroup.cities.isEmpty()) {
                continue;
            }

            for (RpcCity city : cityGroup.cities) {
                if (city == null) {
                    continue;
                }

                // Each city is changed in place, so its group is overwritten on every call.
                city.group = cityGroup.getName(ctx);
                city.splitTags();
                Cities.add(city);
            }
        }
        return Cities;
    }
}
