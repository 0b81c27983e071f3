package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A walking line to a place: its points and its kind (1 dotted). */
public class WalkLine implements Serializable {
    @SerializedName("line_type")
    public int lineType = 1;
    @SerializedName("points")
    public ArrayList<RpcPoiBaseInfo> mPointList;
}
