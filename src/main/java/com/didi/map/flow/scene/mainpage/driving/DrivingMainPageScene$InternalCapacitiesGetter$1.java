/*
 * Runnable that binds the sliding marker's click listeners on the owning scene and then refits the
 * map padding.
 */
package com.didi.map.flow.scene.mainpage.driving;

class DrivingMainPageScene$InternalCapacitiesGetter$1 implements Runnable {
    DrivingMainPageScene.InternalCapacitiesGetter capacitiesGetter;

    @Override
    public void run() {
        capacitiesGetter.owner.bindMarkerListeners();
        capacitiesGetter.owner.refreshPadding();
    }
}
