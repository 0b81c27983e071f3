/*
 * Throttles render requests driven by frame callbacks from the shared RenderHeartbeatHandler
 * singleton. The constructor registers this object with that handler, and each doRenderFrame call
 * asks the listener to render only while running is set and enough time has passed since the last
 * render. start and resume set running, pause clears it, and shutDown also unregisters the
 * callback.
 */
package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

public final class RenderHeartbeatV2
        implements RenderHeartbeatHandler.RenderFrameCallback, RenderHeartbeat {

    @NonNull
    public final RenderListener listener;
    public final RenderHeartbeatHandler heartbeatHandler;
    @NonNull
    public float fps = 1f;
    // Minimum time between two rendered frames, derived from the 60Hz vsync rate.
    public float frameIntervalMs = 1000f / (60f / fps);
    public long lastRenderTime;
    public boolean running = false;

    @MainThread
    public RenderHeartbeatV2(@NonNull RenderListener listener) {
        this.listener = listener;
        heartbeatHandler = RenderHeartbeatHandler.getInstance();
        heartbeatHandler.addRenderFrameCallback(this);
    }

    @Override
    public synchronized void changeFpsTo(int fps) {
        // The float field is compared with the int argument, so an unchanged rate skips
        // recomputing the interval.
        if (this.fps == fps) {
            return;
        }
        this.fps = fps;
        // For example, fps 2 gives 1000 / 30 ≈ 33.3 ms, so each unit of fps adds one 16.7 ms vsync
        // period.
        this.frameIntervalMs = 1000f / (60f / fps);
    }

    @Override
    public void doRenderFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        // At fps 1 or below, every heartbeat renders and no timing check is made.
        if (fps > 1) {
            // Converts elapsed nanoseconds to milliseconds. The 1 ms slack lets a frame at 32.5 ms
            // still render against a 33.3 ms interval.
            float t = (frameTimeNanos - lastRenderTime) * 0.000001f;
            if (t < frameIntervalMs - 1) {
                return;
            }
        }

        if (listener != null) {
            listener.invokeRequestRender();
            // The time is recorded only when a render was requested. It starts at 0, so the first
            // frame always passes the check.
            lastRenderTime = frameTimeNanos;
        }
    }

    @Override
    public synchronized void pause() {
        running = false;
    }

    @Override
    public synchronized void resume(int fps) {
        changeFpsTo(fps);
        running = true;
        // Request a frame right away instead of waiting for the next heartbeat.
        if (listener != null) {
            listener.invokeRequestRender();
        }
    }

    @Override
    public synchronized void shutDown() {
        running = false;
        heartbeatHandler.removeRenderFrameCallback(this);
    }

    @Override
    public synchronized void start(int fps) {
        changeFpsTo(fps);
        running = true;
    }

}
