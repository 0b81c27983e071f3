package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer with the details of one road event: who reported it, when it holds, its vote
 * counts and its pictures or video. A non-zero errno means the details could not be fetched.
 */
public class EventVoteDetail implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("event_brief")
    public String eventBrief;
    @SerializedName("reporter_brief")
    public String reporterBrief;
    /** 1 when the reporter is verified. */
    @SerializedName("reporter_verified")
    public int reporterVerified;
    @SerializedName("last_update_brief")
    public String lastUpdateBrief;
    /** Start and end of the event, 0 when not given. */
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("up_num")
    public int upNum;
    @SerializedName("down_num")
    public int downNum;
    @SerializedName("report_type")
    public String reportType;
    @SerializedName("url")
    public String url;
    /** Id of the event the detail belongs to. */
    @SerializedName("event_id")
    public String eventId;

    @SerializedName("url_list")
    public List<String> url_list;
    @SerializedName("video_url")
    public String video_url;
    @SerializedName("thumbnail")
    public String thumbnail;

    @Override
    public String toString() {
        return "EventVoteDetail{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", eventBrief='" + eventBrief + '\'' +
                ", reportType='" + reportType + '\'' +
                ", upNum=" + upNum +
                ", downNum=" + downNum +
                '}';
    }
}
