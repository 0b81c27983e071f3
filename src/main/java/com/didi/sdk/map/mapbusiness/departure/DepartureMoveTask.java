/*
 * Runnable that moves the departure point smoothly to the user's location while its controller is
 * active.
 */
package com.didi.sdk.map.mapbusiness.departure;

/**
 * 将出发点移动到用户当前位置
 */
class DepartureMoveTask implements Runnable {
    DepartureController controller;

    @Override
    public void run() {
        if (controller.active) {
            controller.moveDepartureToUserLocation(true);
        }
    }
}
