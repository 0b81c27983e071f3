/*
 * Gson mapping of one listed report: its type, position, time, address, id, title and list icon.
 * Every field is kept as a string, and toString prints them all.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

public class ReportedItem {
    /**
     * The JSON key reporttype is stored in event_id.
     */
    @SerializedName("reporttype")
    public String event_id;
    /**
     * The coordinates arrive as strings under the short keys x and y, with x mapped to longitude
     * and y to latitude. Nothing here parses them into numbers.
     */
    @SerializedName("x")
    public String longitude;
    @SerializedName("y")
    public String latitude;
    @SerializedName("time")
    public String event_time;
    @SerializedName("addr")
    public String report_address;

    @SerializedName("reportid")
    public String reportId;
    @SerializedName("report_title")
    public String reportTitle;

    @SerializedName("report_list_icon")
    public String reportListIcon;

    @Override
    public String toString() {
        return "ReportedItem{" +
                "event_id='" + event_id + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", event_time='" + event_time + '\'' +
                ", report_address='" + report_address + '\'' +
                ", reportId='" + reportId + '\'' +
                ", reportTitle='" + reportTitle + '\'' +
                ", reportListIcon='" + reportListIcon + '\'' +
                '}';
    }
}
