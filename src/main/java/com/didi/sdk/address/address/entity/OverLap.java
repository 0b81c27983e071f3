/*
 * Gson entity of an overlap notice: an int flag read from "is_overlap" and a title.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OverLap implements Serializable {

    @SerializedName("is_overlap")
    public int    isOverLap;
    @SerializedName("title")
    public String title;

    /**
     * True only when the flag is exactly 1; 0, 2 or a missing key, which leaves 0, all give false.
     */
    public boolean isOverLap() {
        return isOverLap == 1;
    }

    @Override
    public String toString() {
        return "OverLap{" +
                "isOverLap=" + isOverLap +
                ", title='" + title + '\'' +
                '}';
    }
}
