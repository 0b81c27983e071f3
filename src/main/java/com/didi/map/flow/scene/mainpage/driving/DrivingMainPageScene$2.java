/*
 * Runnable that shows the given view as the sliding marker's info window.
 */
package com.didi.map.flow.scene.mainpage.driving;

import android.view.View;

class DrivingMainPageScene$2 implements Runnable {
    View view;
    DrivingMainPageScene scene;

    @Override
    public void run() {
        scene.showInfoWindow(view);
    }
}
