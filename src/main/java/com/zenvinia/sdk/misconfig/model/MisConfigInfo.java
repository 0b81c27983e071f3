/*
 * Envelope around a parsed configuration response: errno and errmsg, curtime, a version string and
 * the data object, plus a city-changed flag and the public from marker. getData and setData reach
 * through the data object to its oneConf member. getLorreTroData clears homeGuideInfo when from
 * equals FROM_CACHE.
 */
package com.zenvinia.sdk.misconfig.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MisConfigInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int FROM_CACHE = 0;
    public static final int FROM_DEFAULT = 1;
    public static final int FROM_NET = 2;

    /**
     * Starts at 1, not 0. Gson builds this class through its no-arg constructor, so the value
     * stays 1 when the JSON has no errno.
     */
    @SerializedName("errno")
    private int mErrno = 1;

    @SerializedName("errmsg")
    private String mErrmsg;

    @SerializedName("curtime")
    private long mCurTime;

    @SerializedName("data")
    private LorreTroConfigData mData;

    @SerializedName("curVersion")
    private String mCurVersion;

    private boolean mIsCityChanged;

    /**
     * Defaults to 0, which equals FROM_CACHE, so it must be set to another source before
     * getLorreTroData if homeGuideInfo is to be kept.
     */
    public int from;

    public int getErrno() {
        return mErrno;
    }

    public void setErrno(int errno) {
        this.mErrno = errno;
    }

    public String getErrmsg() {
        return mErrmsg;
    }

    public void setErrmsg(String errmsg) {
        this.mErrmsg = errmsg;
    }

    public long getCurTime() {
        return mCurTime;
    }

    public void setCurTime(long curTime) {
        this.mCurTime = curTime;
    }

    public MisConfigConcreteInfo getData()
    {
        // Needs mData to be set first, by Gson or setLorreTroData; a null mData throws
        // NullPointerException here and in setData.
        return mData.oneConf;
    }

    public void setData(MisConfigConcreteInfo data)
    {
        mData.oneConf = data;
    }

    public void setLorreTroData(LorreTroConfigData data) {
        mData = data;
    }

    public LorreTroConfigData getLorreTroData() {
        if (from == FROM_CACHE) {
            // Mutates the stored data object, so the cleared value is gone for every later caller,
            // not just this one.
            mData.homeGuideInfo = null;
        }
        return  mData;
    }

    public String getCurVersion() {
        return mCurVersion;
    }

    public void setCurVersion(String curVersion) {
        this.mCurVersion = curVersion;
    }

    public boolean isIsCityChanged() {
        return mIsCityChanged;
    }

    public void setIsCityChanged(boolean isCityChanged) {
        this.mIsCityChanged = isCityChanged;
    }

    @Override
    public String toString()
    {
        return "MisConfigInfo{" +
                "mErrno=" + mErrno +
                ", mErrmsg='" + mErrmsg + '\'' +
                ", mCurTime=" + mCurTime +
                ", mData=" + mData +
                ", mCurVersion='" + mCurVersion + '\'' +
                ", mIsCityChanged=" + mIsCityChanged +
                '}';
    }
}
