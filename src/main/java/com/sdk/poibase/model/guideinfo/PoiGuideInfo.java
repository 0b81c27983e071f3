package com.sdk.poibase.model.guideinfo;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

/** Answer of the guide-info request: guidance resources and the card texts. */
public class PoiGuideInfo extends HttpResultBase {
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("poi_guide_res")
    public String poiGuideRes;
    @SerializedName("ar_guide_res")
    public String arGuideRes;
    @SerializedName("guide_card")
    public GuideCardInfo guideCardInfo;
}
