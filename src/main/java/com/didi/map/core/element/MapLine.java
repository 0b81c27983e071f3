package com.didi.map.core.element;

import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.FrameRenderer;

public class MapLine {
    public Object lineOptions;
    public void draw(FrameRenderer p0, OnMapTransformer p1) { }
    public Object getLineId() { return null; }
    public Object getScreenBound(OnMapTransformer p0) { return null; }
    public int getZIndex() { return 0; }
    public boolean isSelectable() { return false; }
}
