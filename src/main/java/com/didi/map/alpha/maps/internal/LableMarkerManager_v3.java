package com.didi.map.alpha.maps.internal;

import com.didi.map.base.bubble.BlockBubbleSetting;

public class LableMarkerManager_v3 {
    public void addBlockBubble(BlockBubbleSetting p0) { }
    public boolean isBlockBubbleExist() { return false; }
    public void removeBlockBubble() { }
    public void toggleBubbleNight(boolean p0) { }
    public void updateBlockBubble(BlockBubbleSetting p0) { }
}
