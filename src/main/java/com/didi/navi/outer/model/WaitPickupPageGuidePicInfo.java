package com.didi.navi.outer.model;

import java.util.List;

/** Pictures that guide the driver to the pick-up point while waiting: POI, message, day and night pictures. */
public class WaitPickupPageGuidePicInfo {
    private String picPoiId;
    private String remindMessage;
    private PickupGuidePicInfo lightPicInfo;
    private PickupGuidePicInfo darkPicInfo;

    /** A thumbnail and the full picture URLs. */
    public static class PickupGuidePicInfo {
        public String thumbPicUrl;
        public List<String> picUrls;
    }

    public String getPicPoiId() { return picPoiId; }
    public void setPicPoiId(String v) { picPoiId = v; }
    public String getRemindMessage() { return remindMessage; }
    public void setRemindMessage(String v) { remindMessage = v; }
    public PickupGuidePicInfo getLightPicInfo() { return lightPicInfo; }
    public void setLightPicInfo(PickupGuidePicInfo v) { lightPicInfo = v; }
    public PickupGuidePicInfo getDarkPicInfo() { return darkPicInfo; }
    public void setDarkPicInfo(PickupGuidePicInfo v) { darkPicInfo = v; }
}
