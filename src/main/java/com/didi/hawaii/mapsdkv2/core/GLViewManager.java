/*
 * Contract for the object that owns a map view's overlays: callers add or remove overlay views
 * singly or in bulk, register per-frame callbacks and control the frame rate. It also gives
 * overlays the shared Handler, MapContext, base map view and native BS manager wrapper.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.overlay.GLMarker;

import java.io.File;
import java.util.concurrent.FutureTask;

public interface GLViewManager {

    boolean addOverlay(@NonNull GLOverlayView overlayView);

    @NonNull
    Handler getHandler();
    @NonNull
    MapContext getContext();
    @NonNull
    GLBaseMapView getMapView();

    void addFrameCallback(FrameCallback frameCallback);


    boolean removeOverlay(@NonNull GLOverlayView overlayView);
    int addOverlays(@NonNull GLOverlayView... overlayViews);


    void setFps(int fps);

    int getFps();
    void setFpsMode(int fpsMode);

    HWBSManagerWrapper getBsManager();


    void addMarker(int idx, GLMarker marker);

    void removeView(GLView glView);


    FutureTask loadFile(File file);

}
