/*
 * Exposes a native drawing view to React Native under the name "RenderView". Each JS instance gets
 * a new RenderTextureView, and the view is released when React drops it. The three props
 * (gestureSetting, shared, zOrder) are forwarded to the view by checking whether it is a
 * RenderView or a RenderTextureView. A bubbling event mapping routes the native event name to the
 * JS prop onEvent.
 */
package com.didi.map.turbo.renderView;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.turbo.renderView.gesture.GestureSetting;
import com.didi.sdk.apm.SystemUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

@ReactModule(name = RenderViewManager.NAME)
public class RenderViewManager extends SimpleViewManager<View> {

    /**
     * React Native finds this manager by this string, which is also the ReactModule name.
     */
    public static final String NAME = "RenderView";

    public static final String EVENT_JS_NAME = "onEvent";
    /**
     * Native-side event name, which the exported constants map to the JS handler onEvent.
     */
    public static final String EVENT_NATIVE_NAME = "RenderTextureView-OnCreate";

    /**
     * Values of the zOrder prop; 1 (Normal) changes nothing, because setZOrder only acts on 2 and
     * 3.
     */
    private static final int Normal = 1;
    private static final int MediaOverlay = 2;
    private static final int Top = 3;

    /**
     * The application context is not kept; the views get the themed context in createViewInstance.
     */
    public RenderViewManager(ReactApplicationContext reactContext) {

    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    public View createViewInstance(@NonNull ThemedReactContext reactContext) {
        SystemUtils.log(Log.INFO, "RenderViewProvider", "createViewInstance", null);
        // Every mount creates its own view, so no state is shared between JS instances.
        return new RenderTextureView(reactContext);
    }

    @Override
    public void addEventEmitters(@NonNull ThemedReactContext reactContext, @NonNull View view) {
        super.addEventEmitters(reactContext, view);
    }

    @Override
    public void onDropViewInstance(@NonNull View view) {
        // After the superclass cleanup, onHostDestroy lets the view release its native resources;
        // views of any other type are only dropped.
        super.onDropViewInstance(view);
        if (view instanceof RenderView) {
            ((RenderView) view).onHostDestroy();
        } else if(view instanceof RenderTextureView) {
            ((RenderTextureView) view).onHostDestroy();
        }
    }

    @ReactProp(name = "gestureSetting")
    public void setGestureSetting(View view, @Nullable ReadableMap gestureSetting) {
        // A null map, for example when the prop is removed, does nothing, and the view keeps its
        // current setting.
        if (gestureSetting != null) {
            // A new GestureSetting is built each time, and only keys present in the map are
            // applied, in this order; {isZoomGesturesEnabled:false} sets only zoom, and the rest
            // keep GestureSetting's defaults.
            GestureSetting setting = new GestureSetting();
            if (gestureSetting.hasKey("isAllGestureEnabled")) {
                setting.setAllGesturesEnabled(gestureSetting.getBoolean("isAllGestureEnabled"));
            }
            if (gestureSetting.hasKey("isZoomGesturesEnabled")) {
                setting.setZoomGesturesEnabled(gestureSetting.getBoolean("isZoomGesturesEnabled"));
            }
            if (gestureSetting.hasKey("isScrollGesturesEnabled")) {
                setting.setScrollGesturesEnabled(gestureSetting.getBoolean("isScrollGesturesEnabled"));
            }
            if (gestureSetting.hasKey("isRotateGesturesEnabled")) {
                setting.setRotateGesturesEnabled(gestureSetting.getBoolean("isRotateGesturesEnabled"));
            }
            if (gestureSetting.hasKey("isTiltGesturesEnabled")) {
                setting.setTiltGesturesEnabled(gestureSetting.getBoolean("isTiltGesturesEnabled"));
            }
            // Views of any other type ignore the setting.
            if (view instanceof RenderView) {
                ((RenderView) view).setGestureSetting(setting);
            } else if (view instanceof RenderTextureView) {
                ((RenderTextureView) view).setGestureSetting(setting);
            }
        }
    }

    @ReactProp(name = "shared")
    public void setShared(View view, boolean sharedType) {
        SystemUtils.log(Log.INFO, "RenderViewProvider", "setShared", null);
        if (view instanceof RenderView) {
            ((RenderView) view).setShared(sharedType);
        } else if (view instanceof RenderTextureView) {
            ((RenderTextureView) view).setShared(sharedType);
        }
    }

    @ReactProp(name = "zOrder")
    public void setZOrder(View view, int zOrderType) {
        // Only a RenderView acts on this prop: 2 calls setZOrderMediaOverlay(true) and 3 calls
        // setZOrderOnTop(true). The flags are only ever set to true here, never cleared.
        if (view instanceof RenderView) {
            if (zOrderType == MediaOverlay) {
                ((RenderView) view).setZOrderMediaOverlay(true);
            } else if (zOrderType == Top) {
                ((RenderView) view).setZOrderOnTop(true);
            }
        }
        SystemUtils.log(Log.INFO, "RenderViewProvider", "setZOrder", null);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Produces {"RenderTextureView-OnCreate": {"phasedRegistrationNames": {"bubbled":
        // "onEvent"}}}.
        return MapBuilder.<String, Object>builder()
                .put(
                        EVENT_NATIVE_NAME,
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", EVENT_JS_NAME)))
                .build();
    }
}
