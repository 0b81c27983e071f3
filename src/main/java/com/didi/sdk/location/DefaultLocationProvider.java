/*
 * Fallback provider that adapts the location SDK's manager to DIDILocationApi. initialize keeps
 * only the SDK manager, which every other call then uses, and getLocation wraps the SDK's last
 * location in a proxy. Each update request wraps the caller's listener so SDK callbacks are
 * converted into this package's types. The request is recorded in pendingRequests until the
 * wrapper sees its first location or error.
 */
package com.didi.sdk.location;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

class DefaultLocationProvider implements DIDILocationProvider {
    private com.didichuxing.bigdata.dp.locsdk.DIDILocationManager sdkManager;

    /**
     * Open requests keyed by the caller's listener; a ConcurrentHashMap, so puts and removals from
     * different threads need no extra locking.
     */
    private ConcurrentHashMap<DIDILocationListener, RequestBundle> pendingRequests
            = new ConcurrentHashMap<DIDILocationListener, RequestBundle>();

    public DefaultLocationProvider() {}

    @Override
    public final synchronized void initialize(Context context,
                                              DIDILocationManager manager,
                                              com.didichuxing.bigdata.dp.locsdk.DIDILocationManager sdkManager) {
        this.sdkManager = sdkManager;
    }

    @Override
    public final DIDILocation getLocation() {
        return DIDILocation.newProxy(sdkManager.getLastLocation());
    }

    @Override
    public final int requestLocationUpdates(DIDILocationListener listener, String extData) {
        LocationListenerWrapper sdkListener = new LocationListenerWrapper(listener, true);
        RequestBundle bundle = new RequestBundle();
        bundle.setListener(listener)
                .setSdkListener(sdkListener)
                .setTag(extData);
        // A second request with the same listener replaces the earlier bundle, and the first
        // callback for either one removes the entry; a null listener makes put throw
        // NullPointerException.
        pendingRequests.put(listener, bundle);
        return sdkManager.requestLocationWithTag(sdkListener, extData);
    }

    @Override
    public final void setPhoneNum(String phoneNum) {
        // The SDK has no phone setter: its requests take the phone from BizManager.
    }

    @Override
    public final void setAppId(String appId) {
        sdkManager.setAppId(appId);
    }

    @Override
    public final void setAppVersionName(String appVersionName) {
        // The SDK has no version setter: its requests read the version from the package.
    }

    private static class RequestBundle {
        DIDILocationListener listener;
        String tag;
        com.didichuxing.bigdata.dp.locsdk.DIDILocationListener sdkListener;

        public final RequestBundle setListener(DIDILocationListener listener) {
            this.listener = listener;
            return this;
        }

        final RequestBundle setSdkListener(com.didichuxing.bigdata.dp.locsdk.DIDILocationListener sdkListener) {
            this.sdkListener = sdkListener;
            return this;
        }

        final RequestBundle setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }

    private class LocationListenerWrapper implements com.didichuxing.bigdata.dp.locsdk.DIDILocationListener {
        DIDILocationListener listener;
        /**
         * When true, the entry for listener is dropped from pendingRequests after the first
         * location or error.
         */
        boolean oneShot;

        LocationListenerWrapper(DIDILocationListener listener, boolean oneShot) {
            this.listener = listener;
            this.oneShot = true;
        }

        @Override
        public final void onLocation(com.didichuxing.bigdata.dp.locsdk.DIDILocation location) {
            // The SDK location is wrapped before reaching the caller; removal happens only after
            // the callback returns, so if the callback throws, the entry stays.
            this.listener.onLocationChanged(DIDILocation.newProxy(location));
            if (oneShot) {
                pendingRequests.remove(listener);
            }
        }

        @Override
        public final void onError(int errNo, com.didichuxing.bigdata.dp.locsdk.ErrInfo errorInfo) {
            this.listener.onError(errNo, new ErrInfo(errorInfo));
            if (oneShot) {
                pendingRequests.remove(listener);
            }
        }

        @Override
        public final void onStatusUpdate(String provider, int status, String message) {
            // Status updates pass straight through and never remove the pending request.
            this.listener.onStatusUpdate(provider, status, message);
        }

        @Override
        public String toString() {
            // 去掉 "@" 之后的 hash 部分
            String sim = listener.toString();
            int i = sim.indexOf("@");
            // The check i > 0 keeps the whole string when there is no "@" or it is the first
            // character; for example "com.example.Foo@1a2b" becomes "com.example.Foo".
            return i > 0 ? sim.substring(0, i) : sim;
        }
    }
}
