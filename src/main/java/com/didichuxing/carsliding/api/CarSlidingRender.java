package com.didichuxing.carsliding.api;

import com.didi.common.map.model.BitmapDescriptor;
import com.didichuxing.carsliding.model.RenderParams;
import com.didichuxing.carsliding.model.RenderResult;

import java.util.List;

/** Stands in for the car-sliding library's renderer: draws the cars of a request on the map. */
public interface CarSlidingRender {
    /** The default car icon, and the icon used when a car has no own one and no default is set. */
    void a(BitmapDescriptor carIcon, BitmapDescriptor fallbackIcon);

    /** Draws the cars of the params (moving the cars already drawn); returns a marker per car. */
    List<RenderResult> a(RenderParams params);

    /** Hides the cars (the flag: whether the hiding should animate). */
    void a(boolean animate);

    /** Shows the cars again. */
    void b(boolean animate);

    /** Removes all the cars from the map. */
    void a();
}
