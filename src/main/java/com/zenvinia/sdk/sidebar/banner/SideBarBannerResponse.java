/*
 * Gson model of the banner response: the data object holds the list of banner resources found
 * under the p_slide_bottom_banner key.
 */
package com.zenvinia.sdk.sidebar.banner;

import com.didichuxing.publicservice.kingflower.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SideBarBannerResponse extends BaseResponse<SideBarBannerResponse.OperationCardModel> {

    public static class OperationCardModel implements Serializable {
        @SerializedName("p_slide_bottom_banner")
        public List<SideBarResModel> resources;
    }
}
