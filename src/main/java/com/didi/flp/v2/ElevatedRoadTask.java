/*
 * Holds a provider and an int and, when run, passes the int to updateElevatedRoad.
 */
package com.didi.flp.v2;

class ElevatedRoadTask implements Runnable {
    FusionLocationProvider provider;
    int value;

    ElevatedRoadTask() {
    }

    @Override
    public void run() {
        this.provider.updateElevatedRoad(this.value);
    }
}
