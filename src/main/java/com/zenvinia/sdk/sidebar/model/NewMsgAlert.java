/*
 * Describes one sidebar alert, used by SideBarConfig for red dots, news and red text labels. Each
 * alert has an id, an entrance id, start and end times, optional activity text and a click state.
 * mIsClicked has no @SerializedName, so Gson matches it only under the key "mIsClicked".
 */
package com.zenvinia.sdk.sidebar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewMsgAlert implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization's stream class id at 1 when the class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    public static final int IS_CLICKED = 1;

    public static final int IS_NOT_CLICKED = 0;

    @SerializedName("stime")
    private long mStime;

    @SerializedName("etime")
    private long mEtime;

    @SerializedName("id")
    private long mId;

    /**
     * "entranceId" is the same key that SideBarEntranceItem reads into its id.
     */
    @SerializedName("entranceId")
    private String mEntraceId;

    /*
        0 未点击
        1 已点击
     */
    private int mIsClicked;

    @SerializedName("activity_text")
    private String activityText; // 右侧红色感叹号

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public long getStime() {
        return mStime;
    }

    public void setStime(long stime) {
        this.mStime = stime;
    }

    public long getEtime() {
        return mEtime;
    }

    public void setEtime(long etime) {
        this.mEtime = etime;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getEntraceId() {
        return mEntraceId;
    }

    public void setEntraceId(String entraceId) {
        this.mEntraceId = entraceId;
    }

    public int getIsClicked() {
        return mIsClicked;
    }

    public void setIsClicked(int isClicked) {
        this.mIsClicked = isClicked;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
