package com.didi.map.base.bubble;

import com.didi.hawiinav.outer.navigation.bubble.CameraBitmapLoader;
import com.didi.hawiinav.outer.navigation.bubble.LimitSpeedBitmapLoader;
import com.didi.hawiinav.outer.navigation.bubble.SpaceTimeSafetyBitmapLoader;

public class BubbleManager {
    public void addBubble(Bubble p0) { }
    public void destroy() { }
    public static Object getCollisionType(int p0) { return null; }
    public void handleBubbleCollision() { }
    public void registerBitmapLoader(String p0, CameraBitmapLoader p1) { }
    public void registerBitmapLoader(String p0, SpaceTimeSafetyBitmapLoader p1) { }
    public void registerBitmapLoader(String p0, LimitSpeedBitmapLoader p1) { }
    public void registerBitmapLoader(String p0, UnreasonRouteIconBitmapLoader p1) { }
    public void removeBubble(long p0) { }
    public void unregisterBitmapLoader(String p0) { }
    public void updateBubble(Bubble p0) { }
}
