/*
 * Holds the text, media paths, report id and op of one report item, plus flags fixed in the
 * constructor from three string codes sent with the item.
 */
package com.didi.sdk.keyreport.reportparameter.extra;

import java.util.List;

/**
 * <p>
 * 事件上报item数据类
 * 包含文字描述、照片路径、录音路径、上报id
 */
public class ItemExtraInfo extends AbstractItemExtraInfo {
    public static final int ADDRESS_INDEX = 0;
    public static final int NOT_SHOW_FLAG = -1;

    /**
     * 事件上报文字描述
     */
    public String mDescription;

    /**
     * poi 事件地点描述
     */
    public String mPoiInfoDescription;
    /**
     * 上报截屏路径
     */
    public String mScreenShotImagePath;
    /**
     * 上报图库图片路径列表
     */
    public List<String> mGalleryImagePathList;
    /**
     * 上报录音保存路径
     */
    public String mRecordAudioPath;

    /**
     * 上报id
     */
    public String mReportId;

    /**
     * 上报请求的 op
     */
    public String mOp;

    public int bottomPopMenuSelectedIndex = -1;//底部弹框多选题索引 -1 没选

    /**
     * Final, so these flags cannot change after construction; a different code needs a new
     * instance.
     */
    public final boolean mustScreenShot;
    public final boolean driverNeedUpdateToast;
    public final boolean needMoreInfo;
    public final boolean needInnerPopup;
    public final boolean needShowSubPopup;//是否需要显示底部弹框三级选项列表 3
    public final boolean mustWriteMessage;

    /**
     * Each flag is true only for its exact code; null or any other value leaves it false, since
     * equals is called on the literal. driverUpdateVersionFlag selects at most one of four modes:
     * "0" needMoreInfo, "1" driverNeedUpdateToast, "2" needInnerPopup, "3" needShowSubPopup; for
     * example "2" sets needInnerPopup and leaves the other three false.
     */
    public ItemExtraInfo(String screenShotForceFlag, String driverUpdateVersionFlag, String defaultAddressFlag) {
        super();

        mustScreenShot = "1".equals(screenShotForceFlag);
        driverNeedUpdateToast = "1".equals(driverUpdateVersionFlag);
        needMoreInfo = "0".equals(driverUpdateVersionFlag);
        needInnerPopup = "2".equals(driverUpdateVersionFlag);
        needShowSubPopup = "3".equals(driverUpdateVersionFlag);

        mustWriteMessage = "1".equals(defaultAddressFlag);
    }

    @Override
    public String toString() {
        return "ItemExtraInfo{" +
                "mDescription='" + mDescription + '\'' +
                ", mScreenShotImagePath='" + mScreenShotImagePath + '\'' +
                ", mGalleryImagePathList='" + mGalleryImagePathList + '\'' +
                ", mRecordAudioPath='" + mRecordAudioPath + '\'' +
                ", mReportId='" + mReportId + '\'' +
                ", mustScreenShot=" + mustScreenShot +
                ", driverNeedUpdateToast=" + driverNeedUpdateToast +
                ", needMoreInfo=" + needMoreInfo +
                ", mustWriteMessage=" + mustWriteMessage +
                '}';
    }
}
