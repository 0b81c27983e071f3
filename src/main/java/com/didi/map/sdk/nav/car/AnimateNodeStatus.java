package com.didi.map.sdk.nav.car;

/** How the car moves towards an animation node. */
public enum AnimateNodeStatus {
    /** Along the route. */
    ON_ROAD,
    /** From off the route back onto it. */
    TO_ROAD
}
