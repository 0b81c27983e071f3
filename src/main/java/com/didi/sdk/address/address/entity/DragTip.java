/*
 * Gson entity of a drag tip: an int is_out flag and a title, both printed by toString.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 拖拽提示
 */
public class DragTip implements Serializable {

    @SerializedName("is_out")
    public int    isOut;
    @SerializedName("title")
    public String title;

    @Override
    public String toString() {
        return "DragTip{" +
                "isOut=" + isOut +
                ", title='" + title + '\'' +
                '}';
    }
}
