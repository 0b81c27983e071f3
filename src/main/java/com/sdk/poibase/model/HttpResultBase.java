package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Stands in for the missing base of the POI service's JSON answers: error number and message. */
public class HttpResultBase implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("trace_id")
    public String traceId;

    public boolean isSuccess() {
        return errno == 0;
    }
}
