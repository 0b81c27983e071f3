/*
 * Gson-mapped result of a walking-route query: each field is filled from the JSON key named in its
 * SerializedName annotation, and the route list comes from the "result" key.
 */
package com.didi.sdk.map.walknavi.didiwalkline.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 步行路线查询结果
 */
public class DidiWalkLineResult implements Serializable {

    @SerializedName("errno")
    public int errno;


    @SerializedName("lang")
    public String lang;


    @SerializedName("search_id")
    public String searchId;


    @SerializedName("request_time")
    public int requestTime;


    @SerializedName("result")
    public ArrayList<WalkLine> walkLineList;

    /**
     * Returns the list field itself, not a copy, so changes made by the caller show in this
     * object; Gson leaves it null when the response has no "result" key.
     */
    public ArrayList<WalkLine> getResult() {
        return walkLineList;
    }

    @Override
    public String toString() {
        return "DidiWalkLineResult{" +
                "errno=" + errno +
                ", lang='" + lang + '\'' +
                ", searchId='" + searchId + '\'' +
                ", requestTime=" + requestTime +
                ", result=" + walkLineList +
                '}';
    }
}
