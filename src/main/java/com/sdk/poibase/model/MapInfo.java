package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Map marker data of a POI: name, icon, position and the buildings to highlight. */
public class MapInfo implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("building_ids")
    public List<String> buildingIds;
    @SerializedName("building_attribute")
    public BuildingAttribute buildingAttribute;

    /** Never null: an empty list when the answer named no building. */
    public List<String> getBuildingIds() {
        return buildingIds != null ? buildingIds : new ArrayList<String>();
    }

    public static class BuildingAttribute implements Serializable {
        /** Highlight colour, ARGB. */
        @SerializedName("color")
        public int color;
    }
}
