/*
 * Keeps one shared fused-location engine running while at least one FLPListener is registered: the
 * first addListener starts it and removing the last listener stops it. GPS fixes from GpsManager
 * are pushed into the FusionLocationProvider, whose fused results are time-corrected on the FLP
 * dispatcher thread and fanned out to every listener. When the provider asks for a network
 * position through its NLP model, the request runs on the NLP dispatcher thread, and the results
 * or an error go back on the callback dispatcher. Business state changes are mapped to integer
 * codes and forwarded to the provider.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;
import android.location.Location;

import com.didi.flp.FLPLocationListener;
import com.didi.flp.FLPNlpManager;
import com.didi.flp.FusionLocationProvider;
import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.NetLocation;
import com.didi.loc.business.locatepoi.ValidFlagEnum;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.GpsManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationServiceRequest;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationServiceResponse;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.location_info_t;
import com.didichuxing.bigdata.dp.locsdk.biz.BizState;
import com.didichuxing.bigdata.dp.locsdk.biz.BizStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Fused Location Provider管理，使用FLP的进行定位结果的融合
 */
public class FLPManager implements BizStateListener{
    /**
     * Feeds every OS fix into the fusion provider; the null check drops fixes while stopped,
     * because stop() clears fusionProvider.
     */
    GpsManager.GPSListener gpsListener = new GpsManager.GPSListener() {
        @Override
        public final void onLocationUpdate(OSLocationWrapper osLocWrapper) {
            if ( fusionProvider != null) {
                fusionProvider.updateLocation(osLocWrapper.getLocation());
            }
        }
    };

    /**
     * Copy-on-write so dispatchLocation can iterate on the FLP dispatcher thread while addListener
     * or removeListener change the set; its size alone decides when start() and stop() run.
     */
    CopyOnWriteArraySet<FLPListener> listeners = new CopyOnWriteArraySet<>();
    private FusionLocationProvider fusionProvider;
    private GpsManager gpsManager;
    /**
     * Supplied by the provider through setResultListener; handleLocation reports both results and
     * errors to it on the callback dispatcher.
     */
    private FLPNlpManager.NLPResultListener nlpResultListener;
    private Context context;
    /**
     * Set when a request is built, and used as the timestamp of every NetLocation made from that
     * response.
     */
    private long lastRequestTime;
    /**
     * Time handed in with each NLP feed; handleLocation copies it to a local before posting, so
     * the callback reports the time of its own request even if a later feed overwrites this field.
     */
    private long nlpTime;


    /**
     * Lazy holder idiom: the instance is built on first call and shared by all callers.
     */
    public static FLPManager getInstance() {
        return InstanceHolder.instance;
    }

    private FLPManager() {

    }

    /**
     * Must be set before the first addListener; with a null context start() returns early and is
     * not tried again until every listener has been removed and a new one added.
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Wires the provider's callbacks before fusionProvider.start(), and starts the NLP dispatcher
     * first because the NLP model posts its work onto it.
     */
    private void start() {

        if ( context == null ) {
            return;
        }

        ThreadDispatcher.getNlpDispatcher().start();

        fusionProvider = FusionLocationProvider.getInstance(context.getApplicationContext());
        fusionProvider.setLogInterface(new IBamaiLogInterface() {
            @Override
            public final void onInfo(String msg) {
                LogHelper.log(msg);
            }

            @Override
            public final void onDebug(String errMsg) {
                LogHelper.logError(errMsg);
            }
        });

        fusionProvider.setLocationListener(new FLPLocationListener() {
            @Override
            public final void onLocationChanged(final FLPLocation location) {

                // Moves delivery off the provider's thread; the time is corrected before any
                // listener sees the location.
                ThreadDispatcher.getFlpDispatcher().post(new Runnable() {
                    @Override
                    public void run() {
                        LocNTPHelper.correctTime(location);

                        dispatchLocation(location);
                    }
                });

            }

            public final void onError(int errorCode) {
            }
        });

        fusionProvider.setNlpModel(new FLPNlpManager.INLPModel() {
            @Override
            public final void feedLocation(final long nlpTime, final Location location) {

                // Runs the blocking network request on the NLP dispatcher and not on the
                // provider's calling thread.
                ThreadDispatcher.getNlpDispatcher().post(new Runnable() {
                    @Override
                    public void run() {
                        FLPManager.this.nlpTime = nlpTime;
                        handleLocation(location);
                    }
                });

            }

            @Override
            public final void setResultListener(FLPNlpManager.NLPResultListener listener) {
                nlpResultListener = listener;
            }
        });

        fusionProvider.start();

        gpsManager = GpsManager.getInstance();
        gpsManager.addListener(context, gpsListener);

        BizManager.getInstance().addListener(this);

    }

