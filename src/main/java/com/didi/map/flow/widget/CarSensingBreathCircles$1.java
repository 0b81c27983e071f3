/*
 * Runnable whose each run calls CarSensingBreathCircles.resetCircles, passing null.
 */
package com.didi.map.flow.widget;

class CarSensingBreathCircles$1 implements Runnable {

    @Override
    public final void run() {
        CarSensingBreathCircles.resetCircles(null);
    }
}
