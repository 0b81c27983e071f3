package com.didi.map.core.gl;

public class MapGLSurfaceView {
}
