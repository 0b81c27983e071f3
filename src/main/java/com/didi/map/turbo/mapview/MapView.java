/*
 * Wraps the native map view for React Native, tying it to the host lifecycle and reporting map
 * readiness to JavaScript. init registers the view as a lifecycle, activity and window-focus
 * listener and asks for the map asynchronously. When the map arrives, the view stores it, emits
 * the virtual map and handler ids, applies any stored outside-map and UI settings, and repeats the
 * ready signal 500 ms later. Settings received before the map exists are kept in fields and
 * applied in that ready callback. hostState guards the resume, pause and destroy handlers so
 * repeated host events take effect once per state change.
 */
package com.didi.map.turbo.mapview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapOptions;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.sdk.apm.SystemUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WindowFocusChangeListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.google.gson.Gson;

public class MapView extends com.didi.map.outer.map.MapView
        implements LifecycleEventListener, ActivityEventListener, WindowFocusChangeListener {

    /**
     * Null until init runs; init tests this null so listeners are registered and the map is
     * requested only once per view.
     */
    public ReactApplicationContext reactContext;
    /**
     * Set in the map-ready callbacks and null until then, which is why both setters check it
     * before touching the map.
     */
    public DidiMapExt mapExt;

    /**
     * Last settings passed in, kept so the ready callback can apply them once the map exists.
     */
    public MapViewManager.OutsideMapInfo outsideMapInfo;
    public MapViewManager.UISettingInfo uiSettingInfo;

    /**
     * Starts at -1, which matches none of the guarded values, so the first resume, pause or
     * destroy always acts.
     */
    public int hostState = -1;  //1 pause, 0 resume, 2 destroy

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, MapOptions options) {
        super(context, options);
    }

    public MapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by the view manager right after construction; a second call, with any context, does
     * nothing.
     */
    public void init(ReactApplicationContext reactContext) {
        if (this.reactContext == null) {
            this.reactContext = reactContext;
            this.reactContext.addLifecycleEventListener(this);
            this.reactContext.addActivityEventListener(this);
            this.reactContext.addWindowFocusChangeListener(this);

            this.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(DidiMap didiMap) {
                    mapExt = (DidiMapExt) didiMap;
                    long virtualMap = mapExt.getVirtualMap();
                    long handlerFromVirtualMap = mapExt.getHandlerFromVirtualMap();
                    sendMapReady(virtualMap, handlerFromVirtualMap);
                    SystemUtils.log(Log.INFO, "virtual-map", "onMapReady", null);
                    setOutsideMapEnable(outsideMapInfo);
                    setUISetting(uiSettingInfo);
                    // The ready event goes out twice, once immediately and once 500 ms later on
                    // the main looper, and both carry the same two ids captured above.
                    Handler handler = new Handler(reactContext.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendMapReady(virtualMap, handlerFromVirtualMap);
                            SystemUtils.log(Log.INFO, "virtual-map", "onMapReady 2", null);
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * A null argument is ignored and keeps the previous settings; otherwise they are stored and,
     * if the map is ready, pushed to it at once.
     */
    public void setOutsideMapEnable(MapViewManager.OutsideMapInfo outsideMapInfo) {
        if (null != outsideMapInfo) {
            this.outsideMapInfo = outsideMapInfo;
            if (null != this.mapExt) {
                this.mapExt.setOutsideMapEnable(this.outsideMapInfo.enable, this.outsideMapInfo.uid, this.outsideMapInfo.token);
                this.mapExt.setLocatorIsInHomeland(this.outsideMapInfo.inHomeland, this.outsideMapInfo.uidGlobal, this.outsideMapInfo.tokenGlobal, this.outsideMapInfo.buziGlobal, this.outsideMapInfo.productIdGlobal);
            }
        }
    }

    /**
     * Like setOutsideMapEnable, this stores non-null settings and applies them to the map only
     * when it is ready; the status switch runs either way.
     */
    public void setUISetting(MapViewManager.UISettingInfo uiSettingInfo) {
        if (uiSettingInfo != null) {
            this.uiSettingInfo = uiSettingInfo;
            if (null != this.mapExt) {
                this.mapExt.getUiSettings().setRotateGesturesEnabled(this.uiSettingInfo.rotate);
                this.mapExt.getUiSettings().setCompassEnabled(this.uiSettingInfo.compass);
                this.mapExt.getUiSettings().setScrollGesturesEnabled(this.uiSettingInfo.scroll);
                this.mapExt.getUiSettings().setZoomGesturesEnabled(this.uiSettingInfo.zoom);
                this.mapExt.getUiSettings().setTiltGesturesEnabled(this.uiSettingInfo.skew);

                this.mapExt.setLanguage(this.uiSettingInfo.language);

                this.mapExt.setTrafficEnabled(this.uiSettingInfo.trafficEnable);

                this.mapExt.setMapStyle(this.uiSettingInfo.style);
            }

            // Status 10 or 13 resumes the view and 11 pauses it; any other value, including the
            // default 0, leaves the lifecycle alone. The ready callback calls this method, so a
            // stored status is applied again each time the map arrives.
            switch (this.uiSettingInfo.status) {
                case 10:
                    onHostResume();
                    break;
                case 11:
                    onHostPause();
                    break;
                case 13:
                    onHostResume();
                    break;
            }
        }
    }

    /**
     * Sends both ids to JS as one semicolon-joined string on the global "mapReady" device event;
     * for example, virtual map 12345 and handler 678 give "12345;678".
     */
    private void sendMapReady(long virtualMap, long handler) {
        String data = virtualMap + ";" + handler;
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("mapReady", data);

        // The per-view event is sent only when JS enabled it. It wraps the same string in JSON,
        // e.g. {"eventName":"mapReadyProxy","eventBody":{"virtualMap":"12345;678"}}, stored under
        // "eventStr".
        if (null != uiSettingInfo && uiSettingInfo.onReceiveMapEventEnable) {
            int surfaceId = UIManagerHelper.getSurfaceId(reactContext);
            EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, getId());
            WritableMap args = Arguments.createMap();
            Gson gson = new Gson();

            MapViewManager.EventJsonData eventJsonData = new MapViewManager.EventJsonData();
            eventJsonData.eventName = "mapReadyProxy";
            MapViewManager.MapReadyJsonData mapReadyJsonData = new MapViewManager.MapReadyJsonData();
            mapReadyJsonData.virtualMap = data;
            eventJsonData.eventBody = mapReadyJsonData;
            String json = gson.toJson(eventJsonData);

            args.putString("eventStr", json);
            OnReceiveMapEvent onReceiveMapEvent = new OnReceiveMapEvent(surfaceId, getId(), args);
            // With no dispatcher for this view's tag, the event is dropped and only logged.
            if (null != eventDispatcher) {
                eventDispatcher.dispatchEvent(onReceiveMapEvent);
            } else {
                SystemUtils.log(Log.INFO, "virtual-map", "eventDispatcher null", null);
            }
        }
    }

    /**
     * View event carrying the prepared map; its name matches the bubbling event registered by
     * MapViewManager, which routes it to the JS onReceiveMapEvent handler.
     */
    public class OnReceiveMapEvent extends Event<OnReceiveMapEvent> {
        public final WritableMap eventData;

        public OnReceiveMapEvent(int surfaceId, int viewTag, WritableMap eventData) {
            super(surfaceId, viewTag);
            this.eventData = eventData;
        }

        @Override
        public String getEventName() {
            return "onReceiveMapEvent";
        }

        @Nullable
        @Override
        public WritableMap getEventData() {
            return eventData;
        }
    }

    /**
     * super.onResume runs on every call, but the map is fetched again and the ready event re-sent
     * only when the previous state was not resume.
     */
    @Override
    public void onHostResume() {
        HWLog.i("virtual-map", "onHostResume:" + this);
        super.onResume();
        if(hostState == 0){
            return;
        }
        hostState = 0;
        // Same sequence as the callback in init: store the map, emit ready twice and apply the
        // stored settings again.
        this.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                mapExt = (DidiMapExt) didiMap;
                long virtualMap = mapExt.getVirtualMap();
                long handlerFromVirtualMap = mapExt.getHandlerFromVirtualMap();
                sendMapReady(virtualMap, handlerFromVirtualMap);
                SystemUtils.log(Log.INFO, "virtual-map", "onMapReady", null);
                setOutsideMapEnable(outsideMapInfo);
                setUISetting(uiSettingInfo);
                Handler handler = new Handler(reactContext.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendMapReady(virtualMap, handlerFromVirtualMap);
                        SystemUtils.log(Log.INFO, "virtual-map", "onMapReady 2", null);
                    }
                }, 500);
            }
        });
    }

    /**
     * Repeated pause calls return early, so the native pause runs once until a resume changes the
     * state.
     */
    @Override
    public void onHostPause() {
        if(hostState == 1){
            return;
        }
        HWLog.i("virtual-map", "onHostPause:" + this);
        hostState = 1;
        super.onPause();
    }

    @Override
    public void onHostDestroy() {
        // Runs once. Lifecycle, activity and window focus listeners are removed before the map is destroyed.
        if(hostState == 2){
            return;
        }
        HWLog.i("virtual-map", "onHostDestroy:" + this);
        hostState = 2;
        reactContext.removeLifecycleEventListener(this);
        reactContext.removeActivityEventListener(this);
        reactContext.removeWindowFocusChangeListener(this);
        super.onDestroy();
    }

    /**
     * These activity and focus callbacks only log; they are called because init registers the view
     * for those events.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        SystemUtils.log(Log.INFO, "virtual-map", "onActivityResult", null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        SystemUtils.log(Log.INFO, "virtual-map", "onNewIntent", null);
    }

    @Override
    public void onWindowFocusChange(boolean hasFocus) {
        SystemUtils.log(Log.INFO, "virtual-map", "onWindowFocusChange:" + hasFocus, null);
    }
}
