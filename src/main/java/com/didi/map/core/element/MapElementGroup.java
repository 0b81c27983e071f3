package com.didi.map.core.element;

public class MapElementGroup {
    public MapElement getElement(int p0) { return null; }
    public int getElementCount() { return 0; }
}
