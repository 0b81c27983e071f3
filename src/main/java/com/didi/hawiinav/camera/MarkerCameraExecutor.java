/*
 * Applies camera states to a map marker. executeAction sets the marker's position and rotation at
 * once and signals finish right away, and getContextParam reads its current pose back as the
 * starting state. The index of the last applied state is kept, so that starting state carries
 * route progress.
 */
package com.didi.hawiinav.camera;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

public final class MarkerCameraExecutor implements OnMapAutoCameraExecutor {

    private Marker marker;
    private int lastIndex = -1;

    public MarkerCameraExecutor(Marker marker) {
        this.marker = marker;
    }

    @Override
    public final void checkParam(MapAutoCameraDescriptor state) {
    }

    @Override
    public final void executeAction(MapAutoCameraDescriptor state, final Animation.AnimationListener listener) {
        // Finish is signaled even when nothing is applied, so the caller continues either way.
        if (state == null || state.center == null || marker == null){
            listener.onAnimationFinish2();
            return;
        }

        lastIndex = state.index;
        MarkerOptions options = marker.getOptions();
        options.setRotation(state.rotateAngle);
        options.setPosition(state.center);
        marker.updateOptions(options);
        listener.onAnimationFinish2();
    }

    @Override
    public final MapAutoCameraDescriptor getContextParam() {
        // With no marker, an empty descriptor without a center is returned.
        MapAutoCameraDescriptor state = new MapAutoCameraDescriptor();
        if (marker == null)
            return state;
        state.rotateAngle = marker.getRotation();
        state.center = marker.getPosition();
        state.endTime = HWSystem.currentTime();
        state.index = lastIndex;
        return state;
    }

}
