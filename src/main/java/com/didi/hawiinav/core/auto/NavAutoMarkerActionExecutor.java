/*
 * Applies animation frames to a map Marker. Each frame's position, and its heading unless heading
 * changes are disabled, is written into the marker's options. The options are then applied on the
 * main looper, and the listener is told the step finished right away. getContextParam reports the
 * marker's current position and heading, together with the last applied route index, as the
 * animation's starting state.
 */
package com.didi.hawiinav.core.auto;

import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

/**
 * 实现对Marker的动画操作
 *
 */
public final class NavAutoMarkerActionExecutor implements OnMapAutoCameraExecutor {
    public final Marker marker;
    /**
     * Route index of the last frame applied; -1 until a valid frame arrives, and reported back by
     * getContextParam.
     */
    public int lastIndex = -1;
    /**
     * When false, frames move the marker but leave its heading unchanged.
     */
    public boolean angleCanChanged = true;
    public final Handler handler;

    public NavAutoMarkerActionExecutor(Marker marker) {
        this.marker = marker;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void angleCanChanged(boolean changed) {
        this.angleCanChanged = changed;
    }

    @Override
    public void checkParam(MapAutoCameraDescriptor contextParam) {

    }

    @Override
    public void executeAction(MapAutoCameraDescriptor param, final Animation.AnimationListener listener) {
        if (param != null && param.center != null && marker != null) {
            lastIndex = param.index;
            // The options are built on the caller's thread, but the marker is updated on the main
            // thread through handler.
            final MarkerOptions options = marker.getOptions();
            if (angleCanChanged) {
                options.rotateAngle(param.rotateAngle);
            }

            options.position(param.center);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    marker.setMarkerOptions(options);
                }
            });
        }

        /**
         * 动画结束
         */
        listener.onAnimationFinish2();
    }

    @Override
    public MapAutoCameraDescriptor getContextParam() {
        // A null marker yields an empty descriptor with no center, which makes NavAutoAnimation
        // jump straight to its target instead of animating.
        MapAutoCameraDescriptor descriptor = new MapAutoCameraDescriptor();
        if (marker == null) {
            return descriptor;
        }
        descriptor.rotateAngle = marker.getRotateAngle();
        descriptor.center = marker.getPosition();
        descriptor.endTime = HWSystem.currentTime();
        descriptor.index = lastIndex;
        return descriptor;
    }

}
