/*
 * Turns the shared per-thread frame loop into render requests for one listener, letting only every
 * fps-th vsync through when fps is above 1. The object registers itself with the handler when it
 * is constructed. pause and resume also pause or restart the handler's loop for every callback on
 * that thread.
 */
package com.didi.map.turbo.renderView.vsync;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * Render heartbeat driven by the choreographer.
 * treat 60 frames per second as 1
 */
public final class RenderHeartbeatImpl implements
        RenderHeartbeatHandler.RenderFrameCallback, RenderHeartbeat {

    public boolean running = false;
    @NonNull
    public float fps = 1.0f;
    /**
     * The interval in milliseconds: fps 1 gives 16.67 and fps 2 gives 33.33.
     */
    public float frameIntervalMs = 1000f / (60f / fps);
    public long lastFrameTime;

    @NonNull
    public final RenderHeartbeat.RenderListener listener;
    public final RenderHeartbeatHandler handler;

    @MainThread
    public RenderHeartbeatImpl(@NonNull RenderHeartbeat.RenderListener listener) {
        this.listener = listener;
        handler = RenderHeartbeatHandler.getInstance();
        handler.addRenderFrameCallback(this);
    }

    @Override
    public synchronized void changeFpsTo(int fps) {
        if (this.fps != fps) {
            this.fps = fps;
            frameIntervalMs = 1000f / (60f / fps);
        }
    }

    /**
     * Skips frames until the interval for the current fps multiplier has elapsed.
     */
    @Override
    public void doRenderFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }

        // The 1 ms margin lets a frame that arrives slightly early still pass. With fps 2 and
        // frames 16.7 and 33.3 ms after a render, 16.7 < 32.33 is skipped and 33.3 renders.
        // lastFrameTime starts at 0, so the first frame renders.
        if (fps > 1.0f && (frameTimeNanos - lastFrameTime) * 1e-6F < frameIntervalMs - 1.0f) {
            return;
        }

        if (listener != null) {
            listener.invokeRequestRender();

            lastFrameTime = frameTimeNanos;
        }
    }

    @Override
    public synchronized void pause() {
        running = false;

        handler.pause();
    }

    @Override
    public synchronized void resume(int fps) {
        changeFpsTo(fps);

        running = true;
        if (listener != null) {
            listener.invokeRequestRender();
        }

        handler.resume();
    }

    @Override
    public synchronized void shutDown() {
        running = false;

        handler.removeRenderFrameCallback(this);
    }

    @Override
    public synchronized void start(int fps) {
        // Unlike resume, start leaves the handler alone, so after a pause the loop stays stopped
        // until resume is called.
        changeFpsTo(fps);
        running = true;
    }
}
