/*
 * Reacts to a successful login by asking LocationUtil for the last effective location, with a
 * BeatlesLocationListener that moves the departure pin. Nothing happens when the map view or its
 * context is missing, and cancel is ignored.
 */
package com.didi.map.flow.scene.mainpage.beatles;

import android.app.Activity;

import com.didi.map.flow.utils.LocationUtil;
import com.didi.unifylogin.listener.LoginListeners;

class BeatlesLoginListener implements LoginListeners.LoginListener {

    /**
     * Read by BeatlesLocationListener to reach the scene.
     */
    final BeatlesPsgerMainPageScene scene;

    public BeatlesLoginListener(BeatlesPsgerMainPageScene beatlesPsgerMainPageScene) {
        scene = beatlesPsgerMainPageScene;
    }

    @Override
    public void onSuccess(Activity activity, String s) {
        if (BeatlesPsgerMainPageScene.getMapViewForLogin(scene) == null || BeatlesPsgerMainPageScene.getMapViewForLoginCheck(scene).getContext() == null) {
            return;
        }

        LocationUtil.getLastEffectiveLocation(BeatlesPsgerMainPageScene.getMapViewForLoginAddress(scene).getContext(), new BeatlesLocationListener(this));
    }

    @Override
    public void onCancel() {
    }
}
