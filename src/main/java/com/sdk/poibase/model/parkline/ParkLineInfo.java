package com.sdk.poibase.model.parkline;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

/** Answer of the park-line request; parkArea is the parking area data, Base64 encoded. */
public class ParkLineInfo extends HttpResultBase {
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("park_area")
    public String parkArea;
}
