package com.didi.sdk.map.mapbusiness.carsliding.api;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.sdk.map.mapbusiness.carsliding.model.RenderParams;

/** Draws the cars of a render on the map and slides them along their points. */
public interface CarSlidingRender {

    /** Renders the cars of the params (short name of render). */
    void a(RenderParams params);

    /** The icon for cars whose driver has none; the second icon is for cars of another kind. */
    void updateCarIcon(BitmapDescriptor carIcon, BitmapDescriptor otherIcon);

    void start(boolean withAnimation);

    void stop(boolean keepCars);

    void clear();

    void destroy();

    /** Same as {@link #destroy()}. */
    default void destory() {
        destroy();
    }

    boolean isDestroy();
}
