package com.didi.navi.core.model;

/** Why the driver left the route, as the engine explains it: the toast text and extra data. */
public class DriverYawReason {
    private String toastText;
    private String extraData;

    public String getToastText() { return toastText; }
    public void setToastText(String v) { toastText = v; }
    public String getExtraData() { return extraData; }
    public void setExtraData(String v) { extraData = v; }

    @Override
    public String toString() {
        return "DriverYawReason{toast=" + toastText + ", extra=" + extraData + "}";
    }
}
