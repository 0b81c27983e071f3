package com.didi.map.core.element;

import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.FrameRenderer;

public class MapElement {
    public void draw(FrameRenderer p0, OnMapTransformer p1) { }
    public boolean onTap(OnMapTransformer p0, float p1, float p2) { return false; }
}
