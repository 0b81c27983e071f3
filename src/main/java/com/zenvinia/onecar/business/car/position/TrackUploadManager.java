/*
 * Holds the single AbsUploadPosition, created lazily as a NewUploadPosition on the application
 * context. It also finds the location provider whose mode and whitelist AbsUploadPosition changes
 * on app state changes.
 */
package com.zenvinia.onecar.business.car.position;

import android.content.Context;

import com.didi.sdk.location.DIDILocationManager;
import com.didi.sdk.location.DIDILocationProvider;
import com.didi.sdk.location.TheOneLocationProvider;

public class TrackUploadManager {

    private static volatile AbsUploadPosition instance;

    private TrackUploadManager() {
    }

    public static AbsUploadPosition getInstance(Context context) {
        // A null context returns null even when the instance already exists.
        if (context == null) {
            return null;
        }

        if (instance == null) {
            // Double-checked locking on the volatile field creates the instance only once across
            // threads.
            synchronized (TrackUploadManager.class) {
                if (instance == null) {
                    TrackLogUtil.logInfo("TrackUploadManager NewUploadPosition");
                    instance = new NewUploadPosition(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public static TheOneLocationProvider getLocationProvider() {
        DIDILocationProvider provider = DIDILocationManager.getInstance().getProvider();
        // Any other provider type gives null, and the callers then skip the mode changes.
        if (provider != null && provider instanceof TheOneLocationProvider) {
            TrackLogUtil.logInfo("TrackUploadManager getLocationProvider");
            return (TheOneLocationProvider) provider;
        } else {
            return null;
        }
    }
}
