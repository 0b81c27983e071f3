package com.didi.sdk.fastframe.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common head of an RPC response: error number (0 = success) and error message.
 */
public class RpcBase implements Serializable {

    @SerializedName("errno")
    public int errno; //错误码

    @SerializedName("errmsg")
    public String errmsg; //错误信息
}
