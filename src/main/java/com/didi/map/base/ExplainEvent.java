/*
 * Data holder for one traffic event explained along a planned route. It holds ids, the event's
 * place on the route shape, its distance and time to the destination, feedback counts, bubble text
 * and media URLs. @Keep keeps the class and its members from being stripped or renamed by code
 * shrinking. getThumbnailUrl picks the best available thumbnail, and toString prints every field
 * for logging.
 */
package com.didi.map.base;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ExplainEvent {
    /**
     * Eid
     */
    public String eventId;
    /**
     * 服务端返回的交通事件id。
     */
    public long trafficEventId;
    /**
     * 事件类型
     */
    public int eventType;
    /**
     * 事件来源类型
     */
    public int eventSource;
    /**
     * 事件坐标
     */
    public LatLng latLng;
    /**
     * 事件坏点所在整点的坐标索引
     */
    public int coorIndex;
    /**
     * 事件坏点所在整点顶点的位置偏移比例(即坏点散点相对其所在顶点整点的偏移量比例)
     */
    public int shapeOffset;
    /**
     * 规划使用的路线名称
     */
    public String routeName;
    /**
     * 规划使用的路线id
     */
    public long routeId;
    /**
     * 事件发生点距离终点距离
     */
    public int eda;
    /**
     * 事件发生点距离终点耗时
     */
    public int eta;
    /**
     * jam视频缩略图
     */
    public String jamVideoImgUrl;
    /**
     * 评价有用
     */
    public int eventUsefulCount;
    /**
     * 评价无用
     */
    public int eventUseLessCount;
    /**
     * 轮播间隔
     */
    public int imgInterval;
    /**
     * 图片来源
     */
    public String imgSource;


    /**
     * Declared final and created at construction, so it is never null. Callers add bubble lines to
     * this list rather than replacing it.
     */
    @NonNull
    public final List<String> bubbleTextList = new ArrayList<>();

    public int bubbleType;

    public String imgUrl;
    /**
     * 视频缩略图
     */
    public String thumbnailUrl;

    /**
     * 视频缩略图，供放大后视频弹层播放使用
     */
    public String vThumbnailUrl;
    /**
     * 视频流,供放大后视频弹层播放使用
     */
    public String vImgUrl;


    /**
     * TextUtils.isEmpty treats null and "" alike. So if vThumbnailUrl is "" and thumbnailUrl is
     * set, thumbnailUrl is returned, and callers must handle null when both are empty.
     */
    @Nullable
    public String getThumbnailUrl() {
        if (!TextUtils.isEmpty(vThumbnailUrl)) {
            return vThumbnailUrl;
        } else if (!TextUtils.isEmpty(thumbnailUrl)) {
            return thumbnailUrl;
        }
        return null;
    }

    /**
     * String fields are wrapped in single quotes, and null values print as null. The text list
     * appears through the list's own toString, for example [a, b].
     */
    @NonNull
    @Override
    public String toString() {
        return "ExplainEvent{" +
                "eventId='" + eventId + '\'' +
                ", trafficEventId=" + trafficEventId +
                ", eventType=" + eventType +
                ", eventSource=" + eventSource +
                ", latLng=" + latLng +
                ", coorIndex=" + coorIndex +
                ", shapeOffset=" + shapeOffset +
                ", routeName='" + routeName + '\'' +
                ", bubbleTextList=" + bubbleTextList +
                ", bubbleType=" + bubbleType +
                ", routeId=" + routeId +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", vThumbnailUrl='" + vThumbnailUrl + '\'' +
                ", vImgUrl='" + vImgUrl + '\'' +
                ", eta=" + eta +
                ", eda=" + eda +
                ", jamVideoImgUrl='" + jamVideoImgUrl + '\'' +
                ", eventUsefulCount=" + eventUsefulCount +
                ", eventUseLessCount=" + eventUseLessCount +
                ", imgInterval=" + imgInterval +
                ", imgSource='" + imgSource + '\'' +
                '}';
    }
}
