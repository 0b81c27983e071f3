package com.didi.map.base.bubble;

import com.didi.map.core.element.MapTrafficIcon;

public class BlockBubbleSetting {
    public Object blockBubbleParam;
    public Object isNight;
    public MapTrafficIcon mapTrafficIcon;
    public Object thumbnailBitmap;
    public Object thumbnailImageUrl;
    public int trafficSectionType;
}
