package com.didi.map.core.gl;

public class TextureCache {
    public void reset() { }
}
