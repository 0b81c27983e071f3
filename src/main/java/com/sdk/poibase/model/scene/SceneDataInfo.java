package com.sdk.poibase.model.scene;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.MapBrandInfo;
import com.sdk.poibase.model.MapInfo;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.List;

/** Answer of the scene request: guide photos of the pick-up point, its area and map marks. */
public class SceneDataInfo extends HttpResultBase {
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("guide_type")
    public int guideType;
    @SerializedName("guide_uri")
    public String guideUri;
    @SerializedName("profile_pic")
    public String profilePic;
    @SerializedName("guide_label_pic")
    public String guideLabelPic;
    @SerializedName("pics")
    public List<PicsInfo> pics = new ArrayList<>();
    @SerializedName("pick_guide_info")
    public List<PickupGuideInfo> pickGuideInfo;
    @SerializedName("aoi")
    public FenceInfo aoi;
    @SerializedName("map_brand_info")
    public MapBrandInfo mapBrandInfo;
    @SerializedName("map_info")
    public MapInfo mapInfo;
}
