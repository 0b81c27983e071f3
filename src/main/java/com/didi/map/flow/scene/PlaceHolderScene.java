/*
 * A scene that only logs when entered; leaving, resuming and pausing do nothing, and its ID is a
 * constant string.
 */
package com.didi.map.flow.scene;

import com.sdk.poibase.L;

public class PlaceHolderScene implements IScene {

    @Override
    public void enter() {
        L.i("MapFlowPresenter", " enter()--PlaceHolderScene");
    }

    @Override
    public void leave() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public String getID() {
        return "PLACE_HOLDER_SCENE_ID";
    }
}
