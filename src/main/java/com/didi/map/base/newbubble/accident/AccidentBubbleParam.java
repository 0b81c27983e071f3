package com.didi.map.base.newbubble.accident;

import android.graphics.Bitmap;
import com.didi.map.base.TrafficEventRoutePoint;

/**
 * What an accident bubble shows: the event point, its thumbnail and the day/night style.
 */
public class AccidentBubbleParam {
    public TrafficEventRoutePoint point;
    /** Who draws the bubble: 0 for the trip map, 1 for navigation. */
    public int type;
    public Bitmap thumbnailBitmap;
    public boolean night;

    public AccidentBubbleParam() {
    }

    public AccidentBubbleParam(TrafficEventRoutePoint point, int type) {
        this.point = point;
        this.type = type;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public void setThumbnailBitmap(Bitmap bitmap) {
        this.thumbnailBitmap = bitmap;
    }
}
