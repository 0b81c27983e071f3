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

    /** Version (s) of the home and company addresses in this answer. */
    @SerializedName("update_time")
    public int updateTime;
    /** 1 when the user keeps home and company in the cloud. */
    @SerializedName("home_company_switch")
    public int homeCompanySwitch;
    @SerializedName("home_poi")
    public com.sdk.poibase.model.RpcPoi home_poi;
    @SerializedName("company_poi")
    public com.sdk.poibase.model.RpcPoi company_poi;

    public com.sdk.poibase.model.RpcPoi getHomePoi() {
        return home_poi;
    }

    public void setHomePoi(com.sdk.poibase.model.RpcPoi poi) {
        home_poi = poi;
    }

    public com.sdk.poibase.model.RpcPoi getCompanyPoi() {
        return company_poi;
    }

    public void setCompanyPoi(com.sdk.poibase.model.RpcPoi poi) {
        company_poi = poi;
    }
}
