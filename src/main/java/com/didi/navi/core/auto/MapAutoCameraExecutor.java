package com.didi.navi.core.auto;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.core.MapCore;
import com.didi.map.outer.model.animation.Animation;

/**
 * Applies auto-camera states to the map. The map engine that would move the camera is outside
 * this project; this executor records each state as the camera's current one and reports it
 * reached at once.
 */
public class MapAutoCameraExecutor implements OnMapAutoCameraExecutor {
    private final MapCore map;
    private MapAutoCameraDescriptor current = new MapAutoCameraDescriptor();

    public MapAutoCameraExecutor(MapCore map) {
        this.map = map;
    }

    @Override
    public void checkParam(MapAutoCameraDescriptor param) {
        if (param != null && param.scale < 0) param.scale = 0;
    }

    @Override
    public void executeAction(MapAutoCameraDescriptor param, Animation.AnimationListener listener) {
        if (param != null && param.center != null) {
            current = param.clone();
            current.endTime = HWSystem.currentTime();
        }
        if (listener != null) listener.onAnimationFinish2();
    }

    @Override
    public MapAutoCameraDescriptor getContextParam() {
        return current.clone();
    }
}
