/*
 * Gson-mapped, serializable payload for an audio-call reply: peer client id and key, queue
 * position, a status with its tip text, a frequency, a display tip and a timestamp. mStatus starts
 * at -1, so a reply without a status field reads as -1 rather than 0.
 */
package com.garvidor.didi.ipcall.nmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NAudioCallData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 被呼叫方Id */
    @SerializedName("peerClientId")
    public String mPeerClientId;

    /** 被呼叫方私钥 */
    @SerializedName("peerSecretKey")
    public String mPeerSecretKey;

    /** 当时前面等待的排队数 */
    @SerializedName("queueNum")
    public int mQueueNum;

    /** 接口返回的状态 */
    @SerializedName("status")
    public int mStatus = -1;

    /** 状态文案 */
    @SerializedName("statusTip")
    public String mStatusTip;

    /** 频率 */
    @SerializedName("frequency")
    public long mFrequency;

    /** 用于显示的Tip数据 */
    @SerializedName("tip")
    public NAudioCallDataTip mTip;

    /** 时间戳 */
    @SerializedName("timestamp")
    public long mTimestamp;

    /**
     * Tip block nested in the payload; its content maps from a JSON array of strings under one
     * title.
     */
    public static class NAudioCallDataTip implements Serializable {

        private static final long serialVersionUID = 1L;

        /** Tip标题 */
        @SerializedName("title")
        public String mTitle;

        /** Tip文案 */
        @SerializedName("content")
        public List<String> mContent;
    }
}
