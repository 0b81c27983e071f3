package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** Stands in for the missing pickup-guide model (photos and camera view of a pickup point). */
public class PickupGuideInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("poi_id")
    public String poiId;
    public int type;
    public String jumpUrl;
    public String bubbleProfile;
    public String labelPic;
    public ArrayList<com.sdk.poibase.model.scene.PicsInfo> pics;
    public double mapLabelLat;
    public double mapLabelLng;
    public double cameraLat;
    public double cameraLng;
    public float headingAngle;
    public float pitchAngle;
}
