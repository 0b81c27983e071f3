package com.dalterio.sdk.safetyguard.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The envelope of every safety guard answer: errno 0 means success, data holds the payload. */
public class ApiResult<T> implements Serializable {
    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("data")
    public T data;
}
