/*
 * Gson mapping of a response with two error layers: the top-level errno and errmsg, and a separate
 * detailupdate errno and message. It also carries a search_id.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

public class EventUpdateResult {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("search_id")
    public String search_id;

    @SerializedName("detailupdate_errormsg")
    public String updateErrmsg;
    /**
     * Has no initializer, so a missing detailupdate_errno reads as 0, the same value as a normal
     * errno.
     */
    @SerializedName("detailupdate_errno")
    public int updateErrno;

    @Override
    public String toString() {
        return "EventUpdateResult{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", search_id='" + search_id + '\'' +
                ", updateErrno=" + updateErrno +
                ", updateErrmsg='" + updateErrmsg + '\'' +
                '}';
    }
}
