package com.didi.map.core.element;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * What a jam (block) bubble on the route shows: where, how long the jam is, its road, the pictures
 * and videos of it, and how users rated the event.
 */
public class ClickBlockBubbleParam {
    public long eventId;
    public long messageId;
    public int action;
    public String routeId;
    public int index;
    public LatLng latLng;
    public int priority;
    public int status;
    /** Seconds between picture updates. */
    public int updateInterval;
    /** Meters. */
    public int blockLength;
    public String blockRoadName;
    public String imgSource;
    public int eventUsefulCount;
    public int eventUselessCount;
    /** Seconds to pass the jam, and its text. */
    public int passTime;
    public String etaText;
    public List<String> blockImgUrl = new ArrayList<>();
    public List<String> thumbUrl = new ArrayList<>();
    public List<String> blockVideoUrls = new ArrayList<>();
    public List<String> blockVideoThumbUrls = new ArrayList<>();
    public boolean directUseNewToOmega;
    public int typeStatus;
    public int subTypeStatus;
    /** Kind of jam bubble (TrafficSectionDataHelper's weight; 5 for a picture-only jam). */
    public int blockBubbleStatus;
    /** How long the jam has lasted (the engine's jam cause duration). */
    public long durationTime;

    public static String simpleToString(ClickBlockBubbleParam param) {
        if (param == null) {
            return "null";
        }
        return "{eventId=" + param.eventId + ", routeId=" + param.routeId + ", index=" + param.index
                + ", blockLength=" + param.blockLength + ", roadName=" + param.blockRoadName + "}";
    }

    @Override
    public String toString() {
        return "ClickBlockBubbleParam" + simpleToString(this);
    }
}
