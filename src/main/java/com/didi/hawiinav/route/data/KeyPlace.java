package com.didi.hawiinav.route.data;

/**
 * A named place along a route segment: key places, parkings and guide boards of CarRouteSegment.
 */
public class KeyPlace {

    /** The place's name; CarRouteSegment.equals compares it. */
    public String name;
}
