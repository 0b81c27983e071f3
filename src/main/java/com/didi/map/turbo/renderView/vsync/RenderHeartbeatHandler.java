/*
 * Runs a per-thread vsync loop on the Choreographer and passes each frame time to the registered
 * RenderFrameCallbacks. getInstance keeps one handler per thread in a ThreadLocal. The loop starts
 * when the first callback is added and reposts itself after each frame while callbacks remain and
 * it is not paused. pause and resume act on the loop for every callback on that thread.
 */
package com.didi.map.turbo.renderView.vsync;

import android.view.Choreographer;

import java.util.ArrayList;

public class RenderHeartbeatHandler {

    public interface RenderFrameCallback {
        void doRenderFrame(long frameTimeNanos);
    }

    public static final ThreadLocal<RenderHeartbeatHandler> sRenderHandler = new ThreadLocal<>();

    public MyFrameCallbackProvider frameCallbackProvider;
    public boolean paused = false;
    public final ArrayList<RenderFrameCallback> frameCallbacks = new ArrayList<>();
    public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public final void doFrame(long frameTimeNanos) {
            // N is read once, so callbacks added during this frame are first called on the next
            // frame.
            for (int i = 0, N = frameCallbacks.size(); i < N; i++) {
                RenderFrameCallback frameCallback = frameCallbacks.get(i);
                if (frameCallback != null) {
                    frameCallback.doRenderFrame(frameTimeNanos);
                }
            }
            if (frameCallbacks.size() > 0 && !paused) {
                getFrameCallbackProvider().choreographer.postFrameCallback(this);
            }
        }
    };

    public class MyFrameCallbackProvider {
        /**
         * Choreographer.getInstance returns the choreographer of the calling thread's Looper, so
         * the provider must be created on a Looper thread.
         */
        public final Choreographer choreographer = Choreographer.getInstance();
    }

    public static RenderHeartbeatHandler getInstance() {
        if (sRenderHandler.get() == null) {
            RenderHeartbeatHandler handler = new RenderHeartbeatHandler();
            // Creating the provider here binds the choreographer to the thread that calls
            // getInstance.
            handler.getFrameCallbackProvider();
            sRenderHandler.set(handler);
        }

        return sRenderHandler.get();
    }

    public final MyFrameCallbackProvider getFrameCallbackProvider() {
        if (frameCallbackProvider == null) {
            frameCallbackProvider = new MyFrameCallbackProvider();
        }
        return frameCallbackProvider;
    }

    public void addRenderFrameCallback(RenderFrameCallback renderFrameCallback) {
        // A post is made only when the list was empty; with callbacks present no new post is made,
        // so adding during a pause does not restart the loop. Duplicate callbacks are not added.
        if (frameCallbacks.size() == 0) {
            getFrameCallbackProvider().choreographer.postFrameCallback(
                    frameCallback);
        }

        if (!frameCallbacks.contains(renderFrameCallback)) {
            frameCallbacks.add(renderFrameCallback);
        }
    }

    public void pause() {
        paused = true;
        getFrameCallbackProvider().choreographer.removeFrameCallback(frameCallback);
    }

    public void removeRenderFrameCallback(RenderFrameCallback renderFrameCallback) {
        frameCallbacks.remove(renderFrameCallback);

        // The pending frame is cancelled only once the list is empty. The loop restarts only
        // through resume, or by adding to an empty list.
        if (frameCallbacks.size() == 0) {
            getFrameCallbackProvider().choreographer.removeFrameCallback(frameCallback);
        }
    }

    public void resume() {
        paused = false;

        // Removing before posting leaves a single pending post even when the loop was already
        // running.
        getFrameCallbackProvider().choreographer.removeFrameCallback(frameCallback);
        getFrameCallbackProvider().choreographer.postFrameCallback(frameCallback);
    }
}
