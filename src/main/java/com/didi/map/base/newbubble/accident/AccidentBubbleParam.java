package com.didi.map.base.newbubble.accident;

import android.graphics.Bitmap;
import com.didi.map.base.TrafficEventRoutePoint;

public class AccidentBubbleParam {
    public TrafficEventRoutePoint point;
    public Object getThumbnailBitmap() { return null; }
    public Object isNight() { return null; }
    public void setNight(boolean p0) { }
    public void setThumbnailBitmap(Bitmap p0) { }
}
