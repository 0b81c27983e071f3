/*
 * Decides when a location fix should be reverse-geocoded, sends the request, and turns each answer
 * into country-change callbacks, a diff-city analytics event and an optional stored copy.
 * reverseAddress is called once per fix. It first sends throttled, location-based country
 * callbacks, then checks foreground state, the in-flight flag, the provider, the elapsed time and
 * the distance before postReverseTask starts a request. The network callback posts the wrapped
 * result to a main-looper handler. The handler replaces mLastAddressWrapper, calls
 * onAddressUpdated, pushes the address to the location manager, saves it and clears requesting.
 * setLastKnownAddress posts to the same handler. The constructor seeds the last address from
 * storage and marks it as cached, so it does not cause a real-time country callback.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.geo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.flp.utils.CoordinateUtils;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.ChinaAreaManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDINLPRequester;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.homecompany.PoiStoreWrapper;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GeoAddressManager {

    /**
     * Holds the most recently constructed manager. It is assigned before any other field is
     * initialised.
     */
    public static GeoAddressManager sInstance;

    /**
     * Sends every message to two log sinks with a common prefix.
     */
    public static void log(String str) {
        LogHelper.forceLogBamai("GeoAddressManager: " + str);
        SystemUtils.log(Log.INFO, "GeoAddressManager: ", str, null);
    }

    public final int minDistance;
    public final int reverseInterval;
    public final boolean saveToLocal;
    public final boolean useNoneGps;
    public final boolean trackDiffCity;
    public final int diffCityDistance;
    /**
     * Last address applied, or null until one is loaded or received. Readers copy it into a local
     * variable before using it.
     */
    public AddressWrapper mLastAddressWrapper;

    public final Context context;
    public final Handler handler;

    public GeoAddressManager(@NonNull Context context) {
        sInstance = this;

        this.context = context.getApplicationContext();
        // The config values sit at fixed positions. Index 0 is the minimum distance between
        // requests. Index 1 is the interval in seconds, converted here to milliseconds. Indexes 2
        // to 4 are flags, where only 1 means true. Index 5 is the distance threshold for the
        // diff-city event.
        int [] params = ApolloProxy.getInstance().getReverseAddressParams();
        this.minDistance = params[0];
        this.reverseInterval = params[1] * 1000;
        this.saveToLocal = params[2] == 1;
        this.useNoneGps = params[3] == 1;
        this.trackDiffCity = params[4] == 1;
        this.diffCityDistance = params[5];
        this.handler = new MyHandler(this);
        // Must run after saveToLocal is assigned, because the loader returns null when saving is
        // off.
        this.mLastAddressWrapper = loadAddressFromLocal();
        // The list has to exist before the built-in listener below is registered.
        this.countryListeners = new CopyOnWriteArrayList<>();

        //===== 国家自己的listener
        addOnCountryChangedListener(new IDIDILocationManager.OnCountryChangedListener() {
            @Override
            public void onCountryChanged(boolean isInChina, boolean isRealTime) {
                // The built-in listener forwards every country result to the NLP requester.
                DIDINLPRequester.setIsInChina(isInChina, "onCountryChanged");
            }
        });
        log("GeoAddressManager init, dis:"+minDistance+", time:"+reverseInterval+ ", mSaveToLocal:"+saveToLocal+", mUseNoneGps:"+useNoneGps+", mTrackDiffCity:"+trackDiffCity+", d:"+diffCityDistance+", mLastAddressWrapper:"+mLastAddressWrapper);
    }

    /**
     * Pairs a listener with the time it was last notified. reverseAddress uses that time to
     * throttle location-based callbacks.
     */
    public static class OnCountryChangedListenerWrapper {
        public long lastNotifyTime;
        public IDIDILocationManager.OnCountryChangedListener listener;
    }

    public final CopyOnWriteArrayList<OnCountryChangedListenerWrapper> countryListeners;
    /**
     * Lets the first eligible fix after construction request an address immediately.
     */
    public boolean firstBoot = true;

    /**
     * Listeners are compared by identity, so adding the same one twice does nothing. When the last
     * address is a real, non-cached result, the new listener gets that country at once as
     * real-time, and its timestamp is set. The stamp makes reverseAddress skip this listener for
     * one interval. A null country type is reported as not in China.
     */
    public synchronized void addOnCountryChangedListener(@NonNull IDIDILocationManager.OnCountryChangedListener listener) {
        for (OnCountryChangedListenerWrapper wrapper: countryListeners) {
            if (wrapper.listener == listener) {
                return;
            }
        }

        log("GeoAddressManager, addOnCountryChangedListener:"+listener);
        OnCountryChangedListenerWrapper wrapper = new OnCountryChangedListenerWrapper();
        wrapper.listener = listener;
        countryListeners.add(wrapper);

        // 如果有历史数据，则直接上报
        final AddressWrapper lastAddressData = mLastAddressWrapper;
        if (lastAddressData != null && !lastAddressData.getIsCache()) {
            boolean isRealTime = true;
            boolean isInChina = lastAddressData.getCountryType() == AddressWrapper.CountryType.CHINA;
            wrapper.listener.onCountryChanged(isInChina, isRealTime);
            wrapper.lastNotifyTime = System.currentTimeMillis();
        }
    }

    private static final String PREFS_LAST_GEOADDRESS_INFO = "PREFS_LAST_GEOADDRESS_INFO";
    private static final String PREFS_CACHED_GEOADDRESS = "PREFS_CACHED_GEOADDRESS";
    private static final String PREFS_LAST_GEOADDRESS_TRACK_ID = "PREFS_LAST_GEOADDRESS_TRACK_ID";

    /**
     * Returns null when saving is off, when nothing is stored, or when parsing throws, for example
     * on a malformed number in the saved info. Coordinates come from the saved info when it splits
     * into exactly four parts. Otherwise they come from the first rego_result base info, and if
     * that is missing they stay at -1.0. reverseTime stays -1 unless it is parsed.
     */
    public final AddressWrapper loadAddressFromLocal() {
        Context context = this.context;

        if (!saveToLocal) {
            return null;
        }

        try {
            ReverseGeoResult analyzeResult = PoiStoreWrapper.getInstance(context).getJsonObj(PREFS_CACHED_GEOADDRESS, ReverseGeoResult.class);
            if (analyzeResult == null) {
                log("loadAddressFromLocal, f:none");
                return null;
            }

            String provider = AddressWrapper.DEFAULT_STR;
            long reverseTime = -1L;
            double latitude = -1.0;
            double longitude = -1.0;
            String save = PoiStoreWrapper.getInstance(context).getString(PREFS_LAST_GEOADDRESS_INFO, "");
            // An empty saved string splits into a single empty element, so it takes the fallback
            // branch.
            String[] values = save.split(AddressWrapper.SPLIT);
            if (values.length == 4) {
                provider = values[0];
                reverseTime = Long.parseLong(values[1]);
                latitude = Double.parseDouble(values[2]);
                longitude = Double.parseDouble(values[3]);
            } else if (analyzeResult.rego_result != null && analyzeResult.rego_result.size() > 0
                    && analyzeResult.rego_result.get(0).base_info != null) {
                RpcPoiBaseInfo baseInfo = analyzeResult.rego_result.get(0).base_info;
                latitude = baseInfo.lat;
                longitude = baseInfo.lng;
            }

            AddressWrapper aw = new AddressWrapper(provider, reverseTime, latitude, longitude, analyzeResult);
            // Marking the loaded copy as cached keeps it from being reported as a real-time
            // country change.
            aw.setIsCache(true);
            log("loadAddressFromLocal, ok:"+aw);
            return aw;
        } catch (Exception e) {
            log("loadAddressFromLocal, e:" + e.getMessage());
            return null;
        }
    }

    /**
     * Runs on the main looper. It holds the manager weakly, so a pending message does not keep the
     * manager alive. Message 10000 carries an AddressWrapper. Any other code, such as the 20000
     * sent on failure, only reaches the final line that clears requesting.
     */
    public static class MyHandler extends Handler {
        public final WeakReference<GeoAddressManager> managerRef;

        public MyHandler(GeoAddressManager manager) {
            super(Looper.getMainLooper());
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            if (managerRef == null || managerRef.get() == null) {
                return;
            }

            GeoAddressManager manager = managerRef.get();
            log("handleMessage, msg:"+msg);
            if (msg.what == 10000) {
                if (msg.obj instanceof AddressWrapper) {
                    AddressWrapper newAddressWrapper = (AddressWrapper)msg.obj;
                    // The field is replaced before the callback so that onAddressUpdated receives
                    // the previous value as the old address.
                    AddressWrapper oldAddressWrapper = manager.mLastAddressWrapper;
                    // 更新mLastAddressWrapper
                    manager.mLastAddressWrapper = newAddressWrapper;
                    // callback
                    manager.onAddressUpdated(oldAddressWrapper, newAddressWrapper);
                    // save if need
                    AddressWrapper newAw = manager.mLastAddressWrapper;
                    Context context = manager.context;
                    if (newAw != null && newAw.getReverseAddress() != null) {
                        DIDILocationManager.getInstance(context).setLastKnownAddress(newAw.getReverseAddress());
                    }
                    if (manager.saveToLocal && newAw != null) {
                        ReverseGeoResult t = newAw.getReverseAddress();
                        if (t != null) {
                            try {
                                PoiStoreWrapper.getInstance(context).putJsonObj(PREFS_CACHED_GEOADDRESS, t);
                                PoiStoreWrapper.getInstance(context).putAndSave(PREFS_LAST_GEOADDRESS_INFO, newAw.getSaveInfo());
                                log("saveToLocal, ok");
                            } catch (Exception e) {
                                log("saveDataToLocal, fail, e:" + e.getMessage());
                            }
                        }
                    }
                    log("handleMessage, SUCCESS");
                }
            }

            // Cleared for every message that gets this far, whether success, failure or
            // setLastKnownAddress, so a new request may start.
            manager.requesting = false;
        }
    }


    /**
     * Country listeners are notified only when three things hold: the new country type is
     * non-null, it differs from the old one, and the new address is not cached. With no previous
     * address the old type counts as CHINA. Example: no previous address and a new TRANSNATIONAL
     * result notifies isInChina false, while a new CHINA result notifies nothing.
     */
    public final void onAddressUpdated(@Nullable AddressWrapper oldAddressWrapper, @NonNull AddressWrapper newAddressWrapper) {
        final AddressWrapper.CountryType newCountryType = newAddressWrapper.getCountryType();
        final AddressWrapper.CountryType oldCountryType = oldAddressWrapper != null ? oldAddressWrapper.getCountryType() : AddressWrapper.CountryType.CHINA;

        // 首次或国家有变化
        if (newCountryType != null && newCountryType != oldCountryType && !newAddressWrapper.getIsCache()) {
            // notify
            final CopyOnWriteArrayList<OnCountryChangedListenerWrapper> countryListeners = this.countryListeners;
            if (!countryListeners.isEmpty()) {
                AddressWrapper.CountryType countryType = newAddressWrapper.getCountryType();
                boolean isRealTime = true;
                int count = 0;
                for (OnCountryChangedListenerWrapper wrapper: countryListeners) {
                    count++;
                    wrapper.listener.onCountryChanged(countryType == AddressWrapper.CountryType.CHINA, isRealTime);
                    wrapper.lastNotifyTime = System.currentTimeMillis();
                }
                log("notifyUseReverseResult:" + countryType + ", listeners:" + count);
            }
        }

        // The diff-city check below runs only when the config flag enables it.
        if (!trackDiffCity) {
            return;
        }

        // city track
        if (oldAddressWrapper != null && oldAddressWrapper.getCityId() != newAddressWrapper.getCityId()) {
            int distance = -1;
            if (Math.abs(newAddressWrapper.getLatitude() - -1.0) > 0.000001
                    && Math.abs(oldAddressWrapper.getLatitude() - -1.0) > 0.000001) {
                distance = (int)CoordinateUtils.calcdistance(newAddressWrapper.getLongitude(), newAddressWrapper.getLatitude(), oldAddressWrapper.getLongitude(), oldAddressWrapper.getLatitude());
            }
            // The stored id is the reverse time of the last reported address, which stops the same
            // new address from being reported twice.
            long lastTrackId = PoiStoreWrapper.getInstance(context).getLong(PREFS_LAST_GEOADDRESS_TRACK_ID, 0L);

            if (distance > diffCityDistance && lastTrackId != newAddressWrapper.getReverseTime()) {
                Map<String, Object> params = new HashMap<>();
                params.put("new_id", newAddressWrapper.getCityId());
                params.put("new_name", newAddressWrapper.getCityName());
                params.put("new_lat", newAddressWrapper.getLatitude());
                params.put("new_lng", newAddressWrapper.getLongitude());
                params.put("new_time", newAddressWrapper.getReverseTime());
                params.put("new_provider", newAddressWrapper.getProvider());

                params.put("old_id", oldAddressWrapper.getCityId());
                params.put("old_name", oldAddressWrapper.getCityName());
                params.put("old_lat", oldAddressWrapper.getLatitude());
                params.put("old_lng", oldAddressWrapper.getLongitude());
                params.put("old_time", oldAddressWrapper.getReverseTime());
                params.put("old_provider", oldAddressWrapper.getProvider());

                params.put("distance", distance);

                Omega.trackEvent("map_locsdk_monitor_diff_city_bt", params);
                PoiStoreWrapper.getInstance(context).putAndSave(PREFS_LAST_GEOADDRESS_TRACK_ID, newAddressWrapper.getReverseTime());
                log("trackDiffCityEvent, do track: "+params);
            } else {
                log("trackDiffCityEvent, not track, , from "+oldAddressWrapper.getCityId()+ "-"+oldAddressWrapper.getCityName()
                        + ", to "+newAddressWrapper.getCityId()+"-"+newAddressWrapper.getCityName()+", distance: "+distance);
            }
        }
    }

    public ReverseGeoParam geoParam;
    public IPoiBaseApi poiApi;
    public boolean requesting;

    public void reverseAddress(@NonNull DIDILocation location) {
        final CopyOnWriteArrayList<OnCountryChangedListenerWrapper> countryListeners = this.countryListeners;
        //=========== notify国家 自己的listener, 无论app前后台
        if (!countryListeners.isEmpty()) {
            boolean isInChina = false;
            boolean isRealTime = false;
            int count = 0;

            for (OnCountryChangedListenerWrapper wrapper: countryListeners) {
                // Each listener gets a location-based, non-real-time callback at most once per
                // interval. The China test uses the GCJ-02 area check and is computed only for the
                // first listener due in this call. Example: with an interval of 60000 ms and the
                // last notify 30 s ago, the listener is skipped.
                if (System.currentTimeMillis() - wrapper.lastNotifyTime > reverseInterval) {
                    if (count == 0) { // 只有第一次计算是否在国内
                        isInChina = ChinaAreaManager.getInstance().isLocUseGCJ02(location.getLongitude(), location.getLatitude());
                    }
                    wrapper.listener.onCountryChanged(isInChina, isRealTime);
                    wrapper.lastNotifyTime = System.currentTimeMillis();
                    count++;
                }
            }

            if (count > 0) {
                log("notifyUseLocationResult:" + isInChina + ", listeners:" + count);
            }
        }

        // The steps above run in any app state, but requests are made only in the foreground.
        if (AppStateMonitor.getInstance().getAppState() != AppStateMonitor.AppState.FOREGROUND) {
            return;
        }

        // Only one request is in flight at a time. The handler clears the flag.
        if (requesting) {
            return;
        }

        // Unless useNoneGps is on, only fixes from the "gps" provider trigger a request.
        if (!useNoneGps && !"gps".equals(location.getProvider())) {
            return;
        }

        // The first eligible fix requests an address even when a stored one exists, with no time
        // or distance check.
        if (firstBoot) {
            postReverseTask(location, "first-boot");
            firstBoot = false;
            return;
        }

        AddressWrapper addressData = mLastAddressWrapper;
        if (addressData == null) {
            postReverseTask(location, "first");
        } else {
            // A loaded address with reverseTime -1 gives a very large elapsed time, so only
            // distance gates it. Example: interval 60000 ms and last reverse 90000 ms ago, with a
            // distance of 300 against a minDistance of 500, returns without a request. A distance
            // of 600 posts one.
            long detalTime = System.currentTimeMillis() - addressData.getReverseTime();
            if (detalTime < reverseInterval) {
                return;
            }

            // 距离判断
            int distance = (int)CoordinateUtils.calcdistance(addressData.getLongitude(),
                    addressData.getLatitude(),
                    location.getLongitude(),
                    location.getLatitude());

            if (distance < minDistance) {
                return;
            }

            postReverseTask(location, "detalTime:"+detalTime+", distance:"+distance);
        }
    }

    /**
     * 请求逆地址
     */
    public final void postReverseTask(@NonNull DIDILocation location, String refer) {
        log("postTask: "+refer);
        // Set before the request is sent; the handler clears it once it processes the success or
        // failure message.
        requesting = true;

        // The parameter object is built once and reused. Only the per-fix fields below are
        // rewritten on each call.
        if (geoParam == null) {
            geoParam = new ReverseGeoParam();
            geoParam.productid = 30001;
            geoParam.accKey = "YOUR_ACC_KEY";
            geoParam.platform = "2";
            geoParam.mapType = "dmap";
            geoParam.coordinate_type = "gcj02";
            geoParam.requester_type = "2";
            geoParam.callerId = "map_default";

            geoParam.currentAddress = new RpcPoiBaseInfo();
            geoParam.targetAddress = new RpcPoiBaseInfo();
        }

        geoParam.currentAddress.lat = location.getLatitude();
        geoParam.currentAddress.lng = location.getLongitude();
        geoParam.targetAddress.lat = location.getLatitude();
        geoParam.targetAddress.lng = location.getLongitude();
        geoParam.userLocAccuracy = String.valueOf(location.getAccuracy());
        geoParam.userLocProvider = String.valueOf(location.getProvider());
        geoParam.transnationalType = 1;
        geoParam.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        // On a non-null result the wrapper records the fix's provider and coordinates with the
        // current time, not the result's own point. A null result or a failure sends 20000, which
        // only clears requesting.
        IHttpListener listener = new IHttpListener() {
            @Override
            public void onSuccess(Object reverseGeocodingResult) {
                ReverseGeoResult reverseGeoResult = (ReverseGeoResult) reverseGeocodingResult;
                if (reverseGeoResult != null) {
                    log("onSuccess: reverseGeoResult: ok");
                    Message message = handler.obtainMessage(10000);
                    AddressWrapper addressData = new AddressWrapper(
                            location.getProvider(),
                            System.currentTimeMillis(),
                            location.getLatitude(),
                            location.getLongitude(),
                            reverseGeoResult);
                    message.obj = addressData;
                    handler.sendMessage(message);
                } else {
                    log("onSuccess, but reverseGeoResult is null");
                    handler.sendEmptyMessage(20000);
                }
            }

            @Override
            public void onFail(IOException e) {
                log("onFail, e:" + e.getMessage());
                handler.sendEmptyMessage(20000);
            }
        };

        if (poiApi == null) {
            // The API client is created on first use and reused afterwards.
            poiApi = PoiBaseApiFactory.createDidiApi(context);
        }
        poiApi.getReversePoiResult(geoParam, listener);
    }

    public boolean isInChina() {
        AddressWrapper addressData = mLastAddressWrapper;
        // True when there is no address, when the address is cached, or when its type is CHINA. It
        // is false only for a non-cached address whose type is TRANSNATIONAL or null.
        return addressData == null || addressData.getIsCache() || addressData.getCountryType() == AddressWrapper.CountryType.CHINA;
    }

    /**
     * Removes the first wrapper holding this exact listener. It is synchronized together with
     * addOnCountryChangedListener.
     */
    public synchronized void removeCountryChangedListener(@NonNull IDIDILocationManager.OnCountryChangedListener listener) {
        for (OnCountryChangedListenerWrapper wrapper: countryListeners) {
            if (wrapper.listener == listener) {
                log("GeoAddressManager, removeCountryChangedListener:" + listener);
                countryListeners.remove(wrapper);
                return;
            }
        }
    }

    @Nullable
    public ReverseGeoResult getLastKnownGeoAddress() {
        // Returns the in-memory result when there is one. Otherwise it reloads from storage, runs
        // onAddressUpdated and installs the loaded copy. Because that copy is cached, no country
        // callback fires, but diff-city tracking still applies. It returns null when nothing is
        // stored or saving is off.
        AddressWrapper addressData = mLastAddressWrapper;
        if (addressData != null && addressData.getReverseAddress() != null) {
            return addressData.getReverseAddress();
        } else {
            addressData = loadAddressFromLocal();
            if (addressData != null) {
                AddressWrapper oldAddressWrapper = mLastAddressWrapper;
                AddressWrapper newAddressWrapper = addressData;
                onAddressUpdated(oldAddressWrapper, newAddressWrapper);
                mLastAddressWrapper = newAddressWrapper;
                return addressData.getReverseAddress();
            }
        }
        return null;
    }

    public void setLastKnownAddress(@NonNull ReverseGeoResult result, @NonNull String refer) {
        // Accepts only results whose first rego_result entry has base info, and takes the
        // coordinates from that entry. The result then goes through the same handler path as a
        // network result.
        if (result != null && result.rego_result != null
                && result.rego_result.size() > 0
                && result.rego_result.get(0).base_info != null) {

            RpcPoiBaseInfo baseInfo = result.rego_result.get(0).base_info;
            Message message = handler.obtainMessage(10000);
            AddressWrapper addressData = new AddressWrapper(
                    AddressWrapper.DEFAULT_STR,
                    System.currentTimeMillis(),
                    baseInfo.lat,
                    baseInfo.lng,
                    result);
            message.obj = addressData;
            handler.sendMessage(message);
            log("setLastKnownAddress ok, refer:"+refer+", city:" + result.city_name + ", "+result.city_id+", " + baseInfo.lng + ", " + baseInfo.lat);
            return;
        }
        log("setLastKnownAddress fail, refer:"+refer+", city:" + result.city_name + ", "+result.city_id);
    }

}
