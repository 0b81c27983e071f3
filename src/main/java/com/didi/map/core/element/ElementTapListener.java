package com.didi.map.core.element;

public class ElementTapListener {
    public void onTap() { }
}
