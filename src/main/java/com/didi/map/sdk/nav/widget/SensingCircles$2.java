/*
 * Runnable that forwards run to owner.refresh(); owner must be set first.
 */
package com.didi.map.sdk.nav.widget;

class SensingCircles$2 implements Runnable {
    SensingCircles owner;

    SensingCircles$2() {
    }

    @Override
    public void run() {
        this.owner.refresh();
    }
}
