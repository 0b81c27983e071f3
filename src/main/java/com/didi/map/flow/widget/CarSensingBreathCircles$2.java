/*
 * Runnable whose each run calls CarSensingBreathCircles.resetCircles with null as argument.
 */
package com.didi.map.flow.widget;

class CarSensingBreathCircles$2 implements Runnable {

    @Override
    public final void run() {
        CarSensingBreathCircles.resetCircles(null);
    }
}
