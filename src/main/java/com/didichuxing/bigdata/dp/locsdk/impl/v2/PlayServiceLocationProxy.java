/*
 * Merges three location sources (Google Play fused location, the Tencent SDK and NLPManager) into
 * one DIDILocation on demand. start connects all three with 1 s update requests delivered on the
 * ThreadDispatcher looper, and their listeners store the newest fix and its arrival time in
 * volatile fields. getLocation reads those fields in priority order: a fresh fused fix first, then
 * a valid Tencent fix, then NLP. It caches any non-null result. The first non-mock fused fix is
 * also pushed to an optional FirstLocationListener. stop unregisters the sources and clears the
 * stored state, so start must run again before new fixes arrive.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

class PlayServiceLocationProxy {
    private final Context context;
    private static volatile PlayServiceLocationProxy instance = null;

    /**
     * Keeps the application context, so the singleton does not hold on to an Activity passed by
     * the caller.
     */
    public static PlayServiceLocationProxy getInstance(Context context) {
        if (null == instance) {
            synchronized (PlayServiceLocationProxy.class) {
                if (null == instance) {
                    Context appContext = context.getApplicationContext();
                    instance = new PlayServiceLocationProxy(appContext);
                }
            }
        }
        return instance;
    }

    private PlayServiceLocationProxy(Context context) {
        this.context = context;
    }

    private GoogleApiClient googleApiClient;

    private TencentLocationManager tencentManager;
    private volatile NLPManager nlpManager;

    private LocationListener gmsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Invalid fixes are ignored and leave the previous gmsLocation in place.
            if (!Utils.isValidLocation(location)) {
                return;
            }
            LogHelper.logWithTag("gms location", "location result is: " + location.toString());
            // Stamped with the wall-clock arrival time, which isFresh later compares against the
            // 20 s window.
            gmsLocation = new OSLocationWrapper(location, System.currentTimeMillis());
            // lastLocation is null only before the first result (from here or from getLocation)
            // and after stop. So the first-fix callback fires at most once per start, and not at
            // all if getLocation has already produced a result.
            if (lastLocation == null) {
                // A fix counts as mock only when mock locations are not allowed and either the fix
                // itself is flagged or mock locations are enabled on the device. Mock fixes
                // neither set the cache nor notify.
                boolean isMock = !DIDILocationManagerImpl.mockLocationAllowed && (Utils.isMockLocation(gmsLocation.getLocation()) || Utils.isMockLocationEnabled(context));
                if (!isMock) {
                    // The second argument to loadFromGps is false only for an accuracy of 30 or
                    // less. For example, 25 passes false and 45 passes true.
                    if (gmsLocation.getLocation().getAccuracy() <= 30) {
                        lastLocation = DIDILocation.loadFromGps(gmsLocation, false, 0);
                    } else {
                        lastLocation = DIDILocation.loadFromGps(gmsLocation, true, 0);
                    }

                    if (lastLocation != null && firstLocationListener != null) {
                        firstLocationListener.onFirstLocation(lastLocation);
                    }
                }
            }
        }
    };
    private volatile OSLocationWrapper gmsLocation;

    /**
     * 腾讯数据
     */
    private TencentLocationListener tencentListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // Any error or null fix clears tencentLocation, so getLocation falls through to NLP
            // instead of reusing an older Tencent fix.
            if (error == TencentLocation.ERROR_OK && location != null) {
                tencentLocation = location;
                tencentLocationTime = System.currentTimeMillis();

                LogHelper.logWithTag("gms location", "tencent location: " + tencentLocation.toString() +
                        " Extra: " + tencentLocation.getElapsedRealtime() + "; " + tencentLocation.getDirection());
            } else {
                tencentLocation = null;
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            StringBuilder msg = new StringBuilder(name);
            // The builder holding name is passed to convertTencentStatus, and its text after that
            // call is what gets broadcast. A result of -1 or empty text sends nothing.
            int locsdkStatus = Utils.convertTencentStatus(msg, status);
            if (locsdkStatus != -1 && !TextUtils.isEmpty(msg)) {
                StatusBroadcastManager statusManager = StatusBroadcastManager.getInstance();
                statusManager.sendStatus(msg.toString(), locsdkStatus);
            }
        }
    };
    private volatile TencentLocation tencentLocation;
    private volatile long tencentLocationTime;

    /**
     * 上一个定位点，用于缓存
     */
    private volatile DIDILocation lastLocation = null;

    /**
     * Set through setFirstLocationListener and cleared by stop, so it must be set again after each
     * stop.
     */
    private FirstLocationListener firstLocationListener;

    public final void start() {
        // Connecting is asynchronous, so fused updates are requested only in onConnected. An
        // exception thrown there is logged instead of propagated.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        try {
                            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, createLocationRequest(1000), gmsLocationListener, ThreadDispatcher.getInstance().getLooper());
                        } catch (SecurityException e) {
                            LogHelper.logWithTag("gms location", "request location exception: " + e.getMessage());
                            e.printStackTrace();
                        } catch (Exception e) {
                            LogHelper.logWithTag("gms location", "request location exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                })
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

        // Tencent fixes are requested every 1000 ms, without cached results and in WGS84
        // coordinates, the same datum Android Location uses.
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(1000)
                .setAllowCache(false)
                .setRequestLevel(0);

        tencentManager = TencentLocationManager.getInstance(context);
        tencentManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_WGS84);
        tencentManager.requestLocationUpdates(request, tencentListener, ThreadDispatcher.getInstance().getLooper());

        // NLPManager is a shared instance and is initialised with this context before it is
        // started.
        nlpManager = NLPManager.getInstance();
        nlpManager.init(context);
        nlpManager.start();
    }

    /**
     * The null checks let stop run before start without a NullPointerException.
     */
    public final void stop() {
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, gmsLocationListener);
            googleApiClient.disconnect();
            googleApiClient = null;
        }
        if (tencentManager != null) {
            tencentManager.removeUpdates(tencentListener);
        }

        if (nlpManager != null) {
            nlpManager.stop();
        }

        // Clearing the fixes and nlpManager means getLocation cannot reuse data from before stop.
        // tencentManager is simply reassigned on the next start.
        tencentLocationTime = 0;
        gmsLocation = null;
        tencentLocation = null;
        nlpManager = null;
        lastLocation = null;
        firstLocationListener = null;
    }

    /**
     * The request asks for high accuracy, with an interval equal to the smaller of 1000 ms and the
     * LOW_FREQUENCY mode value, and a fastest interval of 1000 ms.
     */
    protected final LocationRequest createLocationRequest(long interval) {
        LocationRequest locationRequest = new LocationRequest();
        long fastestInterval = DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY.getValue();
        locationRequest.setInterval(1000L < fastestInterval ? 1000L : fastestInterval);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    public final DIDILocation getLocation() {
        DIDILocation location = null;
        // A fused fix younger than 20 s wins even if a Tencent fix is newer. Tencent is consulted
        // only when that fix is missing or stale, and NLP only when the Tencent fix is not valid.
        if (isFresh(gmsLocation)) {//20s 内的数据
            // Uses the same mock rule as the fused listener. A fresh mock fix yields null here
            // rather than falling back to Tencent or NLP.
            boolean isMock = !DIDILocationManagerImpl.mockLocationAllowed && (Utils.isMockLocation(gmsLocation.getLocation()) || Utils.isMockLocationEnabled(context));
            if (!isMock)
            {
                if (gmsLocation.getLocation().getAccuracy() <= 30)
                {
                    location = DIDILocation.loadFromGps(gmsLocation, false, 0);
                } else
                {
                    location = DIDILocation.loadFromGps(gmsLocation, true, 0);
                }
            }
        } else if (Utils.isTencentLocationValid(tencentLocation, tencentLocationTime)) {//腾讯数据
            // A Tencent fix from the gps provider is returned directly. For any other provider NLP
            // is tried first with Tencent as the fallback, and if nlpManager is null no location
            // is returned.
            boolean isWeak = "gps".equals(tencentLocation.getProvider());
            if (isWeak) {
                location = DIDILocation.loadFromTencentLoc(tencentLocation);
            } else if (nlpManager != null) {
                location = nlpManager.getLocation(0);
                if (location == null) {
                    location = DIDILocation.loadFromTencentLoc(tencentLocation);
                }
            }
        } else {//NLP服务
            if (nlpManager != null) {
                location = nlpManager.getLocation(0);
            }
        }

        //缓存
        if (location != null) {
            // Only non-null results overwrite the cache, so a failed lookup keeps the previous
            // lastLocation. Once set, lastLocation also suppresses the first-fix callback.
            lastLocation = location;
        }

        return location;
    }

    /**
     * 20s 以内的数据
     */
    private boolean isFresh(OSLocationWrapper wrapper) {
        if (wrapper == null) {
            return false;
        }
        // Freshness compares wall-clock times. For example, a fix stored at 100000 stays fresh
        // until 120000 inclusive and is stale at 120001.
        return System.currentTimeMillis() - wrapper.getTimestamp() <= 20 * 1000;
    }

    public final void setFirstLocationListener(FirstLocationListener loc) {
        firstLocationListener = loc;
    }
}
