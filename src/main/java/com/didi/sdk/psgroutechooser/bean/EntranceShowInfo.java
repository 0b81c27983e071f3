package com.didi.sdk.psgroutechooser.bean;

/** Whether the route chooser entrance may show: the error code of the route request (0 = may). */
public class EntranceShowInfo {
    public int errorCode;
    public OrderStageInfo.Stage stage;
    public String errorMsg;
    public String errorDialogTitle;

    public EntranceShowInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isShow() {
        return errorCode == 0;
    }

    @Override
    public String toString() {
        return "EntranceShowInfo{errorCode=" + errorCode + ", stage=" + stage + ", errorMsg=" + errorMsg + "}";
    }
}
