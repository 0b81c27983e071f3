package com.didi.map.core.element;

import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.FrameRenderer;

public class MapCompositeElement {
    public void drawComposite(FrameRenderer p0, OnMapTransformer p1) { }
}
