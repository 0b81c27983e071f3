/*
 * Gson mapping of a response with two error layers: the top-level errno and errmsg, and a separate
 * updownvote errno and message. It also carries a toast text and the search and report ids, and
 * toString prints every field.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

public class EventVoteResult {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    /**
     * The JSON key toast is bound to toastDescription, so renaming this Java field does not change
     * parsing.
     */
    @SerializedName("toast")
    public String toastDescription;
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("reportid")
    public String reportId;

    @SerializedName("updownvote_errno")
    public int voteErrno;
    @SerializedName("updownvote_errormsg")
    public String voteErrmsg;

    @Override
    public String toString() {
        return "EventVoteResult{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", searchId='" + searchId + '\'' +
                ", voteErrno=" + voteErrno +
                ", voteErrmsg='" + voteErrmsg + '\'' +
                ", reportId='" + reportId + '\'' +
                ", toastDescription='" + toastDescription + '\'' +
                '}';
    }
}
