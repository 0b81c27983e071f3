/*
 * Forces a zoom to the route or car, only while the overlay is active.
 */
package com.didi.map.hawaii;

class ZoomToRouteRunnable implements Runnable {
    DidiSCTXNavigationer navigationer;

    @Override
    public void run() {
        if (navigationer.isRouteActive()) {
            navigationer.zoomToRouteOrCenter(true);
        }
    }
}
