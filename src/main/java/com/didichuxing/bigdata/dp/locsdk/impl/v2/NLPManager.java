package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.didi.loc.business.locatepoi.ValidFlagEnum;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationServiceRequest;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationServiceResponse;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.location_info_t;

/**
 * DiDi network location (Wi-Fi / cell) for the v2 strategies: while started, asks the NLP server
 * every few seconds on the v2 work thread and keeps the last answer for getLocation.
 */
class NLPManager {
    /** Time between two NLP requests. */
    private static final long REQUEST_INTERVAL_MS = 5 * 1000;
    /** Age after which the last answer is no longer handed out. */
    private static final long VALID_MS = 20 * 1000;

    private static volatile NLPManager instance;

    private Context context;
    private Handler handler;
    /** Kept between requests so each request carries the previous answer (pre_gps). */
    private DIDINLPRequester requester;
    private volatile boolean started;
    private volatile DIDILocation lastLocation;
    private volatile long lastLocationTime;

    private final Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            requestOnce();
            if (started && handler != null) {
                handler.postDelayed(this, REQUEST_INTERVAL_MS);
            }
        }
    };

    private NLPManager() {
    }

    public static NLPManager getInstance() {
        if (instance == null) {
            synchronized (NLPManager.class) {
                if (instance == null) {
                    instance = new NLPManager();
                }
            }
        }
        return instance;
    }

    public final void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public final synchronized void start() {
        if (started || context == null) {
            return;
        }
        started = true;
        requester = new DIDINLPRequester(context);
        handler = new Handler(ThreadDispatcher.getInstance().getLooper());
        handler.post(requestTask);
    }

    public final synchronized void stop() {
        started = false;
        if (handler != null) {
            handler.removeCallbacks(requestTask);
            handler = null;
        }
        lastLocation = null;
        lastLocationTime = 0;
    }

    /**
     * The last NLP answer if it is at most 20 s old, else null. The server answers in GCJ02, which
     * is WGS84 outside China where the v2 global strategy runs, so the fix is marked with the
     * coordinate type asked for.
     */
    public final DIDILocation getLocation(int coordinateType) {
        DIDILocation location = lastLocation;
        if (location == null || System.currentTimeMillis() - lastLocationTime > VALID_MS) {
            return null;
        }
        DIDILocation copy = DIDILocation.cloneFrom(location);
        copy.setCoordinateType(coordinateType);
        return copy;
    }

    /** Only Wi-Fi, cell or mixed requests go to the server; the best-confidence candidate is kept. */
    private void requestOnce() {
        DIDINLPRequester requester = this.requester;
        if (requester == null) {
            return;
        }
        requester.buildRequest();
        LocationServiceRequest request = requester.getRequest();
        if (request.valid_flag == ValidFlagEnum.invalid.ordinal()) {
            return;
        }
        long requestTime = System.currentTimeMillis();
        LocationServiceResponse response = requester.requestLocation(new ErrInfo());
        if (response == null || response.ret_code != 0 || response.locations == null || response.locations.isEmpty()) {
            return;
        }
        location_info_t best = response.locations.get(0);
        for (location_info_t l : response.locations) {
            if (l.confidence > best.confidence) {
                best = l;
            }
        }
        Location location = new Location("network");
        location.setLongitude(best.lon_gcj);
        location.setLatitude(best.lat_gcj);
        location.setAccuracy((float) best.accuracy);
        location.setTime(requestTime);
        DIDILocation didiLocation = DIDILocation.convert2DidiLocation(location, "network",
                DIDILocation.COORDINATE_TYPE_WGS84, requestTime);
        didiLocation.setSource(request.valid_flag == ValidFlagEnum.cell.ordinal()
                ? DIDILocation.SOURCE_NLP_CELL : DIDILocation.SOURCE_NLP_WIFI);
        didiLocation.setCoordinateType(response.getCoordinateType());
        requester.setLastLocation(didiLocation, requestTime / 1000);
        lastLocation = didiLocation;
        lastLocationTime = requestTime;
        LogHelper.log("v2 nlp location: " + best.lon_gcj + "," + best.lat_gcj + " acc=" + best.accuracy);
    }
}
