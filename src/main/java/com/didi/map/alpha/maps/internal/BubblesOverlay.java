package com.didi.map.alpha.maps.internal;

import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.GLRenderContext;

public class BubblesOverlay {
    public void destroy() { }
    public void draw(GLRenderContext p0, OnMapTransformer p1) { }
    public void hideAll() { }
}
