/*
 * Gson data model for the recall-info JSON reply, where each linkage carries a polyline of points;
 * SerializedName maps the snake_case JSON keys onto the fields. All classes are Serializable, so
 * instances can go through Java serialization.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LinkageResponse implements Serializable {

    /**
     * Zero marks a usable reply; LinkageDataModel rejects any other value.
     */
    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("linkage_list")
    public List<Linkage> linkageList;

    /**
     * Raw response body, set by LinkageDataModel after parsing; transient, so both Gson and Java
     * serialization skip it.
     */
    public transient String jsonData;

    public static class Linkage implements Serializable {
        @SerializedName("link_id")
        public long linkId;

        @SerializedName("direction")
        public int direction;

        @SerializedName("kind")
        public String kind;

        @SerializedName("point_list")
        public List<Point> pointList;

        /**
         * Leaves out pointList, so logged linkages do not show their geometry.
         */
        @Override
        public String toString() {
            return "Linkage{" +
                    "linkId=" + linkId +
                    ", direction=" + direction +
                    ", kind='" + kind + '\'' +
                    '}';
        }
    }

    public static class Point implements Serializable {
        @SerializedName("latitude")
        public double latitude;

        @SerializedName("longitude")
        public double longitude;

        @SerializedName("esw_link_id")
        public long eswLinkId;

        @SerializedName("need_bind")
        public boolean needBind;

        @Override
        public String toString() {
            return "Point{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", eswLinkId=" + eswLinkId +
                    ", needBind=" + needBind +
                    '}';
        }
    }

    @NotNull
    @Override
    public String toString() {
        return "LinkageResponse{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", searchId='" + searchId + '\'' +
                ", linkageList=" + linkageList +
                '}';
    }
}
