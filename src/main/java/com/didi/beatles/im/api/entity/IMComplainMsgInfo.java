/*
 * Holds one complaint-related message, mapped by Gson from the JSON keys id, msg_type, is_entrance
 * and content, and can be Java-serialized.
 */
package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMComplainMsgInfo implements Serializable{

    @SerializedName("id")
    public String id;

    @SerializedName("msg_type")
    public int msgType;

    @SerializedName("is_entrance")
    public int isEntrance;

    @SerializedName("content")
    public String content;

}
