package com.didi.map.core.gl;

public class MapGLSurfaceView {
    public void setPreserveEGLContextOnPause(boolean p0) { }
}
