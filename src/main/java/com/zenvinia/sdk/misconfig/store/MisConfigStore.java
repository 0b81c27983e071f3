/*
 * Holds the current city's configuration in memory, fetches it from a remote service by
 * coordinates and city id, and persists it to shared preferences plus a disk cache entry. Requests
 * go from refresh, getMisConfigFromNet or onDepartureCityChanged into checkMapTypeAndSendRequest,
 * which fills in unknown coordinates from a location fix. The request is then sent by
 * forceRefreshMisFromNet, whose callback parses, saves and publishes the result through
 * handleResponse. mCityId, mLastRequestCityId and mMisConfig are guarded by the instance lock, and
 * both city listener lists are guarded by the lock on the regular list. init sets the Context that
 * every preferences read depends on, so it must run before the other calls. Config consumers get
 * store events through registerReceiver, while city watchers use the listener registration
 * methods.
 */
package com.zenvinia.sdk.misconfig.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.DiskCache;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.zenvinia.sdk.common.DDRpcServiceHelper;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.component.protocol.IMisComponent;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.sdk.map.KfLocationListener;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.misconfig.db.DefaultSubMenuDbUtil;
import com.zenvinia.sdk.misconfig.model.CarIcon;
import com.zenvinia.sdk.misconfig.model.Currency;
import com.zenvinia.sdk.misconfig.model.ExtTag;
import com.zenvinia.sdk.misconfig.model.MisConfigInfo;
import com.zenvinia.sdk.misconfig.model.MisRequestParam;
import com.zenvinia.sdk.misconfig.model.Smooth;
import com.zenvinia.sdk.misconfig.model.tab.FirstTabInfo;
import com.zenvinia.sdk.misconfig.model.tab.SecondTabInfo;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * A singleton reached through getInstance; the private constructor loads the component service
 * that is later used for locale switching and for defaultFileName.
 */
@Keep
public class MisConfigStore extends BaseStore {

    /**
     * Action of the event sent whenever a config becomes the one held in memory, whether from
     * cache, network or a change on the device. It carries the request's seq id, or -1 when no
     * request is involved.
     */
    public static final String ACTION_RECEIVE_MIS_CONFIG = "mis_config";

    /**
     * Action of the MisUpdateEvent that forceRefreshMisFromNet sends with result 2 when a request
     * fails or its response is rejected.
     */
    public static final String ACTION_MIS_UPDATE = "mis_config_update";

    /**
     * 当不在业务城市时，依然需要接收一条数据来提示用户当前城市不在运营城市内
     */
    public static final String ACTION_RECEIVE_MIS_CITY_OUTAREA = "mis_config_city_outarea";

    /**
     * Sent instead of a request when the asked city equals the known mCityId, so listeners know
     * the held config already covers that city.
     */
    public static final String ACTION_RECEIVE_MIS_CITY_CACHECONFIG = "mis_config_city_cacheconfig";

    private Logger logger = LoggerFactory.getLogger("MisConfigStore");

    /**
     * Preferences file holding the version, city id and flags; deleteConfig clears every key in
     * it.
     */
    private static final String SP_NAME = "mis_config_store";
    /**
     * Key of the disk cache entry written by save and read by load, both from BaseStore, that
     * holds the raw config JSON.
     */
    private static final String SP_KEY_TAB_INFO = "tab_info";
    /**
     * Version sent with each request as the old version; handleResponse replaces it with the
     * response's current version.
     */
    private static final String SP_KEY_TAB_VERSION = "mis_config_version";
    private static final String SP_KEY_APOLLO_SDK = "apollo_sdk";
    private static final String SP_KEY_OMEGA_SDK = "omega_sdk";
    /**
     * City of the last saved config; -1 when none has been saved.
     */
    private static final String SP_KEY_CITYID = "city_id";
    /**
     * Written false on every save.
     */
    private static final String SP_KEY_FORCE_USE_NEW_CONFIG = "force_use_new_config";
    private static String MIS_CFG_LOCAL = "default_mis_config.txt";
    /**
     * Loaded once in the constructor; used to switch the locale on city changes and to supply
     * defaultFileName.
     */
    private IMisComponent misCommponentSpi;
    private MisConfigInfo mMisConfig;
    private Context mContext;
    /**
     * City of the held or saved config, -1 while unknown; loaded from preferences in init and
     * getCityId, and updated in saveConfig.
     */
    private int mCityId = -1;

    /**
     * When non-empty, this replaces the config's country code in getCountryIsoCode, but only while
     * a config is held.
     */
    private String tempCountryIsoCode = "";

    /**
     * City of the request in flight or of the last successful one. It is reset to -1 on failure so
     * that onDepartureCityChanged will request the same city again.
     */
    private int mLastRequestCityId;
    /**
     * Coordinates of the last request, recorded together with mLastRequestCityId.
     */
    private double mLastLat;
    private double mLastLng;
    /**
     * Last city passed to dispatchCityChangeEvent; sticky listeners are told about it when it is
     * above 0.
     */
    private int mDispatchCityId = -1;

