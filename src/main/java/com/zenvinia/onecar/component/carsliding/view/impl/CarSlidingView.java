/*
 * Maps the sliding view interface onto a map CarSlidingRender. Icon updates, start, stop and clear
 * each forward to a single render call, always with true or null for the extra argument. It has no
 * Android View of its own, so getView returns null. The render must be set before any of these
 * calls.
 */
package com.zenvinia.onecar.component.carsliding.view.impl;

import android.view.View;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.sdk.map.mapbusiness.carsliding.api.CarSlidingRender;
import com.zenvinia.onecar.component.carsliding.view.ICarSlidingView;

public class CarSlidingView implements ICarSlidingView {


    private CarSlidingRender render;

    @Override
    public final void setCarIcon(BitmapDescriptor _carBuildIcon) {
        render.updateCarIcon(_carBuildIcon, null);
    }

    @Override
    public final void startSliding() {
        startRender(true);
    }

    private void startRender(boolean fromCallback) {
        render.start(true);
    }

    @Override
    public final void hideSliding() {
        stopRender(true);
    }

    private void stopRender(boolean fromCallback) {
        render.stop(true);
    }

    @Override
    public final void clearSliding() {
        render.clear();
    }

    @Override
    public View getView() {
        return null;
    }

}
