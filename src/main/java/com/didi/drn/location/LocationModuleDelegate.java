/*
 * Bridges a React Native module to the location SDK by turning JS calls into calls on the location
 * manager, the fusion location provider and a compass manager, and by turning DIDILocation objects
 * into WritableNativeMaps. One-shot requests answer through JS Callbacks. Continuous updates go
 * back as device events (DD_LocationChanged, DD_LocationError, DD_StatusUpdate,
 * NAV_DD_LocationChanged, DD_HeadingChanged, and country events named by the caller's key). The
 * listener maps and the single nav listener are the shared state: a moduleKey given at
 * registration is the handle a later remove or unregister call must pass. onHostDestroy drops
 * every registered listener at once.
 */
package com.didi.drn.location;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.didi.flp.FusionLocationProvider;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.bigdata.dp.locsdk.ChinaAreaManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.zenvinia.sdk.location.LocationHook;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * One delegate owns every listener it creates. Removing a listener works only through the maps
 * below, so anything registered around them cannot be detached by key.
 */
public class LocationModuleDelegate {

    /**
     * Module name string under which the bridge module is exposed to JS.
     */
    public static final String NAME = "RTNLocation";

    /**
     * Event name that HeadingChangeListener emits for each compass update.
     */
    public static final String DRNEventHeadingChangedEvent = "DD_HeadingChanged";

    /**
     * Used both to reach the application context at construction and to get the JS event emitter
     * for every outgoing event.
     */
    public final ReactApplicationContext reactContext;

    /**
     * Country listeners keyed by the moduleKey that JS registered; the key also becomes the event
     * name. Holds at most one relay per key, and unregisterCountryChangedListener and
     * onHostDestroy look listeners up here to detach them.
     */
    public final HashMap<String, IDIDILocationManager.OnCountryChangedListener> countryChangedListeners = new HashMap<>();
    /**
     * Continuous-update listeners keyed by the option's moduleKey, which is DRN_DEFAULT_KEY when
     * JS sent an empty key. Entries are added in requestLocationUpdates and removed in
     * removeLocationUpdates or onHostDestroy.
     */
    public final ConcurrentHashMap<String, LocationListenerWrapper> locationListeners = new ConcurrentHashMap<>();

    /**
     * Non-null only while a nav session started by startNavLocation is running; stopNavLocation
     * and onHostDestroy reset it to null.
     */
    public DIDILocationListener navLocationListener = null;
    /**
     * Key of the running nav session; it is the empty string when none runs, so equals() in
     * startNavLocation never sees null.
     */
    @NonNull
    public String navModuleKey = "";

    /**
     * Shared SDK singletons, obtained once per delegate from the application context.
     */
    public final DIDILocationManager locationManager;
    public final FusionLocationProvider fusionLocationProvider;
    public final CompassManager compassManager;

    /**
     * Builds the compass manager with the same location manager that the rest of the delegate
     * uses.
     */
    public LocationModuleDelegate(ReactApplicationContext context) {
        reactContext = context;
        locationManager = DIDILocationManager.getInstance(reactContext.getApplicationContext());
        fusionLocationProvider = FusionLocationProvider.getInstance(reactContext.getApplicationContext());
        compassManager = new CompassManager(context, locationManager);
    }

