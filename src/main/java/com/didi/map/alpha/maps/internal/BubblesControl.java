package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.BubbleGroup;
import com.didi.map.outer.model.BubbleOptions;
import java.util.List;

public class BubblesControl {
    public int addBubble(BubbleOptions p0) { return 0; }
    public BubbleGroup addBubbleGroup(List<BubbleOptions> p0) { return null; }
    public List<Integer> addBubbles(List<BubbleOptions> p0) { return null; }
    public void clearBubbles() { }
    public void destroy() { }
    public boolean removeBubble(int p0) { return false; }
}
