/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): why an ad lost a bid, as reported back. */
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
    public String adTitle;
    public String adUserName;
    public String adRequestId;
    public int isShow;
    public int isClick;

    public AdExposureFailedReason setWinEcpm(int winEcpm) { this.winEcpm = winEcpm; return this; }
    public AdExposureFailedReason setAdnType(int adnType) { this.adnType = adnType; return this; }
    public AdExposureFailedReason setAdnName(String adnName) { this.adnName = adnName; return this; }
    public AdExposureFailedReason setAdTitle(String adTitle) { this.adTitle = adTitle; return this; }
    public AdExposureFailedReason setAdUserName(String adUserName) { this.adUserName = adUserName; return this; }
    public AdExposureFailedReason setAdRequestId(String adRequestId) { this.adRequestId = adRequestId; return this; }
    public AdExposureFailedReason setIsShow(int isShow) { this.isShow = isShow; return this; }
    public AdExposureFailedReason setIsClick(int isClick) { this.isClick = isClick; return this; }
}
