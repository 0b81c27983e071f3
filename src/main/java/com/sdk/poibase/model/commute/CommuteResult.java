/*
 * Gson response model that wraps a CommuteInfo, read from the data key, alongside the errno and
 * errmsg fields inherited from HttpResultBase.
 */
package com.sdk.poibase.model.commute;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

public class CommuteResult extends HttpResultBase{
    @SerializedName("data")
    public CommuteInfo commuteInfo;

    @NonNull
    @Override
    public String toString() {
        // A missing data block prints as null instead of throwing, because the ternary checks for
        // null before it calls toString.
        return "CommuteInfo{"
                + "errno= "
                + errno
                + ", errmsg= "
                + errmsg
                + ", data= "
                + (commuteInfo == null ? null : commuteInfo.toString())
                + "}";
    }
}
