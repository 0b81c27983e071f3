/*
 * Maps Gson JSON for vehicle routes: a default type plus a list of vehicle entries, each holding a
 * type and its routes. getRideData picks an entry by type.
 */
package com.didi.map.flow.scene.order.confirm.compose.model;

import androidx.annotation.Keep;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class RideDataParam {

    @SerializedName("default_type")
    public int defaultType = 0;

    @SerializedName("vehicle_data")
    public List<RideData> rideData;

    /**
     * Returns the first entry whose vehicleType equals type. It returns null when the list is
     * null, empty or has no match; for example, types [1, 2] with type 3 give null.
     */
    public RideData getRideData(int type) {
        RideData defaultRide = null;
        if (CollectionUtil.isEmpty(rideData)) {
            return defaultRide;
        }

        for (RideData rideData : rideData) {
            if (rideData.vehicleType == type) {
                return rideData;
            }
        }
        return defaultRide;
    }

    @Keep
    public class RideData {
        @SerializedName("route_data")
        public List<RouteData> routeDetail;

        @SerializedName("vehicle_type")
        public int vehicleType;
    }

    @Keep
    public static class RouteData {
        @SerializedName("is_default")
        public int isDefault = 1;

        /**
         * Only the value 1 counts as default; the field starts at 1, so a route stays default
         * unless the JSON sets another value.
         */
        public boolean isDefault() {
            return isDefault == 1;
        }

        @SerializedName("route_id")
        public String routeId = "";

        @SerializedName("select_key")
        public String selectKey;
    }
}
