/*
 * Holds the data for one interpretation bubble drawn on a route. It extends the base clickable
 * bubble parameters with route, position, text, media, status and logging fields. The int
 * constants name the bubble kinds, and the InterType annotation limits interType to them for lint
 * checks. equals and hashCode look at only routeId, interType, pos, eventType, angle, bubbleText,
 * coorIdx and shapeOffset. So two params that differ only in eventId, URLs, road name, status or
 * omega fields count as equal. toString prints every field declared in this class.
 */
package com.didi.map.core.element;

import com.didi.common.map.bubble.BaseClickBubbleParam;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.didi.map.outer.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public class RouteEventInterpretParam extends BaseClickBubbleParam {

    /**
     * Source retention keeps this annotation for lint checks only, so it is gone at run time; its
     * value list must match the constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({INTER_TYPE_UNKNOWN, INTER_TYPE_TRAFFIC, INTER_TYPE_ECO, INTER_TYPE_FUSION, INTER_TYPE_AVOID, INTER_TYPE_INVALID_LINK})
    public @interface InterType {
    }

    public static final int INTER_TYPE_UNKNOWN = 0;
    public static final int INTER_TYPE_TRAFFIC = 1;

    /**
     * 仅有eco
     */
    public static final int INTER_TYPE_ECO = 2;
    /**
     * eco+communicate 融合气泡
     */
    public static final int INTER_TYPE_FUSION = 3;

    /**
     * 事件气泡，拥堵避让
     */
    public static final int INTER_TYPE_AVOID = 4;

    /**
     * 事件气泡，拥堵避让  路径失效
     */
    public static final int INTER_TYPE_INVALID_LINK = 5;

    public long routeId;
    public int interType;
    public LatLng pos;
    public int eventType;
    public float angle;
    public List<String> bubbleText;

    public List<SCTXBubbleTextDesc> bubbleTextCompleteList;
    public int coorIdx;
    public int shapeOffset;
    public String thumbnailUrl;//打点的缩略图
    public String videoThumbnailUrl;
    public String roadName;

    public Map<String, Object> omegaParams;
    public String omegaKey;


    /**
     * 路况细分类型
     */
    public int typeStatus;

    /**
     * 路况细分二级类别
     */
    public int subTypeStatus;

    public long eventId;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        RouteEventInterpretParam that = (RouteEventInterpretParam) obj;
        // Requires pos and bubbleText to be non-null on this object, since both are dereferenced
        // without a check; angle is compared with == on floats.
        return routeId == that.routeId && interType == that.interType && eventType == that.eventType
                && angle == that.angle && coorIdx == that.coorIdx && shapeOffset == that.shapeOffset
                && pos.equals(that.pos) && bubbleText.equals(that.bubbleText);
    }

    @Override
    public int hashCode() {
        // Builds the hash by multiplying by 31 and adding, over the same eight fields that equals
        // compares; pos and bubbleText must be non-null here as well.
        int result = Long.hashCode(routeId);
        result = 31 * result + interType;
        result = 31 * result + pos.hashCode();
        result = 31 * result + eventType;
        result = 31 * result + Float.hashCode(angle);
        result = 31 * result + bubbleText.hashCode();
        result = 31 * result + coorIdx;
        result = 31 * result + shapeOffset;
        return result;
    }

    @Override
    public String toString() {
        return "RouteEventInterpretParam{" +
                "routeId=" + routeId +
                ",eventId=" + eventId +
                ", interType=" + interType +
                ", pos=" + pos +
                ", eventType=" + eventType +
                ", angle=" + angle +
                ", bubbleText=" + bubbleText +
                ", bubbleTextCompleteList=" + bubbleTextCompleteList +
                ", coorIdx=" + coorIdx +
                ", shapeOffset=" + shapeOffset +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", videoThumbnailUrl='" + videoThumbnailUrl + '\'' +
                ", roadName='" + roadName + '\'' +
                ", typeStatus=" + typeStatus +
                ", subTypeStatus=" + subTypeStatus +
                ", omegaKey='" + omegaKey + '\'' +
                ", omegaParams=" + omegaParams +
                '}';
    }
}
