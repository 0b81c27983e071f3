package com.facebook.react.modules.debug;

import android.view.Choreographer;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * Stands in for the React Native runtime's frame-rate probe (no JS engine runs here). Counts UI
 * frames with the Choreographer between start and stop; the JS frame rate is always 0 as no JS
 * thread exists. reset starts a new measuring interval.
 */
public class FpsDebugFrameCallback implements Choreographer.FrameCallback {
    private final ReactContext reactContext;
    private boolean running;
    private long firstFrameNanos = -1;
    private long lastFrameNanos = -1;
    private int frames;

    public FpsDebugFrameCallback(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (firstFrameNanos < 0) {
            firstFrameNanos = frameTimeNanos;
        }
        lastFrameNanos = frameTimeNanos;
        frames++;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void start() {
        running = true;
        UiThreadUtil.runOnUiThread(() -> Choreographer.getInstance().postFrameCallback(this));
    }

    public void stop() {
        running = false;
        UiThreadUtil.runOnUiThread(() -> Choreographer.getInstance().removeFrameCallback(this));
    }

    public void reset() {
        firstFrameNanos = -1;
        lastFrameNanos = -1;
        frames = 0;
    }

    /** UI frames per second over the current interval; 0 before two frames were seen. */
    public double getFps() {
        if (frames < 2 || lastFrameNanos <= firstFrameNanos) {
            return 0.0;
        }
        return (frames - 1) * 1e9 / (lastFrameNanos - firstFrameNanos);
    }

    public double getJsFPS() {
        return 0.0;
    }
}
