/*
 * Runnable that passes base + step * scale to the circle's a method, then reposts itself after 16
 * ms while the pre-increment step is below 10; starting from 0 that gives eleven calls, steps 0 to
 * 10.
 */
package com.zenvinia.sdk.map.element;

class LocationAccuracyView$1 implements Runnable {
    final double base;
    final double scale;
    final LocationAccuracyView view;

    LocationAccuracyView$1(LocationAccuracyView view, double base, double scale) {
        this.view = view;
        this.base = base;
        this.scale = scale;
    }

    @Override
    public void run() {
        if (view.circle != null) {
            view.circle.a(base + (double) view.step * scale);
        }
        if ((float) (view.step++) < 10F) {
            view.handler.postDelayed(this, 16L);
        }
    }
}
