/*
 * Runs a render loop on its own thread that draws a GL texture onto a target window through an EGL
 * context shared with the caller. Other threads call setWindow to hand over the context, texture
 * and surface, requestDraw to add a pending frame, and release to stop. All of them meet on one
 * lock object with wait and notifyAll. The loop rebuilds EGL when needsSetup is set, draws one
 * frame per pending request and otherwise sleeps on the lock. setWindow and release block until
 * the run thread answers them.
 */
package com.didichuxing.diface.biz.bioassay.video_capture;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.didichuxing.dfbasesdk.utils.LogUtils;

/**
 * 在渲染线程中把纹理绘制到目标Surface，调用 #requestDraw 请求绘制一帧
 */
public final class RenderHandler implements Runnable {


    private final Object lock = new Object();
    private EGLBase eglBase;
    private EGLBase.EglSurface eglSurface;
    private GLDrawer2D drawer;

    /**
     * Held only until setupEgl consumes it, then set back to null.
     */
    private Object surface;
    private EGLContext sharedContext;

    private boolean isRecordable;

    /**
     * 是否需要重新初始化EGL/EGLSurface/Drawer
     * 只在渲染线程中处理
     */
    private boolean needsSetup;

    /**
     * 给正在释放的时候的状态解锁使用
     * true - 释放掉
     */
    private boolean released;


    /**
     * 待绘制的帧数
     */
    private int pendingFrames;

    /**
     * Negative means no texture yet, and the loop skips drawing while it is below zero.
     */
    private int textureId = -1;

    /**
     * 顶点矩阵
     */
    private float[] mvpMatrix = new float[32];

    /**
     * 设置渲染目标，并等待渲染线程初始化EGL
     */
    public final void setWindow(final EGLContext platformContext, final int platformTextureId,
                                final Object surface, final boolean isRecordable) {
        // Checked before taking the lock, so an unsupported type throws without changing any
        // state.
        if (!((surface instanceof Surface) || (surface instanceof SurfaceTexture) || (surface instanceof SurfaceHolder))) {
            throw new RuntimeException("unsupported window type:" + surface);
        }
        synchronized (lock) {
            if (released) return;

            this.sharedContext = platformContext;
            this.textureId = platformTextureId;
            this.surface = surface;
            this.isRecordable = isRecordable;

            needsSetup = true;
            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.setIdentityM(mvpMatrix, 16);
            lock.notifyAll();
            try {
                // Waits until the run thread clears needsSetup in its setup step or the handler is
                // released; an interrupt just ends the wait.
                while (needsSetup && !released) {
                    lock.wait();
                }
            } catch (final InterruptedException e) {
            }
        }
    }

    /**
     * request to draw next texture frame<br>
     * 请求绘制下一个纹理帧<br>
     */
    public final void requestDraw(float[] stMatrix) {
        // stMatrix is not used; this re-queues the current textureId.
        updateTexture(textureId, null, null);
    }

    private void updateTexture(final int platformTextureId, final float[] stMatrix, final float[] mvpMatrix) {
        synchronized (lock) {
            if (released) return;
            textureId = platformTextureId;
            Matrix.setIdentityM(this.mvpMatrix, 0);
            Matrix.setIdentityM(this.mvpMatrix, 16);
            // Each call adds one, so three calls before the loop wakes give three draws, one per
            // loop pass.
            pendingFrames++;
            lock.notifyAll();
        }
    }

    /**
     * 释放资源
     */
    public final void release() {
        synchronized (lock) {
            // A second call returns at once without waiting.
            if (released) return;
            released = true;
            lock.notifyAll();
            try {
                // Woken by the run thread after it has freed EGL.
                lock.wait();
            } catch (final InterruptedException e) {
            }
        }
    }


    @Override
    public final void run() {
        try {
            synchronized (lock) {     // initialize parameters
                released = false;
                needsSetup = false;
                pendingFrames = 0;
                lock.notifyAll();
            }

            for (; ; ) {
                final boolean hasFrame;
                synchronized (lock) {
                    if (released) break;
                    // Setup runs while the lock is held, so the notifyAll in setupEgl reaches
                    // setWindow callers only after the lock is released here.
                    if (needsSetup) {
                        needsSetup = false;
                        setupEgl();
                    }
                    hasFrame = (pendingFrames > 0);
                    if (hasFrame) {
                        pendingFrames--;
                    }
                }
                // Drawing happens outside the lock, so requestDraw callers are not held up by GL
                // work.
                if (hasFrame) {
                    //数据处理
                    if (eglBase != null && textureId >= 0) {
                        eglSurface.makeCurrent();
                        GLES20.glClearColor(1.0f, 1.0f, 0.0f, 1.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        // The second 4x4 matrix, at offset 16, is the one passed here.
                        drawer.setMatrix(mvpMatrix, 16);

                        //绘制纹理图像
                        drawer.draw(textureId, mvpMatrix);

                        //swapbuffer
                        eglSurface.swap();
                    }
                } else {
                    //wait
                    synchronized (lock) {
                        try {
                            // The condition is checked again under the lock, so a request that
                            // arrives between the two synchronized blocks is not missed.
                            if (!released && !needsSetup && pendingFrames == 0) {
                                lock.wait();
                            }
                        } catch (final InterruptedException e) {
                            // An interrupt ends the loop and falls through to the cleanup below.
                            break;
                        }
                    }
                }
            }
            synchronized (lock) {
                released = true;
                releaseEgl();
                lock.notifyAll();
            }
        } catch (Throwable throwable) {
            LogUtils.logStackTrace(throwable);
            // Waiters are woken before the EGL release, and that release has its own catch, so a
            // second failure is only logged.
            synchronized (lock) {
                released = true;
                lock.notifyAll();
                try {
                    releaseEgl();
                } catch (Throwable t) {
                    LogUtils.logStackTrace(t);
                }
            }
        }
    }


    private final void setupEgl() {
        // Frees any earlier EGL objects first, so a later setWindow replaces them.
        releaseEgl();
        eglBase = new EGLBase(sharedContext, false, isRecordable);
        eglSurface = eglBase.createFromSurface(surface);

        eglSurface.makeCurrent();

        drawer = new GLDrawer2D();

        // Cleared so the same surface is not reused by a later setup.
        surface = null;
        lock.notifyAll();
    }

    /**
     * 释放GL的资源
     */
    private final void releaseEgl() {
        // Each object is freed only when set and then nulled, so calling this again does nothing.
        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
    }

}