    /**
     * Listeners called on every city change. This list object is also the lock for
     * mStickyListeners.
     */
    private List<ICityChangeListener> mCityChangeListers = new ArrayList<>();
    /**
     * Created lazily on the first sticky registration and null until then.
     */
    private List<ICityChangeListener> mStickyListeners ;

    /**
     * Counter behind createSeqId; the first id handed out is 1.
     */
    private int seqId;

    /**
     * Counts entries into app state 1; the first entry is treated as the launch.
     */
    private int mCount;

    private ILocation.ILocationChangedListener mLocationListener;

    /** Params of the last mis-config request (see forceRefreshMisFromNet); null before the first. */
    private HashMap<String, Object> mModifyPhoneParams;

    /**
     * An empty or null code makes getCountryIsoCode fall back to the config's own value.
     */
    public void setTempCountryIsoCode(String countryIsoCode) {
        this.tempCountryIsoCode = countryIsoCode;
    }

    public static MisConfigStore getInstance() {
        return SingletonHolder.getInstance(MisConfigStore.class);
    }

    private MisConfigStore() {
        super("framework-MisConfigStore");
        misCommponentSpi = ComponentLoadUtil.loadService(IMisComponent.class);
    }

    /**
     * Synchronized so that concurrent callers each get a distinct, increasing id. Ids tag requests
     * so that the events for a response can be matched to the request that caused them.
     */
    public synchronized int createSeqId() {
        return ++seqId;
    }

    /**
     * A null listener is rejected with a log, and a listener already in the list, compared by
     * equals, is not added twice.
     */
    public void registerCityChangeListener(ICityChangeListener l) {
        if (null == l) {
            logger.info("ICityChangeListener is null");
            return;
        }

        synchronized (mCityChangeListers) {
            if (mCityChangeListers.contains(l)) {
                logger.info("ICityChangeListener is already registered");
                return;
            } else {
                logger.info("registe ICityChangeListener");
                mCityChangeListers.add(l);
            }

        }
    }

    /**
     * Adds l at most once, then replays the last dispatched city at once as (-1, city) if one
     * above 0 exists. The callback runs while holding the lock on the regular listener list.
     */
    public void registerCityChangeSticky(@NonNull ICityChangeListener l) {
        synchronized (mCityChangeListers) {
            if (mStickyListeners == null) {
                mStickyListeners = new ArrayList<>();
            }

            if (!mStickyListeners.contains(l)) {
                mStickyListeners.add(l);
            }
            if (mDispatchCityId > 0) {
                l.onCityChanged(-1, mDispatchCityId);
            }
        }
    }

    /**
     * Removal is tried on the regular list first, and the sticky list is tried only when the
     * listener was not there. A listener held in both lists therefore loses only its regular
     * registration on one call.
     */
    public void unRegisterCityChangeListener(ICityChangeListener l) {
        if (null == l) {
            logger.info("ICityChangeListener is null");
            return;
        }

        synchronized (mCityChangeListers) {
            logger.info("remove ICityChangeListener...");
            if (!mCityChangeListers.remove(l)) {
                if (mStickyListeners != null) {
                    mStickyListeners.remove(l);
                }
            }
        }
    }

    /**
     * Regular listeners get (from, to). After them, sticky listeners get (-1, to) in reverse order
     * of registration, but only when to is above 0. For example, init with no stored city calls
     * this with (-1, -1): regular listeners see -1 and sticky listeners are skipped.
     */
    private void dispatchCityChangeEvent(int from, int to) {
        mDispatchCityId = to;
        synchronized (mCityChangeListers) {
            if (null == mCityChangeListers) {
                logger.info("dispatchCityChangeEvent mCityChangeListers is null");
                return;
            }
            int len = mCityChangeListers.size();
            logger.info("dispatchCityChangeEvent size = " + len);
            // A listener may unregister itself in its callback (the home's location-city one
            // does), so the round goes over the listeners as they were when it began.
            List<ICityChangeListener> listeners = new ArrayList<>(mCityChangeListers);
            for (int i = 0; i < len; i++) {
                listeners.get(i).onCityChanged(from, to);
            }
            if (!CollectionUtil.isEmpty(mStickyListeners) && mDispatchCityId > 0) {
                for (int i = mStickyListeners.size() - 1; i >= 0; i--) {
                    mStickyListeners.get(i).onCityChanged(-1, mDispatchCityId);
                }
            }
        }
    }

    /**
     * State 1 is treated as the app entering the foreground. The first entry is counted as the
     * launch and triggers nothing, and each later entry refreshes. For example, at launch mCount
     * becomes 1 and nothing is sent; on the next return to the foreground mCount becomes 2 and
     * refresh runs.
     */
    private void refreshWhenForeground() {
        ActivityLifecycleManager.getInstance().addAppStateListener(new ActivityLifecycleManager.AppStateListener() {
            @Override
            public void onStateChanged(int state) {
                logger.info("MisConfigStore state change = " + state);
                if (state == 1) {
                    mCount++;
                    if (mCount == 1) {
                        logger.info("MisConfigStore lanuch ");
                        //launch
                    } else {
                        logger.info("MisConfigStore back to foreground to refresh mis ");
                        refresh();
                    }
                }
            }
        });
    }