    /**
     * Builds a network request from the current environment, attaches the fused fix, and converts
     * the response into NetLocations for the provider.
     */
    private  void handleLocation(Location fusedLocation) {
        if ( fusedLocation == null ) {
            return;
        }

        /* 只有WIFI或混合场景才会去请求NLP定位，否则直接回调失败 */
        DIDINLPRequester requester = new DIDINLPRequester(context);
        requester.buildRequest();
        lastRequestTime = System.currentTimeMillis();
        LocationServiceRequest request = requester.getRequest();
        // Example: a valid_flag equal to the wifi or mixed ordinal goes on to the network call;
        // any other value posts onError(0) and returns without a request.
        if (request.valid_flag != ValidFlagEnum.wifi.ordinal() &&request.valid_flag != ValidFlagEnum.mixed.ordinal() ) {
            ThreadDispatcher.getCallbackDispatcher().post(new Runnable() {
                @Override
                public void run() {
                    if ( nlpResultListener != null ) {
                        nlpResultListener.onError(0);
                    }
                }
            });
            return;
        }

        final List<NetLocation> locations = new ArrayList<>();
        ErrInfo errInfo = new ErrInfo();

        requester.updateGps(fusedLocation);
        // A null response, or one whose locations list is null, leads to no callback at all,
        // neither result nor error.
        LocationServiceResponse response = requester.requestLocation(errInfo);

        if ( response != null) {
            if ( response.locations != null ) {
                for (location_info_t l:response.locations) {
                    // Every entry in one response gets the same timestamp, taken when the request
                    // was built, not when the response arrived.
                    NetLocation nl = toNetLocation(l,lastRequestTime);
                    locations.add(nl);
                }
                final long requestNlpTime = nlpTime;
                ThreadDispatcher.getCallbackDispatcher().post(new Runnable() {
                    @Override
                    public void run() {
                        if ( nlpResultListener!= null ) {
                            nlpResultListener.onResult(requestNlpTime,locations);
                        }
                    }
                });
            }

        }
    }


    /**
     * Copies the GCJ coordinates, accuracy and confidence of one server entry.
     */
    private NetLocation toNetLocation(location_info_t locationInfo, long lastRequestTime) {
        NetLocation nl = new NetLocation();
        nl.setTimeStamp(lastRequestTime);
        nl.setAccuracy(locationInfo.accuracy);
        nl.setConfidence(locationInfo.confidence);
        nl.setLat(locationInfo.lat_gcj);
        nl.setLon(locationInfo.lon_gcj);
        return nl;
    }

    /**
     * Undoes start(); fusionProvider and gpsManager are nulled so later GPS fixes and posted
     * business-state tasks skip their work.
     */
    private void stop() {

        LogHelper.log("FLPManager stop mFLPProvider=" + fusionProvider + " mGpsManager="+ gpsManager);

        ThreadDispatcher.getNlpDispatcher().stop();

        if ( fusionProvider != null ) {
            fusionProvider.stop();
            fusionProvider = null;
        }

        if ( gpsManager != null ) {
            gpsManager.removeListener(context, gpsListener);
            gpsManager = null;
        }

        BizManager.getInstance().removeListener(this);
    }


    /**
     * Synchronized with addListener so start and stop never interleave; removing when the set is
     * already empty calls stop() again.
     */
    public final synchronized void removeListener(FLPListener listener) {
        listeners.remove(listener);
        if ( listeners.size() == 0 ) {
            stop();
        }
    }

    /**
     * start() runs before the first listener is added; adding a listener already present changes
     * nothing, because the set is not empty and keeps no duplicates.
     */
    public final synchronized void addListener(FLPListener listener) {
        if ( listeners.size() == 0 ) {
            start();
        }
        listeners.add(listener);
    }

    /**
     * Runs on the FLP dispatcher thread and calls listeners in the set's iteration order.
     */
    private void dispatchLocation(FLPLocation flpLocation) {
        for(FLPListener l: listeners) {
            l.onLocation(flpLocation);
        }
    }


    /**
     * The code is computed on the caller's thread, but the provider is told on the FLP dispatcher,
     * where it is skipped if the provider is stopped or the state has no code.
     */
    @Override
    public final void onBizStateChanged(BizState bizState, String phone, String oid) {

        final int code  = stateToCode(bizState);

        LogHelper.log("FLPManager.onBizStateChanged bizState=" + bizState + " phone=" + phone + " orderId=" + oid + " vdrProvider.vaild=" + (fusionProvider != null));

        ThreadDispatcher.getFlpDispatcher().post(new Runnable() {
            @Override
            public void run() {
                if ( fusionProvider != null && code!= Integer.MIN_VALUE ) {
                    fusionProvider.onDriverStateChanged(code, phone, oid);
                }
            }
        });
    }

    /**
     * Maps states to the provider's driver codes, for example ORDER_ONTRIP gives 4; any unlisted
     * state gives Integer.MIN_VALUE, which onBizStateChanged treats as do not forward.
     */
    private int stateToCode(BizState bizState) {
        switch (bizState) {
            case USER_DRIVER_START_OFF:
                return 0;
            case USER_DRIVER_END_OFF:
                return 1;
            case ORDER_PICKUP: //接单
                return 2;
            case ORDER_WAIT: //等待
                return 3;
            case ORDER_ONTRIP: //行程中
                return 4;
            case ORDER_COMPLETE: //订单完成
                return 5;
            case ORDER_CANCEL:  //订单取消
                return 6;
            default:
                return Integer.MIN_VALUE;
        }
    }

    private static  class InstanceHolder {
        static final FLPManager instance = new FLPManager();
    }

    public interface FLPListener {
        void onLocation(FLPLocation flpLocation);
    }

}
