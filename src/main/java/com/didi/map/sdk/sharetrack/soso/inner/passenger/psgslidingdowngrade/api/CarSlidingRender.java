package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.api;

import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.RenderParams;

/**
 * Feeds each driver's points to an animator for the given marker.
 */
public interface CarSlidingRender {

    /**
     * 平滑滑动
     *
     * @param marker Marker
     * @param params 参数
     */
    void render(Marker marker, RenderParams params);

    void clear();

    /** Clears the cars and stops taking renders. */
    void destroy();

    /** Same as {@link #destroy()}. */
    default void destory() {
        destroy();
    }

    boolean isDestroy();
}
