/*
 * Stateless Runnable with no fields; run takes no input.
 */
package com.didi.map.flow.widget;

class CarPoolStationMarkerManager$2 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
