/*
 * Runs a background loop that polls a weakly held MapRenderer while other threads steer it through
 * volatile flags. pause makes the loop wait on this thread's monitor, unpause and quit wake it
 * with notifyAll, and quit also leaves a task to run once the loop ends. In offscreen mode the
 * thread binds a 1×1 pbuffer to its shared context before looping and releases both afterwards;
 * otherwise it touches no EGL state.
 */
package com.didi.map.core.base.impl;

import android.opengl.EGL14;

import com.didi.map.core.FrameCallback;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 纹理线程: 离屏模式下创建共享的 EGL 上下文, 轮询渲染状态, 渲染停止时回调 FrameCallback.
 */
public class TextureThread extends Thread {
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;

    /**
     * Weak, so the thread does not keep the renderer alive; once the renderer is collected, the
     * loop just sleeps until quit.
     */
    private WeakReference<MapRenderer> rendererRef;
    private boolean offscreen;
    private volatile boolean finished = false;
    private volatile boolean paused = false;
    private Runnable pendingTask = null;
    /**
     * wasRendering latches at the first ready poll and callbackFired at the first callback;
     * neither is reset, so the callback fires at most once per thread.
     */
    private boolean wasRendering = false;
    private boolean callbackFired = false;

    public TextureThread(EGL10 egl, EGLContext masterContext, EGLDisplay eglDisplay, EGLConfig eglConfig,
            MapRenderer mapView, boolean offscreenMode) {
        super("texture");
        this.egl = egl;
        this.eglDisplay = eglDisplay;
        this.eglConfig = eglConfig;
        this.rendererRef = new WeakReference<MapRenderer>(mapView);
        this.offscreen = offscreenMode;
        // Without offscreen mode eglContext stays null, and masterContext is used only as the
        // share partner here.
        if (offscreen) {
            eglContext =
                    egl.eglCreateContext(eglDisplay, eglConfig, masterContext, new int[] {
                            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE });
        }
    }

    private boolean checkRenderer(){
        if (rendererRef == null) {
            return false;
        }
        MapRenderer renderer = rendererRef.get();
        if (renderer == null) {
            return false;
        }
        // Example: polls reading false, true, true, false fire onFrameFinished on the fourth poll;
        // a later true then false fires nothing.
        boolean isRendering = renderer.isReady();
        if (!wasRendering && isRendering) {
            wasRendering = true;
        }
        if (wasRendering && !isRendering) {
            if (!callbackFired) {
                FrameCallback frameCallback = renderer.getFrameCallback();
                if (frameCallback != null) {
                    frameCallback.onFrameFinished();
                }
                callbackFired = true;
            }
        }
        // A true result makes the loop poll again at once; false makes it sleep 160 ms.
        return isRendering;
    }

    public final void pause() {
        paused = true;
    }

    public final void quit(Runnable finishedTask) {
        // pendingTask is written before the volatile finished flag, so the loop that sees finished
        // also sees the task.
        pendingTask = finishedTask;
        finished = true;
        synchronized (this) {
            this.notifyAll();
        }
    }

    public final void unpause() {
        // paused is cleared before notifying; the loop rechecks paused and finished inside the
        // same monitor, so a wake-up sent before it waits is not lost.
        paused = false;
        synchronized (this) {
            this.notifyAll();
        }
    }

    @Override
    public void run() {
        EGLSurface surface = null;
        if (offscreen) {
            int[] attribs = { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL14.EGL_TEXTURE_TARGET, EGL14.EGL_NO_TEXTURE,
                    EGL14.EGL_TEXTURE_FORMAT, EGL14.EGL_NO_TEXTURE, EGL10.EGL_NONE };

            // A 1x1 pbuffer with no texture binding gives the shared context a surface so it can
            // be made current on this thread.
            surface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, attribs);
            egl.eglMakeCurrent(eglDisplay, surface, surface, eglContext);
        }
        while (!finished) {
            if (!paused) {
                if (!checkRenderer()) {
                    try {
                        sleep(160);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    synchronized (this) {
                        // The recheck keeps the loop from waiting after unpause or quit has
                        // already run.
                        if (paused && !finished) {
                            this.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
            }
        }
        // The quit task runs on this thread, after polling stops and before the offscreen EGL
        // teardown.
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        if (offscreen) {
            // The context is unbound before the surface and context are destroyed.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(eglDisplay, surface);
            egl.eglDestroyContext(eglDisplay, eglContext);
        }
    }
}
