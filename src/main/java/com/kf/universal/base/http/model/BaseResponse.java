package com.kf.universal.base.http.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/** The envelope of the pay service's answers: errno (0 ok), errmsg and the data object. */
public class BaseResponse {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("data")
    public JsonElement data;
}
