package com.didi.map.turbo.renderView.vsync;

/**
 * The beat the map renders on.
 */
public interface RenderHeartbeat {

    default void changeFpsTo(int fps) {
    }

    default void doRenderFrame(long frameTimeNanos) {
    }

    default void invokeRequestRender() {
    }

    default void pause() {
    }

    default void resume(int fps) {
    }

    default void shutDown() {
    }

    default void start(int fps) {
    }

    /** Told on each beat that a frame should be rendered. */
    interface RenderListener {
        void invokeRequestRender();
    }
}
