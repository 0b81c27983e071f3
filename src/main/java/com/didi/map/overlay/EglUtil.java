/*
 * Asks the GL view to keep its EGL context across pause, and returns false without touching the
 * view below API level 11.
 */
package com.didi.map.overlay;

import android.os.Build;

import com.didi.map.core.gl.MapGLSurfaceView;

public class EglUtil {
    public static boolean setPreserveEglContext(MapGLSurfaceView glview, boolean enable) {
        if (Build.VERSION.SDK_INT < 11) {
            return false;
        }
        glview.setPreserveEGLContextOnPause(enable);
        return true;
    }
}
