/*
 * Runs registered render callbacks once per display frame, with one handler per thread kept in a
 * ThreadLocal. Adding to an empty list posts frameCallback to that thread's Choreographer. Each
 * frame calls every non-null callback in list order with the frame time, then reposts itself while
 * any remain, so the loop stops once the list empties. Choreographer.getInstance needs a Looper on
 * the calling thread.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.view.Choreographer;

import java.util.ArrayList;

public class RenderHeartbeatHandler {
    public static final ThreadLocal<RenderHeartbeatHandler> sRenderHandler = new ThreadLocal<>();

    public MyFrameCallbackProvider frameProvider;

    public static RenderHeartbeatHandler getInstance() {
        if (sRenderHandler.get() == null) {
            RenderHeartbeatHandler render = new RenderHeartbeatHandler();
            if (render.frameProvider == null) {
                render.frameProvider = render.new MyFrameCallbackProvider();
            }
            sRenderHandler.set(render);
        }
        return sRenderHandler.get();
    }

    public class MyFrameCallbackProvider {
        public final Choreographer choreographer;

        public MyFrameCallbackProvider() {
            choreographer = Choreographer.getInstance();
        }
    }

    public interface RenderFrameCallback {
        void doRenderFrame(long frameTimeNanos);
    }

    public final ArrayList<RenderFrameCallback> callbacks = new ArrayList<>();

    public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public final void doFrame(long frameTimeNanos) {
            ArrayList<RenderFrameCallback> callbacksCopy = callbacks;
            int size = callbacksCopy.size();
            for (int i = 0; i < size; ++i) {
                RenderFrameCallback rendCallback = callbacksCopy.get(i);
                if (rendCallback != null) {
                    rendCallback.doRenderFrame(frameTimeNanos);
                }
            }
            // Keep the frame loop running while callbacks are registered
            if (callbacks.size() > 0) {
                if (frameProvider == null) {
                    frameProvider = new MyFrameCallbackProvider();
                }
                // Choreographer frame callbacks fire only once, so each frame must post again.
                frameProvider.choreographer.postFrameCallback(this);
            }
        }
    };

    public void addRenderFrameCallback(RenderFrameCallback callback) {
        if (callbacks.size() == 0) {
            if (frameProvider == null) {
                frameProvider = new MyFrameCallbackProvider();
            }
            // Removing before posting keeps at most one pending frameCallback, e.g. when the last
            // callback is removed and another is added before the pending frame fires.
            frameProvider.choreographer.removeFrameCallback(frameCallback);
            frameProvider.choreographer.postFrameCallback(frameCallback);
        }
        // Duplicates are skipped so a callback runs once per frame; null is accepted, hence the
        // null check in doFrame.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeRenderFrameCallback(RenderFrameCallback callback) {
        // This does not cancel the posted frame; the loop ends when the next doFrame finds the
        // list empty.
        callbacks.remove(callback);
    }
}
