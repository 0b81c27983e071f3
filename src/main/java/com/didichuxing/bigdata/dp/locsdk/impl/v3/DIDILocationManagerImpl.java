package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;

import com.didichuxing.bigdata.dp.locsdk.EvilTransform;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;

/**
 * The location manager's implementation: hands on the fixes of Android's LocationManager
 * (GPS and network providers) to the registered listeners, converted to DIDILocation in the
 * configured coordinate type. When no permission or no provider is there it reports an error
 * and no fix.
 */
public class DIDILocationManagerImpl implements IDIDILocationManager {

    public static final int ERR_NO_PERMISSION = 101;
    public static final int ERR_LOCATION_OFF = 102;

    public static final String SDK_VERSION = "1.0";

    public static volatile Context appContext;
    /** The app id set by setAppId. */
    public static volatile String a;
    public static volatile boolean allowMockLocation = false;
    public static volatile boolean mockLocationAllowed = false;
    public static volatile DIDILocation latestLocation;

    private static volatile DIDILocationManagerImpl instance;

    private final Map<DIDILocationListener, Request> requests = new HashMap<>();
    private volatile int coordinateType = DIDILocation.COORDINATE_TYPE_GCJ02;
    private volatile String userToken;
    private volatile boolean debug;
    private volatile DIDILocationUpdateOption updateOption;
    private final List<OnCountryChangedListener> countryListeners = new CopyOnWriteArrayList<>();
    private volatile Boolean inChina;

    private DIDILocationManagerImpl(Context context) {
        appContext = context;
        // The GPS stream that the business helper keeps its history from.
        GPSFLPUnifier.getInstance().init(context);
        DIDILocBusinessHelper.getInstance().init(context);
    }

