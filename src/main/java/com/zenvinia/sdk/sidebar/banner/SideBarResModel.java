/*
 * Banner resource entry that adds small and large image URLs, read from img_small and img_large,
 * to LorreTroResModel.
 */
package com.zenvinia.sdk.sidebar.banner;

import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.google.gson.annotations.SerializedName;

public class SideBarResModel extends LorreTroResModel {
    @SerializedName("img_small")
    public String imgSmall;

    @SerializedName("img_large")
    public String imgLarge;
}
