/*
 * Exposes the map view to React Native as the "MapView" component. createViewInstance builds each
 * view from options left in MapOptionsManager, or from defaults, and initialises it with the
 * application context. The two JSON props are parsed with Gson into setting objects and passed to
 * the view, which stores them until its map is ready. Dropping a view destroys it through its
 * host-destroy path, and the bubbling event table lets the view's onReceiveMapEvent reach JS.
 */
package com.didi.map.turbo.mapview;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.map.outer.map.MapOptions;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = MapViewManager.NAME)
public class MapViewManager extends ViewGroupManager<MapView> {
    public static final String NAME = "MapView";

    public MapViewManager(ReactApplicationContext reactContext) {
        super();
    }

    @Override
    public @NonNull
    String getName() {
        return NAME;
    }

    /**
     * Gson serialises this class and the next one into the mapReadyProxy event body; Keep stops
     * code shrinking from removing or renaming the fields that become JSON keys.
     */
    @Keep
    public static class EventJsonData {
        public String eventName;
        public MapReadyJsonData eventBody;

    }

    @Keep
    public static class MapReadyJsonData {
        public String virtualMap;
    }

    /**
     * Keys missing from the JSON keep the defaults set in the no-argument constructor; a null prop
     * string parses to null, which the view ignores.
     */
    @ReactProp(name = "outsideMap")
    public void setOutsideMapEnable(MapView view, String json) {
        Gson gson = new Gson();
        OutsideMapInfo outsideMapInfo = gson.fromJson(json, OutsideMapInfo.class);
        view.setOutsideMapEnable(outsideMapInfo);
    }

    @ReactProp(name = "uiSetting")
    public void setUISetting(MapView view, String json) {
        Gson gson = new Gson();
        UISettingInfo uiSettingInfo = gson.fromJson(json, UISettingInfo.class);
        view.setUISetting(uiSettingInfo);
    }

    /**
     * The pending options are taken and cleared, so only the first view created after a set uses
     * them. Both branches force Fabric mode and a texture-backed map.
     */
    @NonNull
    @Override
    public MapView createViewInstance(@NonNull ThemedReactContext reactContext) {
        MapOptions options = MapOptionsManager.getInstance().getMapConfigAndClear();
        MapView mapView;
        if (options != null) {
            options.setRNFabric(true);
            options.useTextureMapView(true);
            mapView = new MapView(reactContext, options);
        } else {
            MapOptions defaultOptions = MapOptions.defaultOptions();
            defaultOptions.setRNFabric(true);
            defaultOptions.useTextureMapView(true);
            mapView = new MapView(reactContext, defaultOptions);
        }

        // The view registers its listeners on the application context, so the themed context is
        // unwrapped first.
        mapView.init(reactContext.getReactApplicationContext());
        HWLog.i("virtual-map", "createViewInstance:" + mapView);
        return mapView;
    }

    /**
     * Calling onHostDestroy unregisters the view's listeners and destroys the map; the hostState
     * guard makes any later host destroy a no-op.
     */
    @Override
    public void onDropViewInstance(@NonNull MapView view) {
        super.onDropViewInstance(view);
        HWLog.i("virtual-map", "onDropViewInstance:" + view);
        view.onHostDestroy();
    }

    /**
     * Registers "onReceiveMapEvent" as a bubbling event whose JS handler prop has the same name,
     * matching the event class in MapView.
     */
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> eventType = new HashMap<>();
        Map<String, String> phasedRegistrationNames = new HashMap<String, String>() {{
            put("bubbled", "onReceiveMapEvent");
        }};
        eventType.put("phasedRegistrationNames", phasedRegistrationNames);
        map.put("onReceiveMapEvent", eventType);
        return map;
    }

    /**
     * Defaults apply to any field absent from the prop JSON; for example, {"enable":true} leaves
     * uid and token empty and inHomeland true.
     */
    @SuppressWarnings("unused")
    @Keep
    public static class OutsideMapInfo {
        public boolean enable;
        public String uid;
        public String token;
        public boolean inHomeland;
        public String uidGlobal;
        public String tokenGlobal;
        public int buziGlobal;
        public int productIdGlobal;

        public OutsideMapInfo() {
            enable = false;
            uid = "";
            token = "";
            inHomeland = true;
            uidGlobal = "";
            tokenGlobal = "";
            buziGlobal = 0;
            productIdGlobal = 0;
        }
    }

    /**
     * Defaults apply to any field absent from the prop JSON; for example, {"compass":true} leaves
     * rotate, zoom and scroll on, and status 0, which triggers no lifecycle change.
     */
    @SuppressWarnings("unused")
    @Keep
    public static class UISettingInfo {
        public boolean rotate;
        public boolean zoom;
        public boolean compass;
        public boolean scroll;
        public boolean skew;
        public int language;
        public int status;
        public boolean onReceiveMapEventEnable;
        public boolean trafficEnable;
        public int style;

        public UISettingInfo() {
            rotate = true;
            zoom = true;
            compass = false;
            scroll = true;
            skew = false;
            language = 0;
            status = 0;
            onReceiveMapEventEnable = false;
            trafficEnable = false;
            style = 0;
        }
    }
}
