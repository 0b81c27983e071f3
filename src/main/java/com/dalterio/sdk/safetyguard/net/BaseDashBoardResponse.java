/*
 * Serializable Gson model holding the top banner text of a dashboard response and the banner's
 * link.
 */
package com.dalterio.sdk.safetyguard.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseDashBoardResponse implements Serializable {

    @SerializedName("topBoardBanner")
    public String topBoardBanner;

    @SerializedName("topBoardBannerLink")
    public String topBoardBannerLink;

}
