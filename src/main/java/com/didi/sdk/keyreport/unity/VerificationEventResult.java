package com.didi.sdk.keyreport.unity;

import com.google.gson.annotations.SerializedName;

/** Server answer to a map verification event: status plus the mission error and the toast to show. */
public class VerificationEventResult {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("mission_errormsg")
    public String missionErrormsg;
    @SerializedName("toast")
    public String toastString;

    @Override
    public String toString() {
        return "VerificationEventResult{errno=" + errno + ", errmsg='" + errmsg + "', missionErrormsg='"
                + missionErrormsg + "', toastString='" + toastString + "'}";
    }
}
