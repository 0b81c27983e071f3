/*
 * Serializable destination model that Gson fills from JSON keys such as "poi_id", "displayname"
 * and "contour_info"; it holds a coordinate pair, an icon, a display name and a nested
 * ContourInfo, all public and set directly.
 */
package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DstInfo implements Serializable {

    /**
     * As primitive doubles, lat and lng read as 0.0 when the JSON omits them, rather than null.
     */
    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("icon")
    public String icon;

    @SerializedName("contour_info")
    public ContourInfo contourInfo;

    @SerializedName("poi_id")
    public String poiId;

    @SerializedName("displayname")
    public String displayName;

    /**
     * Prints contourInfo through that object's own toString, or as null when it is absent.
     */
    @Override
    public String toString() {
        return "DstInfo{"
                + "poiId = "
                + poiId
                + "lat=" + lat
                + ", lng=" + lng
                + ", icon='" + icon + '\''
                + ", contourInfo=" + contourInfo
                + ", displayName = "
                + displayName
                + '}';
    }

}