    /**
     * Refreshes after a login success reported by one facade and after a logout reported by the
     * other; the first listener's own logout callback does nothing.
     */
    private void refreshWhenLogin() {
        LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
            @Override
            public void onLoginSuccess() {
                logger.info("MisConfigStore loginsuccess ");
                refresh();
            }

            @Override
            public void onLoginOut() {

            }
        };
        LoginFacade.addLoginListener(loginListener);

        OneLoginFacade.getFunction().addLoginOutListener(() -> {
            logger.info("MisConfigStore logout ");
            refresh();
        });
    }


    /**
     * Uses the shared departure address. When the address is absent or of type 2, it sends
     * Integer.MAX_VALUE for both coordinates and city -1, so the location is filled in downstream.
     * Unlike getMisConfigFromNet, there is no same-city shortcut, so a request is always sent.
     */
    public void refresh() {
        Address from = ExpressShareStore.getInstance().getFromAddress();
        if (from == null || from.getType() == 2) {
            logger.info("MisConfigStore refresh from is null");
            checkMapTypeAndSendRequest(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, false, createSeqId(), 0);
            return;
        }
        logger.info("MisConfigStore refresh address = " + from.getCityId() + " lng = " + from.getDisplayName());
        checkMapTypeAndSendRequest(from.getLatitude(), from.getLongitude(), from.getCityId(), false, createSeqId(), 0);
    }

    /**
     * When cityId equals a known mCityId, no request is sent and the cache-config event is
     * dispatched instead; otherwise a request is sent with a new seq id.
     */
    public void getMisConfigFromNet(double mLat, double mLng, int cityId, boolean isCityChanged) {
        synchronized (this) {
            if (cityId == mCityId && mCityId != -1) {
                dispatchEvent(new MisConfigUpdateEvent(ACTION_RECEIVE_MIS_CITY_CACHECONFIG));
                return;
            }
        }
        checkMapTypeAndSendRequest(mLat, mLng, cityId, isCityChanged, createSeqId(), 0);
    }

    /**
     * Same shortcut as the other overloads. The fields map as follows: locationType is the city
     * id, enabled is the city-changed flag, and precision becomes isFirstOpen.
     */
    public void getMisConfigFromNet(MisRequestParam requestParam) {
        synchronized (this) {
            if (requestParam.locationType == mCityId && requestParam.locationType != -1) {
                dispatchEvent(new MisConfigUpdateEvent(ACTION_RECEIVE_MIS_CITY_CACHECONFIG));
                return;
            }
        }
        checkMapTypeAndSendRequest(
                requestParam.latitude, requestParam.longitude, requestParam.locationType,
                requestParam.enabled, createSeqId(), requestParam.precision);
    }

    /**
     * Same as the four-argument overload, except that the caller supplies the seq id, so it can
     * match the resulting events.
     */
    public void getMisConfigFromNet(double mLat, double mLng, int cityId, boolean isCityChanged, int sqId) {
        synchronized (this) {
            if (cityId == mCityId && mCityId != -1) {
                dispatchEvent(new MisConfigUpdateEvent(ACTION_RECEIVE_MIS_CITY_CACHECONFIG));
                return;
            }
        }
        checkMapTypeAndSendRequest(mLat, mLng, cityId, isCityChanged, sqId, 0);
    }

    /**
     * Bypasses the same-city shortcut and always sends a request.
     */
    public void refresh(double mLat, double mLng, int cityId) {
        checkMapTypeAndSendRequest(mLat, mLng, cityId, false, createSeqId(), 0);
    }

    public void refresh(double mLat, double mLng, int cityId, int sqId) {
        checkMapTypeAndSendRequest(mLat, mLng, cityId, false, sqId, 0);
    }


    /**
     * Integer.MAX_VALUE in lat or lng marks an unknown coordinate, which is first taken from the
     * last known location. If either is still unknown, a fresh location is requested and the
     * request is sent from its callback; a null fix ends the attempt with no request and no
     * failure event. Example: refresh with no address and a last location of (30.1, 120.2) with
     * coordinate type 0 sends those coordinates with map type "wgs84".
     */
    private synchronized void checkMapTypeAndSendRequest(double lat, double lng, int cityId, boolean enabled, int seqId, int precision) {

        DIDILocation curPos = LocationPerformer.getInstance().getLastLocation();
        // the location callback falls back on the coordinates as passed in
        final double lat4 = lat;
        final double lng4 = lng;

        if (null != curPos) {
            logger.info("MisConfigStore lastLocation is not null lat = " + curPos.getLatitude() + " lng = " + curPos.getLongitude()
                    + " maptype = " + curPos.getCoordinateType());
            if (lat == Integer.MAX_VALUE) {
                lat = curPos.getLatitude();
            }

            if (lng == Integer.MAX_VALUE) {
                lng = curPos.getLongitude();
            }
        }

        if (lat == Integer.MAX_VALUE || lng == Integer.MAX_VALUE) {
            // lat and lng are reassigned above, so the anonymous listener cannot capture them.
            // These effectively final copies carry the remaining arguments into it.
            final int cityId4 = cityId;
            final boolean enabled4 = enabled;
            final int seqId4 = seqId;
            final int precision4 = precision;
            LocationPerformer.getInstance().requestLocation(mContext, new KfLocationListener() {
                @Override
                public void onLocation(@Nullable DIDILocation tencentLocation) {
                    if (tencentLocation == null) {
                        logger.info("MisConfigStore tencentLocation is null...");
                        return;
                    }
                    double lat2 = lat4;
                    if (lat4 == Integer.MAX_VALUE) {
                        lat2 = tencentLocation.getLatitude();
                    }
                    double lng2 = lng4;
                    if (lng4 == Integer.MAX_VALUE) {
                        lng2 = tencentLocation.getLongitude();
                    }
                    forceRefreshMisFromNet(getMapType(tencentLocation.getCoordinateType()), lat2, lng2, cityId4, enabled4, seqId4, precision4);
                }
            });
            return;
        }
        // Without a last location the map type defaults to "soso".
        String mapType = curPos != null ? getMapType(curPos.getCoordinateType()) : "soso";
        forceRefreshMisFromNet(mapType, lat, lng, cityId, enabled, seqId, precision);
    }

    /**
     * A receiver registered after a config is already held gets the config event at once, with the
     * city-changed flag false and seq id -1.
     */
    @Override
    public void registerReceiver(Object receiver) {
        super.registerReceiver(receiver);
        synchronized (this) {
            if (mMisConfig != null) {
                logger.info("MisConfigStore has data before register");
                dispatchConfigEvent(false, -1);
            }
        }

    }

    /**
     * Loads the stored city and announces it as a change from -1, so listeners learn the persisted
     * city. It then hooks the foreground and login refreshes.
     */
    public void init(Context context) {
        mContext = context;
        SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, SP_NAME, 0);
        synchronized (this) {
            mCityId = sp.getInt(SP_KEY_CITYID, -1);
        }
        logger.debug("MisConfigStore init cityId " + mCityId);
        dispatchCityChangeEvent(-1, mCityId);
        refreshWhenForeground();
        refreshWhenLogin();
    }

    /**
     * Returns null until a config has been loaded from the cache or the network, or set.
     */
    public MisConfigInfo getMisConfigInfo() {
        return mMisConfig;
    }

    /** Replaces the config held in memory (a config changed on the device, not fetched). */
    public void setMisConfigInfo(MisConfigInfo misConfigInfo) {
        synchronized (this) {
            mMisConfig = misConfigInfo;
        }
    }

    /**
     * Runs on a new thread. It loads the disk cache entry, parses the JSON and marks the result
     * with from = 0. A missing, empty or unparseable entry clears the preferences. On success, it
     * merges the default submenu validity from the database and publishes the config with seq id
     * -1; otherwise no event is sent.
     */
    public void getMisConfigFromCache() {
        Thread getDefalutThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MisConfigInfo result = null;
                SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, SP_NAME, 0);
                String oldVersion = sp.getString(SP_KEY_TAB_VERSION, "");
                // get mis from local
                Gson gson = new Gson();
                DiskCache.DEntry entry = load(mContext, SP_KEY_TAB_INFO);
                if (entry != null && entry.data != null && entry.data.length > 0) {
                    String string = new String(entry.data);
                    if (!TextUtils.isEmpty(string)) {
                        logger.info("MisConfigStore get cfg from cache data = " + string);
                        try {
                            result = gson.fromJson(string, MisConfigInfo.class);
                            // from records where the config came from: 0 here, and 2 in
                            // handleResponse.
                            result.from = 0;
                        } catch (Exception e) {
                            deleteConfig();
                        }
                    } else {
                        deleteConfig();
                    }
                } else {
                    deleteConfig();
                }

                if (result != null && result.getData() != null) {
                    // fillSubMenu changes the tab objects in place, so the returned list is not
                    // needed here.
                    fillSubMenu(result.getData().getFirstTabInfo());

                    synchronized (MisConfigStore.this) {
                        mMisConfig = result;
                        dispatchConfigEvent(false, -1);
                    }
                    return;
                }
                logger.info("MisConfigStore get default failed ");
            }

        });
        getDefalutThread.start();
    }

    /**
     * Depends on the component service loaded in the constructor.
     */
    public String defaultFileName() {
        return misCommponentSpi.getDescription();
    }

    /**
     * Records the city and coordinates of this request and builds params with the stored version,
     * then adds isFirstOpen and trip_cityid and sends the request asynchronously. On a network
     * failure it clears mLastRequestCityId, drops every ICityChangeTagListener from the regular
     * list and sends the update event with result 2. A rejected response does the same, except
     * that it does not drop listeners.
     */
    private void forceRefreshMisFromNet(String phoneType, double lat, double lng, int cityId, boolean isCityChanged, int seqId, int precision) {
        synchronized (this) {
            mLastRequestCityId = cityId;
            mLastLat = lat;
            mLastLng = lng;
        }
        logger.info("MisConfigStore called getMisConfigFromNet");
        SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, SP_NAME, 0);
        String oldVersion = sp.getString(SP_KEY_TAB_VERSION, "");

        final String finalOldVersion = oldVersion;

        MisConfigParams.MisConfigService api =
                DDRpcServiceHelper.getRpcServiceFactory().newRpcService(MisConfigParams.MisConfigService.class, MisConfigParams.baseUrl());

        HashMap<String, Object> params = MisConfigParams.buildParams(phoneType, lat, lng, finalOldVersion, mContext);
        params.put("isFirstOpen", precision);
        // cityId
        params.put("trip_cityid", cityId);
        // A copy is kept so that later changes to the map passed to the service cannot alter what
        // getModifyPhoneParams returns; each new request replaces it.
        mModifyPhoneParams = new HashMap<>(params);
        api.getMisConfigFromNet(params, new RpcService.Callback() {


            @Override
            public void onSuccess(@NonNull Object result) {
                handleNetResponse((String) result);
            }

            @Override
            public void onFailure(@NonNull IOException e) {
                logger.info("MisConfigStore get config fail!");

                synchronized (MisConfigStore.this) {
                    mLastRequestCityId = -1;
                }

                // Tag listeners are removed only on a network failure; a rejected response leaves
                // them registered.
                synchronized (mCityChangeListers) {
                    if (null == mCityChangeListers) {
                        return;
                    }

                    Iterator<ICityChangeListener> it = mCityChangeListers.iterator();
                    while (it.hasNext()) {
                        ICityChangeListener l = it.next();
                        if (l instanceof ICityChangeTagListener) {
                            it.remove();
                        }
                    }
                }
                dispatchMisUpdateEvent(seqId, 2);
            }

            // handleResponse returns false for unparseable JSON, a non-zero errno or missing data.
            private void handleNetResponse(String result) {
                if (!handleResponse(result, finalOldVersion, isCityChanged, seqId)) {
                    synchronized (MisConfigStore.this) {
                        mLastRequestCityId = -1;
                    }
                    dispatchMisUpdateEvent(seqId, 2);
                }
            }

        });
    }

    /**
     * A one-off fetch that sends an empty version and hands the parsed config to callback without
     * saving it, holding it or dispatching events. Fail code 0 means a network failure and 1 means
     * a parse exception. A body that Gson parses to null is still passed to onSuccess.
     */
    public void manualGetMisFromNet(Context context, String phoneType, double lat, double lng, final FetchCallback<MisConfigInfo> callback) {

        MisConfigParams.MisConfigService api =
                DDRpcServiceHelper.getRpcServiceFactory().newRpcService(MisConfigParams.MisConfigService.class, MisConfigParams.baseUrl());

        HashMap<String, Object> params = MisConfigParams.buildParams(phoneType, lat, lng, "", context);
        api.getMisConfigFromNet(params, new RpcService.Callback() {


            @Override
            public void onSuccess(@NonNull Object result) {
                handleNetResponse((String)result);
            }

            @Override
            public void onFailure(@NonNull IOException e) {
                if(callback != null) {
                    callback.onFail(0);
                }
                if (e != null) {
                    logger.info("manualRefreshMisFromNet fail "+ e.toString());
                }
            }

            private void handleNetResponse(String result) {
                Gson gson = new Gson();
                MisConfigInfo config = null;
                try {
                    config = gson.fromJson(result, MisConfigInfo.class);
                    if (callback != null) {
                        callback.onSuccess(config);
                        logger.info("manualRefreshMisFromNet success");
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFail(1);
                    }
                    logger.info("manualRefreshMisFromNet fail "+ e.toString());
                }
            }

        });
    }

    public void onStartDragging() {
        logger.debug("onStartDragging.... ");
        // Posts the string with a tag on the default EventBus.
        EventBus.getDefault().post("closeRecommendBubble", "close_recommend_bubble");
    }

    /**
     * Switches the locale first and sends the out-of-area event for a negative city, which still
     * goes on to the checks below. It stops if the city equals the last requested or held city.
     * For example, with mCityId 1 and a departure city of 5, a request is sent; a second call for
     * city 5 before the response arrives returns early because mLastRequestCityId is already 5.
     */
    public void onDepartureCityChanged(Address fromAddr) {
        if (null == fromAddr) {
            logger.info("MisConfigStore onDepartureCityChanged address is null !");
            return;
        }

        logger.info("MisConfigStore onDepartureCityChanged lat = " + fromAddr.getLatitude() + " lng = " + fromAddr.getLongitude()
                + " cityId = " + fromAddr.getCityId() + " cityname = " + fromAddr.getCityName() + " mCityId = " + mCityId
                + " 。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。");

        int departureCity = fromAddr.getCityId();

        // 更新全局语言包
        if (null!=misCommponentSpi) {
            misCommponentSpi.switchLocale(fromAddr.getCityId());
        }

        if (fromAddr.getCityId() < 0) {
            dispatchEvent(new MisConfigUpdateEvent(ACTION_RECEIVE_MIS_CITY_OUTAREA));
        }
        synchronized (this) {
            if (fromAddr.getCityId() == mLastRequestCityId || fromAddr.getCityId() == mCityId) {
                logger.info("MisConfigStore onDepartureCityChanged cityId is same to last time !");
                return;
            }
        }

        logger.info("MisConfigStore onDepartureCityChanged lat = " + fromAddr.getLatitude() + " lng = " + fromAddr.getLongitude()
                + " cityId = " + fromAddr.getCityId() + " cityname = " + fromAddr.getCityName() + " mCityId = " + mCityId);

        //切换是否跨国家
        if (agglomerationChanged(departureCity)) {
            dispatchEvent(new CityAgglomerationChangeEvent(mCityId, departureCity));
        }
        getMisConfigFromNet(fromAddr.getLatitude(), fromAddr.getLongitude(), fromAddr.getCityId(), true);
    }

    /**
     * True when the current city and the departure city fall in different regions among the three
     * that MultiLocaleUtil distinguishes. It uses the non-short-circuit |, so all six pairs are
     * evaluated.
     */
    private boolean agglomerationChanged(int departureCity) {
        return (MultiLocaleUtil.isCurrentCityMainland() && MultiLocaleUtil.isTaiwanCity(departureCity)) |
                (MultiLocaleUtil.isCurrentCityMainland() && MultiLocaleUtil.isHongKongCity(departureCity)) |
                (MultiLocaleUtil.isCurrentCityTaiwan() && MultiLocaleUtil.isMainlandCity(departureCity)) |
                (MultiLocaleUtil.isCurrentCityTaiwan() && MultiLocaleUtil.isHongKongCity(departureCity)) |
                (MultiLocaleUtil.isCurrentCityHongKong() && MultiLocaleUtil.isMainlandCity(departureCity)) |
                (MultiLocaleUtil.isCurrentCityHongKong() && MultiLocaleUtil.isTaiwanCity(departureCity));
    }

    private void cityChanged(int newLocation) {
        CityChangeEvent cityChangeEvent = new CityChangeEvent();
        cityChangeEvent.setCityId(newLocation);
        dispatchEvent(cityChangeEvent);
    }

    /**
     * Clears every key in the preferences file, including the version and the city, and apply
     * writes asynchronously. The disk cache entry is not touched here.
     */
    public void deleteConfig() {
        SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, SP_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * After this, the next request sends an empty version.
     */
    public void clearAndReload() {
        getInstance().deleteConfig();
        getInstance().refresh();
    }

    /**
     * Saves a config changed on the device under the version already stored, so the next request
     * still asks the server for changes since the last fetched one.
     */
    public void saveConfig(String result, int cityId) {
        SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, SP_NAME, 0);
        saveConfig(result, sp.getString(SP_KEY_TAB_VERSION, ""), cityId);
    }

    /**
     * The city change is dispatched while mCityId still holds the old value, so listeners receive
     * (old, new) and anything they read sees the old city. For example, with mCityId 1, saving
     * city 5 sends (1, 5) and then sets mCityId to 5. The JSON goes to the disk cache before the
     * preference edits are applied.
     */
    private void saveConfig(String result, String newVersion, int cityId) {
        logger.info("MisConfigStore saveConfig cityId " + cityId);
        if (mCityId != cityId) {
            dispatchCityChangeEvent(mCityId, cityId);
            mCityId = cityId;
        }
        SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, SP_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_TAB_VERSION, newVersion);
        editor.putInt(SP_KEY_CITYID, cityId);
        editor.putBoolean(SP_KEY_FORCE_USE_NEW_CONFIG, false);
        save(mContext, SP_KEY_TAB_INFO, result.getBytes());
        editor.apply();
    }

    /**
     * The params the home page merges into its bronze-door requests (login refresh and page
     * request, with the change-phone reminder among their components): a copy of the last
     * mis-config request's params, null before the first request.
     */
    public Map<String, Object> getModifyPhoneParams() {
        // Reads the field once so that the null check and the copy use the same reference; callers
        // get their own copy.
        HashMap<String, Object> params = mModifyPhoneParams;
        return params == null ? null : new HashMap<>(params);
    }

    public ExtTag getExtTag() {
        ExtTag extTag = new ExtTag();
        SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, SP_NAME, 0);
        extTag.setApolloSdk(sp.getInt(SP_KEY_APOLLO_SDK, 0));
        // When nothing is stored, the defaults are 0 for the first value and 1 for the second.
        extTag.setOmegaSdk(sp.getInt(SP_KEY_OMEGA_SDK, 1));
        return extTag;
    }

    /**
     * Returns the city held in memory when known. Otherwise it reads the city from preferences and
     * keeps it when found, returning -1 if there is none.
     */
    public int getCityId() {
        logger.debug("MisConfigStore getcityId() " + mCityId);

        synchronized (this) {
            if (mCityId != -1) {
                return mCityId;
            }
        }

        SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, SP_NAME, 0);
        int city = sp.getInt(SP_KEY_CITYID, -1);
        logger.debug("MisConfigStore getcityId() " + city);
        if (city != -1) {
            mCityId = city;
        }
        return city;
    }

    /**
     * Parses the response and rejects a non-zero errno or missing data. On success it switches the
     * locale to the response's city, clears the preferences and saves the response under its
     * current version. It then holds the result with from = 2 and dispatches it with the request's
     * seq id. Any exception, such as malformed JSON, yields false.
     */
    private boolean handleResponse(String result, String oldVersion, boolean isCityChanged, int seqId) {
        logger.info("MisConfigStore oldversion = " + oldVersion + " get config success result = " + result);
        Gson gson = new Gson();
        MisConfigInfo response;
        try {
            response = gson.fromJson(result, MisConfigInfo.class);
            SharedPreferences sp = SystemUtils.getSharedPreferences(mContext, SP_NAME, 0);
            boolean forceUseNewConfig = sp.getBoolean(SP_KEY_FORCE_USE_NEW_CONFIG, true);

            if (response != null && response.getData() != null) {
                if (response.getErrno() != 0) {
                    logger.info("MisConfigStore errorno is not 0!");
                    return false;
                }
                // 更新全局语言包
                if (null!=misCommponentSpi) {
                    misCommponentSpi.switchLocale(response.getData().getCityId());
                }

                // Clearing first leaves only the keys that saveConfig writes.
                deleteConfig();
                saveConfig(result, response.getCurVersion(), response.getData().getCityId());

                synchronized (this) {
                    mMisConfig = response;
                    mMisConfig.from = 2;
                    dispatchConfigEvent(isCityChanged, seqId);
                }
            } else {
                logger.info("MisConfigStore get cfg data is null");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * For each tab, copies the default submenu validity from the database record with the same
     * menu id, but only when that record's id also matches the tab's id. A null list is returned
     * unchanged, and null entries are skipped.
     */
    private ArrayList<FirstTabInfo> fillSubMenu(ArrayList<FirstTabInfo> list) {
        if (list == null) {
            return list;
        }
        HashMap<String, FirstTabInfo> result = DefaultSubMenuDbUtil.queryDefaultSubMenus(mContext, null, null, null);
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            FirstTabInfo cur = list.get(i);
            if (cur != null) {
                long id = cur.getId();
                FirstTabInfo tmp = result.get(cur.getMenuId());
                if (tmp != null && tmp.getId() == id) {
                    cur.setDefaultSubMenuValid(tmp.getDefaultSubMenuValid());
                }
            }
        }
        return list;
    }

    /**
     * Never returns null: a fresh Smooth is returned when the config has none.
     */
    public Smooth getSmooth() {
        Smooth smooth = new Smooth();
        if (mMisConfig != null && mMisConfig.getData() != null && mMisConfig.getData().getSmooth() != null) {
            smooth = mMisConfig.getData().getSmooth();
        }
        return smooth;
    }

    /**
     * Returns the string form of the custom tag object, or an empty string when there is no
     * config, data or tag.
     */
    public String getCustomTag() {
        String customTag = "";
        if (mMisConfig != null && mMisConfig.getData() != null && mMisConfig.getData().getCustomTag() != null) {
            customTag = mMisConfig.getData().getCustomTag().toString();
        }
        return customTag;
    }

    public String getAbbr() {
        String abbr = "";
        if (mMisConfig != null && mMisConfig.getData() != null && mMisConfig.getData().getCurrency() != null) {
            abbr = mMisConfig.getData().getCurrency().getAbbr();
        }
        return abbr;
    }

    /**
     * Unlike getAbbr, this returns null rather than a default when nothing is held.
     */
    public Currency getCurrency() {
        Currency currency = null;
        if (mMisConfig != null && mMisConfig.getData() != null) {
            currency = mMisConfig.getData().getCurrency();
        }
        return currency;
    }

    public String getOpneId() {
        String opneId = "";
        if (mMisConfig != null && mMisConfig.getData() != null) {
            opneId = mMisConfig.getData().getOpneId();
        }
        return opneId;
    }

    /**
     * Tells the config listeners about a config changed on the device; reason names the change in
     * the log. The city is unchanged and no request sequence is involved.
     */
    public void dispatchConfigEvent(String reason) {
        logger.info("MisConfigStore dispatchConfigEvent " + reason);
        dispatchConfigEvent(false, -1);
    }

    /**
     * Does nothing when no config or no data is held. Otherwise it sets the city-changed flag on
     * the held config under the instance lock and dispatches the config event tagged with seqId.
     */
    private void dispatchConfigEvent(boolean isCityChanged, int seqId) {
        synchronized (this) {
            if (mMisConfig == null) {
                return;
            }
            if (mMisConfig.getData() == null) {
                return;
            }

            mMisConfig.setIsCityChanged(isCityChanged);
        }

        MisConfigUpdateEvent misConfigUpdateEvent = new MisConfigUpdateEvent(ACTION_RECEIVE_MIS_CONFIG);
        misConfigUpdateEvent.setSeqId(seqId);

        dispatchEvent(misConfigUpdateEvent);
    }

    /**
     * The result code is passed through as given; this class sends 2 for a failed or rejected
     * request.
     */
    public void dispatchMisUpdateEvent(int seqId, int result) {
        logger.info("MisConfigStore dispatchMisUpdateEvent");
        MisUpdateEvent updateEvent = new MisUpdateEvent(ACTION_MIS_UPDATE);
        updateEvent.setSeqId(seqId);
        updateEvent.setResult(result);
        dispatchEvent(updateEvent);
    }

    /**
     * Returns false when no tabs are held or the list is empty, and true when tabs exist but none
     * has menuId. Otherwise it reports whether the first matching tab's open status is 1. For
     * example, tabs with ids 3 and 7, where 7 has status 0, give false for 7 and true for 9.
     */
    public boolean isOpenCityOperation(int menuId) {

        if (mMisConfig == null || mMisConfig.getData() == null || mMisConfig.getData().getFirstTabInfo() == null) {
            return false;
        }

        if (mMisConfig != null && mMisConfig.getData() != null && mMisConfig.getData().getFirstTabInfo() != null) {

            if (mMisConfig.getData().getFirstTabInfo().size() == 0) {
                return false;
            }

            for (int i = 0; i < mMisConfig.getData().getFirstTabInfo().size(); i++)  {
                if (mMisConfig.getData().getFirstTabInfo().get(i).getMenuNumId() == menuId) {
                    int ad = mMisConfig.getData().getFirstTabInfo().get(i).getOpenStatus();
                    logger.debug("mis openCityStatus:" + ad);

                    return mMisConfig.getData().getFirstTabInfo().get(i).getOpenStatus() == 1 ? true : false;
                }
            }
        }
        return true;
    }

    /**
     * The override is returned only while a config with data is held; without one the result is an
     * empty string.
     */
    public String getCountryIsoCode() {
        if (mMisConfig != null && mMisConfig.getData() != null) {
            if (!TextUtils.isEmpty(tempCountryIsoCode)) {
                return tempCountryIsoCode;
            }
            return mMisConfig.getData().getCountryIsoCode();
        }
        return "";
    }

    public boolean isOversea() {
        if (mMisConfig != null && mMisConfig.getData() != null){
            // An isOversea value of 1 means true; any other value means false.
            return mMisConfig.getData().getIsOversea() == 1;
        }
        return false;
    }

    /**
     * Reads the icon flip status of the first tab only. It returns -1 when there is no config, no
     * tab list, an empty list or a null first tab.
     */
    public int getMapIconFlipStatus() {
        if (mMisConfig != null && mMisConfig.getData() != null) {
            ArrayList<FirstTabInfo> firstTabInfoList = mMisConfig.getData().getFirstTabInfo();
            if (firstTabInfoList != null && !firstTabInfoList.isEmpty()) {
                FirstTabInfo firstTabInfo = firstTabInfoList.get(0);
                if (firstTabInfo == null) {
                    return -1;
                }
                return firstTabInfo.getIconFlipStatus();
            } else {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Maps each submenu's numeric id to an icon. The first non-empty source wins: the active car
     * icon for the parent tab's menu id, then the submenu's own icon, then the tab's icon. A car
     * icon is active when now is strictly between its start and end times, which are given in
     * seconds. For example, start 100 and end 200 make it active at 150000 ms. When ids repeat,
     * later entries overwrite earlier ones. The result is null without a config or tabs.
     */
    public SparseArray<String> getMapIcons() {
        if (mMisConfig != null && mMisConfig.getData() != null) {
            ArrayList<FirstTabInfo> firstTabInfoList = mMisConfig.getData().getFirstTabInfo();
            if (firstTabInfoList == null || firstTabInfoList.isEmpty()) {
                return null;
            }
            Map<String, String> carIconMap = new HashMap<>();
            List<CarIcon> carIcon = mMisConfig.getData().getCarIcon();
            if (carIcon != null && !carIcon.isEmpty()) {
                for (CarIcon icon : carIcon) {
                    if (icon == null) {
                        continue;
                    }
                    long time = System.currentTimeMillis();
                    if (time > icon.getStartTime() * 1000L && time < icon.getEdTime() * 1000L) {
                        carIconMap.put(icon.getMenuId(), icon.getMapIcon());
                    }
                }
            }

            SparseArray<String> fsIcons = new SparseArray<>();
            for (FirstTabInfo f : firstTabInfoList) {
                if (f == null) {
                    continue;
                }
                SecondTabInfo[] subMenuList = f.getSubmenuRange();
                if (subMenuList != null && subMenuList.length > 0) {
                    for (SecondTabInfo s : subMenuList) {
                        if (s != null) {
                            String icon = carIconMap.get(f.getMenuId());
                            if (TextUtils.isEmpty(icon)) {
                                icon = s.getMapIcon();
                            }
                            if (TextUtils.isEmpty(icon)) {
                                icon = f.getMapIcon();
                            }
                            fsIcons.put(s.getSubMenuNumId(), icon);
                        }
                    }
                }
            }
            return fsIcons;
        } else {
            return null;
        }
    }

    /**
     * Coordinate type 0 maps to "wgs84"; every other value, including 1, maps to "soso".
     */
    private String getMapType(int curLocType) {
        String mapType = "soso";

        switch (curLocType) {
            case 1:
                mapType = "soso";
                break;

            case 0:
                mapType = "wgs84";
                break;

            default:
                mapType = "soso";
        }

        return mapType;
    }

}
