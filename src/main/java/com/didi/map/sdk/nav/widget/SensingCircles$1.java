/*
 * Runnable that forwards run to owner.refresh(); owner must be set first.
 */
package com.didi.map.sdk.nav.widget;

class SensingCircles$1 implements Runnable {
    SensingCircles owner;

    SensingCircles$1() {
    }

    @Override
    public void run() {
        this.owner.refresh();
    }
}