    public static DIDILocationManagerImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (DIDILocationManagerImpl.class) {
                if (instance == null) {
                    instance = new DIDILocationManagerImpl(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** Keeps the newest fix (by local time) as the last known location. */
    public static void updateLatestLocation(DIDILocation location, String from) {
        if (location == null) {
            return;
        }
        DIDILocation last = latestLocation;
        if (last == null || location.getLocalTime() >= last.getLocalTime()) {
            latestLocation = location;
        }
    }

    /** One listener's registration with Android's LocationManager. */
    private final class Request implements LocationListener {
        final DIDILocationListener listener;
        final DIDILocationUpdateOption option;
        final boolean once;

        Request(DIDILocationListener listener, DIDILocationUpdateOption option, boolean once) {
            this.listener = listener;
            this.option = option;
            this.once = once;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!allowMockLocation && !mockLocationAllowed && Utils.isMockLocation(location)) {
                return;
            }
            DIDILocation l = DIDILocation.loadFromSystemLoc(location,
                    LocationManager.GPS_PROVIDER.equals(location.getProvider())
                            ? com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource.gps
                            : com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource.nlp,
                    coordinateType);
            updateLatestLocation(l, "os");
            checkCountry(location);
            if (once) {
                synchronized (requests) {
                    if (requests.get(listener) != this) {
                        return;
                    }
                    removeLocationUpdates(listener);
                }
            }
            listener.onLocation(l);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onStatusUpdate(provider, 1, "enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onStatusUpdate(provider, 0, "disabled");
        }
    }

    private void checkCountry(Location location) {
        boolean now = !EvilTransform.isOutOfChina(location.getLongitude(), location.getLatitude());
        if (inChina == null || inChina != now) {
            inChina = now;
            for (OnCountryChangedListener l : countryListeners) {
                l.onCountryChanged(now, true);
            }
        }
    }

    public void addCountryChangedListener(OnCountryChangedListener listener) {
        if (listener != null && !countryListeners.contains(listener)) {
            countryListeners.add(listener);
        }
    }

    public void removeCountryChangedListener(OnCountryChangedListener listener) {
        countryListeners.remove(listener);
    }

    /**
     * The last fix in the given coordinate type (0 = WGS84, 1 = GCJ02); a WGS84 fix is converted
     * to GCJ02, the other way has no conversion, so null.
     */
    public DIDILocation getLastKnownLocation(int type) {
        DIDILocation last = latestLocation;
        if (last == null || last.getCoordinateType() == type) {
            return last;
        }
        if (type == DIDILocation.COORDINATE_TYPE_GCJ02) {
            double[] lngLat = EvilTransform.wgs84ToGcj02(last.getLongitude(), last.getLatitude());
            DIDILocation copy = DIDILocation.cloneFrom(last);
            copy.setLongitude(lngLat[0]);
            copy.setLatitude(lngLat[1]);
            copy.setCoordinateType(type);
            return copy;
        }
        return null;
    }

    private LocationManager systemManager() {
        Context context = appContext;
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void reportError(DIDILocationListener listener, int errNo, String msg) {
        ErrInfo info = new ErrInfo();
        info.setErrNo(errNo);
        info.setErrMsg(msg);
        info.setTimestamp(System.currentTimeMillis());
        listener.onError(errNo, info);
    }

    @SuppressLint("MissingPermission")
    private int start(DIDILocationListener listener, DIDILocationUpdateOption option, boolean once) {
        if (listener == null) {
            return -1;
        }
        LocationManager lm = systemManager();
        if (appContext == null || !Utils.hasLocationPermission(appContext)) {
            reportError(listener, ERR_NO_PERMISSION, "no location permission");
            return ERR_NO_PERMISSION;
        }
        if (lm == null || Utils.isLocationOff(appContext)) {
            reportError(listener, ERR_LOCATION_OFF, "location service off");
            return ERR_LOCATION_OFF;
        }
        removeLocationUpdates(listener);
        Request request = new Request(listener, option, once);
        synchronized (requests) {
            requests.put(listener, request);
        }
        long interval = option != null ? option.getInterval().getValue()
                : DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
        boolean any = false;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (lm.isProviderEnabled(provider)) {
                    lm.requestLocationUpdates(provider, interval, 0f, request, Looper.getMainLooper());
                    any = true;
                }
            } catch (RuntimeException e) {
                LogHelper.log("requestLocationUpdates " + provider + " failed: " + e);
            }
        }
        if (!any) {
            synchronized (requests) {
                requests.remove(listener);
            }
            reportError(listener, ERR_LOCATION_OFF, "no location provider");
            return ERR_LOCATION_OFF;
        }
        updateOption = option;
        GPSFLPUnifier.getInstance().triggerLocate();
        return 0;
    }

    public int requestLocationUpdates(DIDILocationListener listener, DIDILocationUpdateOption option) {
        return start(listener, option, false);
    }

    @Override
    public int requestLocationUpdates(DIDILocationListener listener) {
        return start(listener, getDefaultLocationUpdateOption(), false);
    }

    @Override
    public int requestLocationUpdatesWithOption(DIDILocationListener listener, DIDILocationUpdateOption option) {
        return start(listener, option, false);
    }

    /** Hands the next fix to the listener once, then unregisters it. */
    public int requestLocationUpdateOnce(DIDILocationListener listener, String moduleKey) {
        DIDILocationUpdateOption option = getDefaultLocationUpdateOption();
        option.setModuleKey(moduleKey);
        option.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        return start(listener, option, true);
    }

    @Override
    public int requestLocationWithTag(DIDILocationListener listener, String tag) {
        return requestLocationUpdateOnce(listener, tag);
    }

    public int removeLocationUpdates(DIDILocationListener listener) {
        Request request;
        synchronized (requests) {
            request = requests.remove(listener);
        }
        if (request == null) {
            return -1;
        }
        LocationManager lm = systemManager();
        if (lm != null) {
            lm.removeUpdates(request);
        }
        synchronized (requests) {
            if (requests.isEmpty()) {
                GPSFLPUnifier.getInstance().stop();
            }
        }
        return 0;
    }

    /**
     * Hands a fix that did not come from the device (the navigation recorder's replay) to every
     * registered listener as a device fix is handed on; nothing when the manager was never made.
     */
    public static void simulateLocation(DIDILocation location) {
        DIDILocationManagerImpl manager = instance;
        if (manager == null || location == null) {
            return;
        }
        updateLatestLocation(location, "simulate");
        Request[] all;
        synchronized (manager.requests) {
            all = manager.requests.values().toArray(new Request[0]);
        }
        for (Request request : all) {
            if (request.once) {
                synchronized (manager.requests) {
                    if (manager.requests.get(request.listener) != request) {
                        continue;
                    }
                    manager.removeLocationUpdates(request.listener);
                }
            }
            request.listener.onLocation(location);
        }
    }

    public void removeAllListeners() {
        DIDILocationListener[] listeners;
        synchronized (requests) {
            listeners = requests.keySet().toArray(new DIDILocationListener[0]);
        }
        for (DIDILocationListener l : listeners) {
            removeLocationUpdates(l);
        }
    }

    public DIDILocationUpdateOption getDefaultLocationUpdateOption() {
        return new DIDILocationUpdateOption();
    }

    @Override
    public void setLocateMode(Config.LocateMode locationMode) {
        Config.setLocateMode(locationMode);
    }

    @Override
    public void setPermissionStrategy(Config.LocatePermissonStrategy strategy) {
        if (strategy != null) {
            Config.locatePermissionStrategy = strategy;
        }
    }

    @Override
    public void setAppId(String appId) {
        a = appId;
    }

    @Override
    public void setDebugEnabled(boolean debugEnabled) {
        debug = debugEnabled;
    }

    @Override
    public boolean isStarted() {
        synchronized (requests) {
            return !requests.isEmpty();
        }
    }

    @Override
    public DIDILocation getLastLocation() {
        return latestLocation;
    }

    @Override
    public void setCoordinateType(String type) {
        if ("wgs84".equalsIgnoreCase(type) || "0".equals(type)) {
            coordinateType = DIDILocation.COORDINATE_TYPE_WGS84;
        } else if ("gcj02".equalsIgnoreCase(type) || "1".equals(type)) {
            coordinateType = DIDILocation.COORDINATE_TYPE_GCJ02;
        }
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public void setUserToken(String token) {
        userToken = token;
    }

    @Override
    public DIDILocationUpdateOption getUpdateOption() {
        return updateOption;
    }

    @Override
    public boolean isRequesting() {
        return isStarted();
    }
}
