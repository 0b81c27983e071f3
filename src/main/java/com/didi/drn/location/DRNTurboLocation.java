package com.didi.drn.location;

import androidx.annotation.Nullable;

import com.didi.map.turbo.codegen.NativeLocationSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

/**
 * Turbo module exposed to JavaScript. Every spec method forwards to LocationModuleDelegate, which
 * keeps all location and compass state. The module listens to host lifecycle so the delegate can
 * be released when the host is destroyed.
 */
public class DRNTurboLocation extends NativeLocationSpec implements LifecycleEventListener {
    private final LocationModuleDelegate delegate;
    private final ReactApplicationContext reactContext;

    public DRNTurboLocation(ReactApplicationContext reactContext) {
        super(reactContext);
        // One delegate per module instance. It is created before the context field is set and is
        // never replaced.
        delegate = new LocationModuleDelegate(reactContext);
        Logger.log("DRNTurboLocation", "new DRNTurboLocation delegate:" + delegate + " reactContext:" + String.valueOf(reactContext));
        this.reactContext = reactContext;
        // With no context, lifecycle callbacks are never registered, so onHostDestroy is not
        // called by the host.
        if (reactContext != null) {
            reactContext.addLifecycleEventListener(this);
        }
    }
    
    @Override
    public void enableLocDrift(boolean enabled) {
        delegate.enableLocDrift(enabled);
    }

    @Override
    public void enableMockLocation(boolean enableMock) {
        delegate.enableMockLocation(enableMock);
    }

    @Override
    public void enableNetLocation(boolean enabled) {
        delegate.enableNetLocation(enabled);
    }

    @Nullable
    @Override
    public WritableArray getCurrentWifiList() {
        return delegate.getCurrentWifiList();
    }

    @Nullable
    @Override
    public WritableMap getHeading() {
        return delegate.currentHeading();
    }

    @Nullable
    @Override
    public WritableMap getLastKnownAddress() {
        return delegate.getLastKnownAddress();
    }

    @Override
    public WritableMap getLastKnownLocation() {
        return delegate.getLastKnownLocation();
    }

    /**
     * JavaScript numbers reach native code as double. Parameters such as type, lengthSec,
     * routeIDListLen and the status values are passed on unchanged.
     */
    @Override
    public WritableMap getLastKnownLocationWithType(double type) {
        return delegate.getLastKnownLocationWithType(type);
    }

    @Nullable
    @Override
    public WritableMap getNewestGeneratedLoc(double lengthSec) {
        return delegate.getNewestGeneratedLoc(lengthSec);
    }

    @Nullable
    @Override
    public WritableArray getRecentEffectiveLocations(double lengthSec) {
        return delegate.getRecentEffectiveLocations(lengthSec);
    }

    @Nullable
    @Override
    public WritableArray getRecentGPSLocations(double lengthSec) {
        return delegate.getRecentGPSLocations(lengthSec);
    }

    @Nullable
    @Override
    public WritableArray getRecentLocations(double lengthSec) {
        return delegate.getRecentLocations(lengthSec);
    }

    @Override
    public boolean isLocUseGCJ02(double lat, double lng) {
        return delegate.isLocUseGCJ02(lng, lat);
    }

    @Override
    public void onHostDestroy() {
        // Stops lifecycle callbacks before the delegate is torn down.
        ReactContext reactContext = this.reactContext;
        if (reactContext != null) {
            reactContext.removeLifecycleEventListener(this);
        }
        delegate.onHostDestroy();
    }

    /**
     * Pause and resume leave running location and compass updates as they are.
     */
    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void registerCountryChangedListener(String javascriptCallbackFunction) {
        delegate.registerCountryChangedListener(javascriptCallbackFunction);
    }

    @Override
    public void removeLocationUpdates(String javascriptCallbackFunction) {
        delegate.removeLocationUpdates(javascriptCallbackFunction);
    }

    @Override
    public void requestLocationUpdateOnce(Callback onSuccess, Callback onFail, String locationScene) {
        delegate.requestLocationUpdateOnce(onSuccess, onFail, locationScene);
    }

    @Override
    public void requestLocationUpdates(ReadableMap javascriptCallbackFunction) {
        delegate.requestLocationUpdates(javascriptCallbackFunction);
    }

    @Override
    public void requestWGS84LocationUpdateOnce(Callback onSuccess, Callback onFail, String locationScene) {
        delegate.requestWGS84LocationUpdateOnce(onSuccess, onFail, locationScene);
    }

    @Override
    public void setBusinessNetUnion(boolean needUnion) {
        delegate.setBusinessNetUnion(needUnion);
    }

    @Override
    public void setProductId(String productId) {
        delegate.setProductId(productId);
    }

    @Override
    public void startCompass() {
        delegate.startCompass();
    }

    @Override
    public void startFlp() {
        delegate.startFlp();
    }

    @Override
    public void startNavLocation(String oid) {
        delegate.startNavLocation(oid);
    }

    @Override
    public void stopCompass() {
        delegate.stopCompass();
    }

    @Override
    public void stopFlp() {
        delegate.stopFlp();
    }

    @Override
    public void stopNavLocation(String oid) {
        delegate.stopNavLocation(oid);
    }

    @Override
    public void unregisterCountryChangedListener(String javascriptCallbackFunction) {
        delegate.unregisterCountryChangedListener(javascriptCallbackFunction);
    }

    @Override
    public void updateFishBoneData(String fishboneData) {
        delegate.updateFishBoneData(fishboneData);
    }

    @Override
    public void updateLinkInfo(ReadableMap linkInfo) {
        delegate.updateLinkInfo(linkInfo);
    }

    @Override
    public void updateRouteID(ReadableArray routeIDList, double routeIDListLen) {
        delegate.updateRouteID(routeIDList, routeIDListLen);
    }

    @Override
    public void updateSlopeStatus(double slopeStatus) {
        delegate.updateSlopeStatus(slopeStatus);
    }

    /**
     * Either point may be null. Resolving or rejecting the promise is left to the delegate.
     */
    @Override
    public void updateStartInfo(@Nullable ReadableMap startPoint, @Nullable ReadableMap endPoint, Promise promise) {
        delegate.updateStartInfo(startPoint, endPoint, promise);
    }

    @Override
    public void updateTunnelGeoPoints(ReadableArray tunnelGeoPoints) {
        delegate.updateTunnelGeoPoints(tunnelGeoPoints);
    }

    @Override
    public void updateTunnelStatus(double tunnelStatus) {
        delegate.updateTunnelStatus(tunnelStatus);
    }

    @Override
    public void updateVDRInertialConfig(boolean def, ReadableArray vdrList) {
        delegate.updateVDRInertialConfig(def, vdrList);
    }
}
