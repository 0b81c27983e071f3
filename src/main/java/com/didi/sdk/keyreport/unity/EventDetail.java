package com.didi.sdk.keyreport.unity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Details of a reported road event as shown in the vote views: its type, the vote counts and the
 * media attached by the reporter. Passed between screens as an intent extra.
 */
public class EventDetail implements Serializable {
    /** Event type used on the client, e.g. to tell block events apart. */
    @SerializedName("report_type")
    public int reportType;
    /** Event type as the server names it; sent back when the event is updated. */
    @SerializedName("report_type_server")
    public String reportTypeServer;
    @SerializedName("button_type")
    public String buttonType;
    @SerializedName("report_button_description")
    public String reportButtonDescription;
    /** Vote counts; negative while unknown. */
    @SerializedName("up_num")
    public int upNum = -1;
    @SerializedName("down_num")
    public int downNum = -1;
    @SerializedName("pic_url_list")
    public List<String> picUrlList;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("url")
    public String url;

    @Override
    public String toString() {
        return "EventDetail{" +
                "reportType=" + reportType +
                ", reportTypeServer='" + reportTypeServer + '\'' +
                ", buttonType='" + buttonType + '\'' +
                ", upNum=" + upNum +
                ", downNum=" + downNum +
                ", videoUrl='" + videoUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
