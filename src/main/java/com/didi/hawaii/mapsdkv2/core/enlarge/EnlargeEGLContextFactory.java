/*
 * Creates and destroys the EGL contexts for a GLSurfaceView. Each context requests OpenGL ES
 * client version 3 and shares with no other context.
 */
package com.didi.hawaii.mapsdkv2.core.enlarge;

import com.didi.hawaii.mapsdkv2.view.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EnlargeEGLContextFactory implements GLSurfaceView.EGLContextFactory {

    /**
     * EGL attribute key for the client version. It is paired with 3 in the attribute list, which
     * ends with EGL_NONE.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        int[] attrs = new int[]{
                EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE,
        };
        EGLContext context = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrs);

        // On failure, EGL_NO_CONTEXT is returned to the caller, and reading eglGetError clears the
        // pending EGL error.
        if (context == EGL10.EGL_NO_CONTEXT) {
            egl.eglGetError();
        }

        return context;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay eglDisplay, EGLContext eglContext) {
        // Exceptions during destruction are caught, so teardown continues.
        try {
            if (!egl.eglDestroyContext(eglDisplay, eglContext)) {
                egl.eglGetError();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
