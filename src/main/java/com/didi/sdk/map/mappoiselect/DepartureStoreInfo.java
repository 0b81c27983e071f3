/*
 * Carries the departure type, controller type and fence-hit notification flag as one value; the
 * controller type is fixed when the object is built.
 */
package com.didi.sdk.map.mappoiselect;

public class DepartureStoreInfo {
    public DepartureType departureType = DepartureType.DEFAULT;
    public final DepartureControllerType controllerType;
    public boolean isHitFenceNotify = false;

    public static DepartureStoreInfo getDepartureStoreInfo(DepartureType departureType, DepartureControllerType controllerType, boolean isHitFenceNotify) {
        return new DepartureStoreInfo(departureType, controllerType, isHitFenceNotify);
    }

    public DepartureStoreInfo(DepartureType departureType, DepartureControllerType controllerType, boolean isHitFenceNotify) {
        this.departureType = departureType;
        this.controllerType = controllerType;
        this.isHitFenceNotify = isHitFenceNotify;
    }

    /**
     * The no-argument form gives DEPARTURE_V6 with the DEFAULT departure type and the fence flag
     * false.
     */
    public DepartureStoreInfo() {
        controllerType = DepartureControllerType.DEPARTURE_V6;
    }
}
