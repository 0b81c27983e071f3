/*
 * Timer task that, on each tick, posts renderDrivers with the stored randomPoints flag onto the
 * render test's handler, so rendering runs on that handler's thread.
 */
package com.didi.sdk.map.mapbusiness.carsliding.test;

import java.util.TimerTask;

class RenderTest$1 extends TimerTask {
    RenderTest val$renderTest;
    boolean val$randomPoints;
    
    @Override
    public void run() {
        this.val$renderTest.handler.post(new Runnable() {
            @Override
            public void run() {
                RenderTest$1.this.val$renderTest.renderDrivers(RenderTest$1.this.val$randomPoints);
            }
        });
    }
}
