package com.didi.map.alpha.adapt;

import com.didi.map.core.base.OnMapTransformer;

public class GLBubble {
    public Object getLeftRect(OnMapTransformer p0) { return null; }
    public void getRightRect(OnMapTransformer p0) { }
    public void setVisible(boolean p0) { }
}