    /**
     * Returns null for a null location, and callers pass that null straight into events or
     * callbacks. Otherwise all numbers are written as doubles except isMockGps, which is written
     * as an int (1 or 0). "extra" is null when the location carries no Bundle.
     */
    @Nullable
    public static WritableNativeMap locationToMap(final DIDILocation location) {
        if (location == null) {
            Logger.log("DRNLocation","onLocationChanged location is null!");
            return null;
        }

        WritableNativeMap locationMap = new WritableNativeMap();
        locationMap.putDouble("latitude", location.getLatitude());
        locationMap.putDouble("longitude", location.getLongitude());
        locationMap.putDouble("speed", location.getSpeed());
        locationMap.putDouble("accuracy", location.getAccuracy());
        locationMap.putDouble("altitude", location.getAltitude());
        locationMap.putDouble("bearing", location.getBearing());
        // A coordinate type of -1 is reported as 1.0; any other value passes through, so 0 stays
        // 0.0 and -1 becomes 1.0.
        locationMap.putDouble("coordinateType", location.getCoordinateType() != -1 ? location.getCoordinateType() : 1.0);
        locationMap.putDouble("elapsedRealTime", location.getElapsedRealtime());
        locationMap.putDouble("time", location.getTime());
        locationMap.putDouble("localTime", location.getLocalTime());
        final String provider = location.getProvider();
        locationMap.putString("provider", provider == null ? "" : provider);
        final String source = location.getSource();
        locationMap.putString("source", source == null ? "" : source);
        locationMap.putInt("isMockGps", location.isMockGps() ? 1 : 0);
        locationMap.putBoolean("effective", location.isEffective());
        final Bundle extra = location.getExtra();
        WritableNativeMap extraMap = null;
        if (extra == null) {
            Logger.log("DRNLocation","getExtraMap extra is null!");
        } else {
            extraMap = new WritableNativeMap();
            // A missing satellite count reads as -1; the float and int keys below read as 0 when
            // absent, because Bundle.getFloat and getInt default to zero, and the string keys
            // default to "".
            extraMap.putDouble("satelliteNumber", extra.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1));
            extraMap.putString("flpStrategy", extra.getString("EXTRA_KEY_FLP_STRATEGY", ""));
            extraMap.putString("simplifiedFlpStrategy", extra.getString("EXTRA_KEY_SIMPLIFIED_FLP_STRATEGY", ""));
            extraMap.putDouble("flpVdrBearing", extra.getFloat("EXTRA_KEY_FLP_VDR_BEARING"));
            extraMap.putDouble("flpBearingConfidence", extra.getFloat("EXTRA_KEY_FLP_VDR_BEARING_CONFIDENCE"));
            extraMap.putInt("flpStaticStatus", extra.getInt("EXTRA_KEY_FLP_STATIC_STATUS"));
            extraMap.putInt("flpVdrConfidence4use", extra.getInt("com.didichuxing.bigdata.dp.locsdk.DIDILocation.EXTRA_KEY_FLP_VDR_CONFIDENCE_4USE"));
        }
        locationMap.putMap("extra", extraMap);
        return locationMap;
    }

    /**
     * Returns true when the call must be aborted, meaning the map is null or lacks at least one
     * key; it returns false only when every key is present. Callers return early on true. Only
     * presence is checked: a key holding null still passes.
     */
    public static boolean containsRequiredArg(@Nullable ReadableMap optionsMap, String[] args, String method) {
        if (optionsMap == null) {
            Logger.log("DRNLocation", method+" optionMap is null");
            return true;
        }
        for (String key : args) {
            if (!optionsMap.hasKey(key)) {
                Logger.log("DRNLocation", method + " optionMap lack of " + key);
                return true;
            }
        }
        return false;
    }

    /**
     * Formats one log entry as "Method :name\nInputs: input\nOutputs: result". A null input or
     * result prints as "null", so callers may pass null freely.
     */
    public static void log(final String method, final String input, final Object result) {
        StringBuilder logger = new StringBuilder();
        logger.append(String.format("Method :%s\nInputs: ", method));
        logger.append(input != null ? input.toString() : "null");
        logger.append("\nOutputs: ");
        logger.append((result != null) ? result.toString() : "null");
        Logger.log("DRNLocation", logger.toString());
    }

    /**
     * Sends data to JS listeners subscribed to eventName through the device event emitter; data
     * may be null.
     */
    public static void emitEvent(ReactContext context, String eventName, @Nullable WritableNativeMap data) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
    }

    /**
     * Holds the listeners registered for one moduleKey so that both can be detached together.
     * headingListener stays null unless the first request for that key asked for a heading.
     */
    public static class LocationListenerWrapper {

        // 定义RequestLocation回调
        public DIDILocationListener locationListener;

        // 航向回调
        public HeadingChangeListener headingListener;
    }

    /**
     * Forwards compass headings to JS as DD_HeadingChanged events, tagged with the moduleKey of the
     * location request that asked for the heading.
     */
    public static class HeadingChangeListener implements CompassManager.HeadingListener {
        /**
         * Keeps the delegate for its reactContext and the request option for its module key.
         */
        private final LocationModuleDelegate delegate;
        private final DIDILocationUpdateOption option;

        public HeadingChangeListener(LocationModuleDelegate delegate, DIDILocationUpdateOption option) {
            this.delegate = delegate;
            this.option = option;
        }

        @Override
        public void onHeadingChanged(double heading, int accuracy) {
            // The module key is read from the option at every event, so the tag always matches the
            // location request that registered this listener.
            WritableNativeMap params = new WritableNativeMap();
            params.putString("moduleKey", option.getModuleKey());
            params.putDouble("direction", heading);
            params.putInt("accuracy", accuracy);
            LocationModuleDelegate.emitEvent(delegate.reactContext, LocationModuleDelegate.DRNEventHeadingChangedEvent, params);
        }
    }

    /**
     * Relays country changes to JS: the event is named by the callback key the JS side registered.
     */
    public static class CountryChangeRelay implements IDIDILocationManager.OnCountryChangedListener {
        /**
         * moduleKey is used directly as the JS event name, so each registration gets its own event
         * channel.
         */
        private final LocationModuleDelegate delegate;
        private final String moduleKey;

        public CountryChangeRelay(LocationModuleDelegate delegate, String moduleKey) {
            this.delegate = delegate;
            this.moduleKey = moduleKey;
        }

        @Override
        public void onCountryChanged(boolean isInChina, boolean isRealTime) {
            WritableNativeMap params = new WritableNativeMap();
            params.putBoolean("isInChina", isInChina);
            params.putBoolean("isRealTime", isRealTime);
            LocationModuleDelegate.emitEvent(delegate.reactContext, moduleKey, params);
        }
    }

    @Nullable
    public WritableMap currentHeading() {
        // Returns null until the compass manager reports it has started; startCompass has to be
        // called first for a heading to be available.
        if (compassManager.isStated()) {
            final WritableMap result = new WritableNativeMap();
            result.putDouble("direction", compassManager.getDirection());
            result.putInt("accuracy", compassManager.getAccuracy());
            return result;
        }
        return null;
    }

    public void enableLocDrift(boolean enable) {
        Logger.log("DRNLocation", "enableLocDrift enable:" + enable);
        locationManager.enableLocDrift(enable);
    }

    public void enableMockLocation(boolean enable) {
        Logger.log("DRNLocation", "enableMockLocation enable:" + enable);
        locationManager.enableMockLocation(enable);
    }

    /**
     * Returns null, not an empty array, when the SDK reports no Wi-Fi entries. Each entry becomes
     * one map with level and time_diff written as doubles.
     */
    @Nullable
    public WritableArray getCurrentWifiList() {
        List<LocDataDef.LocWifiInfo> wifiInfo = DIDILocBusinessHelper.getInstance().getWifiList();
        Logger.log("DRNLocation", "getCurrentWifiList wifiInfo:" + wifiInfo);
        WritableArray data = null;
        if (wifiInfo != null && !wifiInfo.isEmpty()) {
            data = new WritableNativeArray();
            for (LocDataDef.LocWifiInfo info : wifiInfo) {
                WritableMap map = new WritableNativeMap();
                map.putString("mac", info.mac);
                map.putDouble("level", info.level);
                map.putString("ssid", info.ssid);
                map.putBoolean("connect", info.connect);
                map.putDouble("time_diff", info.time_diff);
                data.pushMap(map);
            }
        }
        return data;
    }

    @Nullable
    public WritableMap getLastKnownAddress() {
        WritableMap data = null;
        final ReverseGeoResult lastKnownAddress = locationManager.getLastKnownAddress();
        log("getLastKnownAddress", "void", "" + lastKnownAddress);
        // Results marked as cached with "isCache" = "1" are skipped and fall through to the
        // placeholder map below.
        if (lastKnownAddress != null && lastKnownAddress.getRegoPoint() != null && !"1".equals(lastKnownAddress.getExtra("isCache"))) {
            final RpcPoi regoPoint = lastKnownAddress.getRegoPoint();
            if (regoPoint.base_info != null) {
                data = new WritableNativeMap();
                data.putString("cityID", String.valueOf(lastKnownAddress.city_id));
                data.putString("cityName", lastKnownAddress.city_name);
                data.putString("countryID", String.valueOf(lastKnownAddress.countryId));
                data.putString("countryCode", lastKnownAddress.countryCode);
                data.putString("canonicalCountryCode", lastKnownAddress.canonicalCountryCode);
                data.putString("poiID", regoPoint.base_info.poi_id);
                data.putString("displayName", regoPoint.base_info.displayname);
                data.putString("address", regoPoint.base_info.address);
                data.putString("addressAll", regoPoint.base_info.addressAll);
                data.putDouble("latitude", regoPoint.base_info.lat);
                data.putDouble("longitude", regoPoint.base_info.lng);
                // coordinate is 0 only when the point's coordinate_type equals "wgs84" in any
                // letter case; every other value, including null, gives 1.
                data.putInt("coordinate", !"wgs84".equalsIgnoreCase(regoPoint.base_info.coordinate_type) ? 1 : 0);
            }
        }
        if (data == null) {
            data = new WritableNativeMap();
            data.putInt("coordinate", 1);
        }
        return data;
    }

    /**
     * Returns null when no last location exists, because locationToMap returns null for it.
     */
    public WritableMap getLastKnownLocation() {
        final WritableMap data = locationToMap(locationManager.getLastKnownLocation());
        log("getLastKnownLocation", "void", data);
        return data;
    }

    public WritableMap getLastKnownLocationWithType(double coordinateType) {
        // The JS number is truncated to an int, so 0.9 becomes 0 and selects type 0. Anything
        // other than 0 or the special case, for example 2, falls to the default branch and asks
        // for type 1.
        final int coordinateTypeInt = (int) coordinateType;
        WritableMap result;
        switch (coordinateTypeInt) {
            case 0:
                result = locationToMap(locationManager.getLastKnownLocation(0));
                break;
            case 314159:
                // magic value: return the last known address instead of a location
                result = getLastKnownAddress();
                log("getLastKnownLocationWithType magic! request address instead!", "coordinateType:" + coordinateType, result);
                // Returns early, so this case writes only its own log line and skips the common
                // log below.
                return result;
            default:
                result = locationToMap(locationManager.getLastKnownLocation(1));
                break;
        }
        log("getLastKnownLocationWithType", "coordinateType:" + coordinateType, result);
        return result;
    }

    @Nullable
    public WritableMap getNewestGeneratedLoc(double locType) {
        // The double from JS is truncated to int before the lookup, so 2.7 becomes 2.
        final DIDILocation location = DIDILocBusinessHelper.getInstance().getNewestGeneratedLoc((int) locType);
        Logger.log("DRNLocation", "getNewestGeneratedLoc type:" + locType +" location="+location);
        return locationToMap(location);
    }

    // 近期可用定位
    @Nullable
    public WritableArray getRecentEffectiveLocations(double size) {
        final List<DIDILocation> locations = DIDILocBusinessHelper.getInstance().getRecentEffectiveLocations((int) size);
        WritableArray data = new WritableNativeArray();
        if (locations != null && !locations.isEmpty()) {
            for (DIDILocation location : locations) {
                data.pushMap(locationToMap(location));
            }
        }
        Logger.log("DRNLocation", "getRecentEffectiveLocations size:" + size +" locations:"+locations);
        return data;
    }

    // 近期gps定位
    @Nullable public WritableArray getRecentGPSLocations(double size) {
        // size is truncated to int; the result has one map per returned location and is empty when
        // nothing is returned.
        final List<DIDILocation> locations = DIDILocBusinessHelper.getInstance().getRecentGPSLocations((int) size);

        WritableArray data = new WritableNativeArray();
        if (locations != null && !locations.isEmpty()) {
            for (DIDILocation location : locations) {
                data.pushMap(locationToMap(location));
            }
        }
        Logger.log("DRNLocation", "getRecentGPSLocations size:" + size +" locations:"+locations);
        return data;
    }

    // 近期定位
    @Nullable public WritableArray getRecentLocations(double size) {
        // Same conversion as the two methods above, here over all recent locations rather than a
        // filtered subset.
        final List<DIDILocation> locations = DIDILocBusinessHelper.getInstance().getRecentLocations((int) size);
        WritableArray data = new WritableNativeArray();
        if (locations != null && !locations.isEmpty()) {
            for (DIDILocation location : locations) {
                data.pushMap(locationToMap(location));
            }
        }
        Logger.log("DRNLocation", "getRecentLocations size:" + size +" locations:"+locations);
        return data;
    }

    /**
     * Delegates to the SDK area check. Note the argument order is longitude first, then latitude,
     * in both this signature and the call below.
     */
    public boolean isLocUseGCJ02(double longitude, double latitude) {
        final boolean result = ChinaAreaManager.getInstance().isLocUseGCJ02(longitude, latitude);
        log("isLocUseGCJ02", "longitude:" + longitude + " latitude:" + latitude, result);
        return result;
    }

    /**
     * 移除全部的监听
     */
    public void onHostDestroy() {
        // Collects the keys of the detached listeners into one log line, for example "nav k1
        // heading k1 location k2 country ".
        StringBuilder builder = new StringBuilder();
        if (navLocationListener != null) {
            // The nav session is stopped only when a nav listener is recorded; afterwards the nav
            // fields return to their idle values.
            locationManager.stopNavLocate();
            builder.append("nav ");
            navLocationListener = null;
            navModuleKey = "";
        }
        // For each key the heading listener is detached before the location listener; the map is
        // cleared only after the whole loop so every entry is visited.
        locationListeners.forEach((s, locationListenerWrapper) -> {
            if (locationListenerWrapper.headingListener != null) {
                compassManager.unregisterHeadingChangeListener(locationListenerWrapper.headingListener);
                builder.append(s);
                builder.append(" heading ");
            }
            if (locationListenerWrapper.locationListener != null) {
                // Here the location manager is called directly, while removeLocationUpdates goes
                // through LocationHook.
                locationManager.removeLocationUpdates(locationListenerWrapper.locationListener);
                builder.append(s);
                builder.append(" location ");
            }
        });
        locationListeners.clear();
        // Every country relay is removed from the manager, then the map is emptied, so a later
        // register call for any key builds a fresh relay.
        countryChangedListeners.forEach((s, listener) -> {
            locationManager.removeCountryChangedListener(listener);
            builder.append(s);
            builder.append(" country ");
        });
        countryChangedListeners.clear();
        Logger.log("DRNLocation", "onHostDestroy " + builder);
    }

    /**
     * The first call for a key builds a relay, stores it and adds it to the manager. A repeat call
     * for the same key adds the stored relay to the manager again and creates nothing new.
     */
    public void registerCountryChangedListener(String moduleKey) {
        log("registerCountryChangedListener", moduleKey, "void");
        final IDIDILocationManager.OnCountryChangedListener listener = countryChangedListeners.get(moduleKey);
        if (listener == null) {
            CountryChangeRelay listener0 = new CountryChangeRelay(this, moduleKey);
            countryChangedListeners.put(moduleKey, listener0);
            locationManager.addCountryChangedListener(listener0);
        } else {
            Logger.log("DRNLocation", "listener exist! : " + listener);
            locationManager.addCountryChangedListener(listener);
        }
    }

    public void removeLocationUpdates(String moduleKey) {
        // The entry is taken out of the map before detaching, so a second call with the same key
        // finds nothing and only logs "null".
        final LocationListenerWrapper listeners = locationListeners.remove(moduleKey);
        log("removeLocationUpdates", "moduleKey:" + moduleKey, listeners != null ? listeners : "null");
        if (listeners != null) {
            if (listeners.headingListener != null) {
                compassManager.unregisterHeadingChangeListener(listeners.headingListener);
            }
            if (listeners.locationListener != null) {
                LocationHook.removeLocationUpdates(locationManager, listeners.locationListener);
            }
        }
    }

    /**
     * The listener is not stored in any map, so it cannot be removed through
     * removeLocationUpdates. Results reach JS through the success callback (a location map, or
     * null for a null location) or the failure callback (error number, message and timestamp);
     * status updates are ignored. The request goes through LocationHook with the caller's
     * moduleKey.
     */
    public void requestLocationUpdateOnce(final Callback success, final Callback failure, final String moduleKey) {
        log("requestLocationUpdateOnce", "void", "void");
        final DIDILocationListener locationListener = new DIDILocationListener() {
            @Override
            public void onLocation(DIDILocation location) {
                success.invoke(locationToMap(location));
                Logger.log("lhy","DRN requestOnce="+location);
            }

            @Override
            public void onError(int i, ErrInfo errInfo) {
                final WritableMap data = new WritableNativeMap();
                // The error number and timestamp are written as doubles here, while the continuous
                // listener writes the error number as an int.
                data.putDouble("mErrCode", errInfo.getErrNo());
                data.putString("mErrMessage", errInfo.getErrMsg());
                data.putDouble("mTime", errInfo.getTimestamp());
                failure.invoke(data);
            }

            @Override
            public void onStatusUpdate(String provider, int status, String message) {

            }
        };
        LocationHook.requestLocationUpdateOnce(locationManager,locationListener, moduleKey);
    }

    /**
     * 请求定位
     * @param optionsMap 定位选项
     */
    public void requestLocationUpdates(ReadableMap optionsMap) {
        // 必需字段判空
        if (containsRequiredArg(optionsMap, new String[]{"moduleKey", "interval"}, "requestLocationUpdates")) {
            return;
        }

        // The option is captured by the listeners created below, so their events carry this
        // option's module key.
        final DIDILocationUpdateOption option = new DIDILocationUpdateOption();

        String moduleKey = optionsMap.getString("moduleKey");
        if (TextUtils.isEmpty(moduleKey)) {
            // An empty or null key is replaced by DRN_DEFAULT_KEY, so all requests without a key
            // share one map entry and one listener.
            option.setModuleKey("DRN_DEFAULT_KEY");
        } else {
            option.setModuleKey(moduleKey);
        }

        // APP 中 刷新频率。
        long interval = optionsMap.getInt("interval");
        if (interval == DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY.getValue()) {
            option.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        } else if (interval == DIDILocationUpdateOption.IntervalMode.NORMAL.getValue()) {
            option.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
        } else if (interval == DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY.getValue()) {
            option.setInterval(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
        } else if (interval == DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE.getValue()) {
            option.setInterval(DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE);
        } else {
            // 默认为NORMAL
            option.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
        }

        // 安卓定位策略
        if (optionsMap.hasKey("androidLocStrategy")) {
            int locStrategy = optionsMap.getInt("androidLocStrategy");
            for (DIDILocationUpdateOption.NlpStrategy nlpStrategy : DIDILocationUpdateOption.NlpStrategy.values()) {
                if (locStrategy == nlpStrategy.getIndex()) {
                    option.setNlpStrategy(nlpStrategy);
                    break;
                }
            }
        }

        // 是否需要航向，默认不需要
        boolean needHeading = false;
        if (optionsMap.hasKey("needHeading")) {
            needHeading = optionsMap.getBoolean("needHeading");
        }

        log("requestLocationUpdates", option.getModuleKey() + "@" + option.getInterval(), "void");
        // The lookup uses the resolved key, so a request with an empty key finds the
        // DRN_DEFAULT_KEY entry.
        final LocationListenerWrapper locationListener = locationListeners.get(option.getModuleKey());
        if (locationListener == null) {
            // Each callback wraps its payload with moduleKey so JS can tell apart the events of
            // several concurrent requests that share the same event names.
            final DIDILocationListener listener = new DIDILocationListener() {
                @Override
                public void onLocation(DIDILocation didiLocation) {
                    final WritableMap map = locationToMap(didiLocation);
                    final String moduleKey = option.getModuleKey();
                    final ReactContext reactContext1 = LocationModuleDelegate.this.reactContext;
                    WritableNativeMap params = new WritableNativeMap();
                    params.putString("moduleKey", moduleKey);
                    // A null location is sent as a null "location" field, not skipped.
                    params.putMap("location", map != null ? map.copy() : null);
                    emitEvent(reactContext1, "DD_LocationChanged", params);
                }

                @Override
                public void onError(int i, ErrInfo errInfo) {
                    final WritableMap errorInfo = new WritableNativeMap();
                    errorInfo.putInt("mErrCode", errInfo.getErrNo());
                    errorInfo.putString("mErrMessage", errInfo.getErrMsg());
                    errorInfo.putDouble("mTime", errInfo.getTimestamp());
                    final String moduleKey = option.getModuleKey();
                    final ReactContext reactContext1 = LocationModuleDelegate.this.reactContext;
                    WritableNativeMap params = new WritableNativeMap();
                    params.putString("moduleKey", moduleKey);
                    params.putMap("error", errorInfo.copy());
                    emitEvent(reactContext1, "DD_LocationError", params);
                }

                @Override
                public void onStatusUpdate(String s, int i, String s1) {
                    final String moduleKey = option.getModuleKey();
                    final ReactContext reactContext1 = LocationModuleDelegate.this.reactContext;
                    WritableNativeMap params = new WritableNativeMap();
                    params.putString("moduleKey", moduleKey);
                    params.putString("name", s);
                    params.putInt("status", i);
                    params.putString("desc", s1);
                    emitEvent(reactContext1, "DD_StatusUpdate", params);
                }
            };
            final LocationListenerWrapper wrapper = new LocationListenerWrapper();
            wrapper.locationListener = listener;
            // The wrapper is stored before the request is made, so removeLocationUpdates can find
            // the key as soon as updates are requested.
            locationListeners.put(option.getModuleKey(), wrapper);
            LocationHook.requestLocationUpdates(locationManager, listener, option);

            // The heading listener is only attached on the first request for a key; later requests
            // for that key ignore needHeading.
            if (needHeading) {
                final HeadingChangeListener headingListener = new HeadingChangeListener(this, option);
                wrapper.headingListener = headingListener;
                compassManager.registerHeadingChangeListener(headingListener);
            }
        } else {
            // A repeat request for a known key re-requests with the stored listener and the new
            // option, so interval and strategy changes take effect without adding a second
            // listener.
            LocationHook.requestLocationUpdates(locationManager, locationListener.locationListener, option);
        }
    }

    /**
     * Works like requestLocationUpdateOnce, but it calls the location manager directly with a
     * third argument of 0 instead of going through LocationHook. The listener is likewise not
     * stored.
     */
    public void requestWGS84LocationUpdateOnce(final Callback success, final Callback failure, final String moduleKey) {
        log("requestWSG84LocationUpdateOnce", "void", "void");
        final DIDILocationListener locationListener = new DIDILocationListener() {
            @Override
            public void onLocation(DIDILocation location) {
                success.invoke(locationToMap(location));
                Logger.log("lhy","DRN requestOnce="+location);
            }

            @Override
            public void onError(int i, ErrInfo errInfo) {
                final WritableMap data = new WritableNativeMap();
                data.putDouble("mErrCode", errInfo.getErrNo());
                data.putString("mErrMessage", errInfo.getErrMsg());
                data.putDouble("mTime", errInfo.getTimestamp());
                failure.invoke(data);
            }

            @Override
            public void onStatusUpdate(String provider, int status, String message) {

            }
        };
        // The SDK's one-shot request takes the listener, the caller's moduleKey and this extra 0
        // argument.
        locationManager.requestLocationUpdateOnce(locationListener, moduleKey, 0);
    }

    public void setBusinessNetUnion(boolean enable) {
        Logger.log("DRNLocation", "setBusinessNetUnion flag:" + enable);
        locationManager.setBusinessNetUnion(enable);
    }

    public void setProductId(final String productID) {
        Logger.log("DRNLocation", "setProductId ProductId:" + productID);
        locationManager.setProductId(productID);
    }

    public void startCompass() {
        log("startCompass", "void", "");
        compassManager.startCompass();
    }

    public void startFlp() {
        Logger.log("DRNLocation", "startFlp");
        locationManager.startFlp();
    }

    /**
     * Nothing happens when a nav listener already exists for the same key. A different key
     * replaces the listener, records the new key and calls startNavLocate again. Each event
     * carries the key given here under "navLocation".
     */
    public void startNavLocation(String moduleKey) {
        Logger.log("DRNLocation", String.format("startNavLocation moduleKey:%s", moduleKey));
        if (navLocationListener == null || !navModuleKey.equals(moduleKey)) {
            navLocationListener = new DIDILocationListener() {
                @Override
                public void onLocation(DIDILocation location) {
                    final WritableMap mapLocation = locationToMap(location);
                    final ReactContext reactContext = LocationModuleDelegate.this.reactContext;
                    WritableNativeMap params = new WritableNativeMap();
                    // moduleKey is the method parameter captured by the listener, so it stays
                    // fixed even if navModuleKey changes later.
                    params.putString("moduleKey", moduleKey);
                    params.putMap("navLocation", mapLocation != null ? mapLocation.copy() : null);
                    emitEvent(reactContext, "NAV_DD_LocationChanged", params);
                }

                @Override
                public void onError(int i, ErrInfo errInfo) {

                }

                @Override
                public void onStatusUpdate(String s, int i, String s1) {

                }
            };
            navModuleKey = moduleKey;
            locationManager.startNavLocate(navLocationListener, moduleKey);
        }
    }

    public void stopCompass() {
        log("stopCompass", "void", "");
        compassManager.stopCompass();
    }

    public void stopFlp() {
        Logger.log("DRNLocation", "stopFlp");
        locationManager.stopFlp();
    }

    /**
     * Stops the running nav session whatever moduleKey is given; the key is only logged. The nav
     * fields then return to their idle values.
     */
    public void stopNavLocation(String moduleKey) {
        Logger.log("DRNLocation", String.format("stopNavLocation moduleKey:%s", moduleKey));
        locationManager.stopNavLocate();
        navLocationListener = null;
        navModuleKey = "";
    }

    public void unregisterCountryChangedListener(String moduleKey) {
        // Removing from the map first makes repeat calls harmless: they log "null" and touch
        // nothing else.
        final IDIDILocationManager.OnCountryChangedListener listener = countryChangedListeners.remove(moduleKey);
        log("unregisterCountryChangedListener", "moduleKey:" + moduleKey, listener != null ? listener : "null");
        if (listener != null) {
            locationManager.removeCountryChangedListener(listener);
        }
    }

    /**
     * data is Base64 text. If decoding throws, the error is logged, rgData stays null and the
     * provider is not updated.
     */
    public void updateFishBoneData(String data) {
        Logger.log("DRNLocation", "updateFishBoneData data:" + data);
        byte[] rgData = null;
        try {
            rgData = Base64.decode(data, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.log("DRNLocation", "updateFishBoneData parse data error");
        }
        if (rgData != null) {
            fusionLocationProvider.setRGData(rgData);
        }
    }

    public void updateLinkInfo(ReadableMap vdrLinkInfo) {
        // All seven keys must be present or the call is dropped without touching the provider.
        if (containsRequiredArg(vdrLinkInfo,
                new String[]{"planLinkId", "planProjLongitude", "planProjLatitude", "planDirection", "planGeoCoorIndex", "tunnelDistance", "traveledTunnelDistance"},
                "updateLinkInfo")) {
            return;
        }
        Logger.log("DRNLocation", "updateLinkInfo vdrLinkInfo:" + vdrLinkInfo);
        VDRLinkInfo linkInfo = new VDRLinkInfo();
        // JS numbers arrive as doubles, so the long fields are read with getDouble and truncated;
        // for example 42.0 gives 42L. The projected coordinates are read with getInt.
        linkInfo.mPlanLinkID = (long) vdrLinkInfo.getDouble("planLinkId");
        linkInfo.mPlanProjLon = vdrLinkInfo.getInt("planProjLongitude");
        linkInfo.mPLanProjLat = vdrLinkInfo.getInt("planProjLatitude");
        linkInfo.mPlanDirection = (float) vdrLinkInfo.getDouble("planDirection");
        linkInfo.mPlanGeoCoorIndex =  (long) vdrLinkInfo.getDouble("planGeoCoorIndex");
        linkInfo.mTunnelDistance  = vdrLinkInfo.getDouble("tunnelDistance");
        linkInfo.mTraveledTunnelDistance = vdrLinkInfo.getDouble("traveledTunnelDistance");
        fusionLocationProvider.setMMInfo(linkInfo);
    }

    public void updateRouteID(ReadableArray allRouteIDs, double currentRouteID) {
        Logger.log("DRNLocation", "updateRouteID currentRouteId:" + currentRouteID +" allRouteID="+allRouteIDs);
        long[] IDs;
        // A null array becomes an empty array rather than being passed on. Each double ID is
        // truncated to long, so [3.0, 7.0] with current 7.0 sends {3, 7} and 7.
        if (allRouteIDs != null) {
            int size = allRouteIDs.size();
            IDs = new long[size];
            for (int i = 0; i < size; i++) {
                IDs[i] =  (long) allRouteIDs.getDouble(i);
            }
        } else {
            IDs = new long[0];
        }
        fusionLocationProvider.updateRouteIds(IDs, (long) currentRouteID);
    }

    public void updateSlopeStatus(double slopeStatus) {
        Logger.log("DRNLocation", "updateSlopeStatus status:" + slopeStatus);
        // The double from JS is truncated to an int before it reaches the provider.
        fusionLocationProvider.setSlopeStatus((int) slopeStatus);
    }

    /**
     * Resolves the promise with true on every call without reading startInfo or nonWorkHour.
     */
    public void updateStartInfo(@Nullable ReadableMap startInfo, @Nullable ReadableMap nonWorkHour, final Promise promise) {
        try {
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    public void updateTunnelGeoPoints(ReadableArray geoPoints) {
        Logger.log("DRNLocation", "updateTunnelGeoPoints geoPoints=" + geoPoints);
        if (geoPoints != null) {
            final int size = geoPoints.size();
            // The array has one slot per input entry; a null map leaves its slot null.
            GeoPoint[] points = new GeoPoint[size];
            for (int i = 0; i < size; i++) {
                try {
                    final ReadableMap map = geoPoints.getMap(i);
                    GeoPoint point = null;
                    if (map != null) {
                        final long index = (long) map.getDouble("index");
                        final int longitude = map.getInt("longitude");
                        final int latitude = map.getInt("latitude");
                        final int flag = map.getInt("flag");
                        final long speed = (long) map.getDouble("tunnelLimitSpeed");

                        // GeoPoint(lon, lat, index);
                        point = new GeoPoint(longitude, latitude, index);
                        point.mFlag = (short) flag;
                        point.mTunnelLimitSpeed = speed;
                    }

                    points[i] = point;
                } catch (Exception e) {
                    Logger.log("DRNLocation", "updateTunnelGeoPoints parse data error!");
                    break;
                }
            }
            // An empty input array is not sent to the provider, but it still returns early and so
            // skips the null-parameter log.
            if (size > 0) {
                fusionLocationProvider.setTunnelGeoPoints(points);
            }
            return;
        }
        Logger.log("DRNLocation", "updateTunnelGeoPoints param is null");
    }

    public void updateTunnelStatus(double tunnelFlag) {
        Logger.log("DRNLocation", "updateTunnelStatus status:" + tunnelFlag);
        // The flag is truncated to an int before it is passed on.
        fusionLocationProvider.setTunnelFlag((int) tunnelFlag);
    }

    public void updateVDRInertialConfig(boolean flag, ReadableArray config) {
        Logger.log("DRNLocation", "updateVDRInertialConfig enable:"+ flag + " config:" + config);
        HashMap<String, String> params = new HashMap<>();
        if (config != null) {
            // Each entry adds one key/value pair, and a later duplicate key overwrites an earlier
            // one. An exception stops parsing, but pairs read before it are kept.
            try {
                for (int i = 0, size = config.size(); i < size; i++) {
                    ReadableMap param = config.getMap(i);
                    String key = param.getString("key");
                    String value = param.getString("value");
                    params.put(key, value);
                }
            } catch (Exception e) {
                Logger.log("DRNLocation", "updateVDRInertialConfig error! enable:"+ flag + " config:" + config);
            }
        }
        // The provider is always called, even with an empty map when config is null or the first
        // entry fails.
        fusionLocationProvider.setVDRInertialConfig(flag, params);
    }

    public void enableNetLocation(boolean enable) {}
}
