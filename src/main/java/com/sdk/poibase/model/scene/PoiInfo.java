package com.sdk.poibase.model.scene;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A POI sent in a scene request, with the camera view of its guide photo. */
public class PoiInfo implements Serializable {
    @SerializedName("poi_id")
    public String poi_id;
    @SerializedName("city_id")
    public int cityId;
    @SerializedName("esw_id")
    public String eswId;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("displayname")
    public String displayName;
    @SerializedName("poi_type")
    public int poiType;
    @SerializedName("camera_lat")
    public double cameraLat;
    @SerializedName("camera_lng")
    public double cameraLng;
    @SerializedName("heading_angle")
    public float headingAngle;
    @SerializedName("pitch_angle")
    public float pitchAngle;
    @SerializedName("map_label_lat")
    public double mapLabelLat;
    @SerializedName("map_label_lng")
    public double mapLabelLng;
}
