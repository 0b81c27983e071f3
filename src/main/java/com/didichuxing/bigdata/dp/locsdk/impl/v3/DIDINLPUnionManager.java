/*
 * Produces one network location per task by combining a server NLP request with the latest valid
 * GPS/FLP fix and the latest OS network fix. NetworkLocTask.run first checks the started flag,
 * which start and stop toggle, and then builds a request. It skips the server call when GPS is
 * stationary near the last server result and the scan has not changed; otherwise it attaches the
 * GPS and OS NLP data, calls requestLoc, and delivers the server result, falling back to GPS, then
 * OS NLP, then failure. The fields gpsLoc, lastNlpLoc and lastNlpRequest carry state between runs,
 * and isStationaryGps overwrites gpsLoc as a side effect. Results are posted to the work thread,
 * where the callback is cleared after it is invoked.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.loc.business.locatepoi.neigh_cell_t;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.GPSFLPLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.LocData;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.strategy.InterventionFlag;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;

/**
 * 负责联合定位
 */
public class DIDINLPUnionManager {
    public static final int taskClassHash = NetworkLocTask.class.hashCode();
    public final OSNLPManager osNlpManager;
    public final Context context;
    public boolean started = false;
    public NetworkLocTask locTask = null;
    public final GPSFLPUnifier gpsUnifier;

    public DIDILocation gpsLoc;
    public DIDILocation osNlpLoc;

    public DIDILocation lastNlpLoc;
    public LocationServiceRequest lastNlpRequest;
    /**
     * The defaults here are replaced in the constructor; xyThreshold bounds the distance between
     * the GPS fix and lastNlpLoc in isStationaryGps.
     */
    public double xyThreshold = 5;
    /**
     * Compared there against gpsLoc.getSpeed(), so it is in the same unit as that speed.
     */
    public double speedThreshold = 5;
    public int nlpCounter = 0;
    public int systemLocNum = 5;


    public DIDINLPUnionManager(Context context) {
        int priority = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
        this.context = context;
        this.osNlpManager = OSNLPManager.SigletonHolder.instance;
        this.gpsUnifier = GPSFLPUnifier.getInstance();

        // Thresholds are read once per instance, so later changes to the remote parameters do not
        // reach an existing manager.
        ApolloProxy.UnionNetworkParams params = ApolloProxy.getInstance().getUnionNetworkParams();
        this.xyThreshold = params.xy_threshold;
        this.speedThreshold = params.speed_threshold;
        this.systemLocNum = params.from_system_loc_num;
        log("DIDINLPUnionManager UNION_NETWORK_PARAMS=" + params.toString());
    }

    /**
     * Only flips the flag that NetworkLocTask.run reads on entry; a task already past that check
     * keeps running after stop.
     */
    public synchronized void start() {
        if (!started) {
            started = true;
        }
    }

    public synchronized void stop() {
        if (started) {
            started = false;
        }
    }

    public void updateNlpLocation(final DIDILocation nlpLocation) {
        ThreadDispatcher.getNetThread().post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void setLastLoc4Filter(final DIDILocation k3Location) {
        ThreadDispatcher.getNetThread().post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * One location attempt that answers its callback through deliverLocation or onLocationFail.
     */
    public class NetworkLocTask implements Runnable {
        public NlpUnionLocConfessor.RetrieveNlpUnionLocationCallbackImpl callback;

        public NetworkLocTask(NlpUnionLocConfessor.RetrieveNlpUnionLocationCallbackImpl callback) {
            this.callback = callback;
        }

        @Override
        public final void run() {
            // A stopped manager returns here without calling the callback, so the caller gets
            // neither success nor failure; a null requester below behaves the same.
            if (!started) {
                return;
            }

            long bd = SystemClock.elapsedRealtime();
            final DIDINLPRequester requester = DIDINLPRequester.createDIDINLPRequester(context, 1);
            if (requester == null) {
                return;
            }

            // skip the network request while gps is stationary and wifi/cell scans are unchanged
            boolean request = true;
            LocationServiceRequest curRequest = requester.getRequestData();
            // With no wifi and an invalid cell, the scan cannot locate anything by itself, so the
            // request depends only on GPS movement. With scan data, the call is skipped only when
            // GPS is stationary and the scan matches lastNlpRequest. For example, the same two
            // MACs at the same levels and the same cell, with GPS 2 m from lastNlpLoc at low
            // speed, gives request = false.
            if (curRequest.wifis.isEmpty() && !curRequest.cell.isValid()) {
                request = !isStationaryGps();
            } else {
                if (isStationaryGps() && isSameRequest(lastNlpRequest, curRequest)) {
                    request = false;
                }
            }

            // The fix delivered here is the one isStationaryGps just fetched, which lies within
            // xyThreshold of the last server result.
            if (!request && gpsLoc != null) {
                Utils.logForLcyDebug("NetUnion: DIDINLPUnionManager use gps directly");
                deliverLocation(gpsLoc);
                return;
            }
            //GPS
            gpsLoc = getGpsLoc();
            if (gpsLoc != null) {
                requester.appendExtraGPSData(gpsLoc);
            } else {
                Utils.logForLcyDebug("NetUnion: DIDINLPUnionManager  no gps info in nlp union request");
            }

            //nlp
            osNlpLoc = getOsNlpLoc();
            if (osNlpLoc != null) {
                requester.appendExtraOSNLPData(osNlpLoc);
            } else {
                Utils.logForLcyDebug("NetUnion: DIDINLPUnionManager  no sys nlp info in nlp union request");
            }

            //请求
            final ErrInfo info = new ErrInfo();
            LocData nlp = requestLoc("NetUnion: DIDINLPUnionManager ", requester, info);
            // Recorded whether or not the server answered, so the next run's isSameRequest
            // compares against this scan.
            lastNlpRequest = requester.getRequestData();
            if (nlp != null) {
                LocNTPHelper.adjustDIDINLPTimestamp(nlp);
                DIDILocation nlpworks = DIDILocation.loadFromLocData(nlp, null);
                // Updated only on a server success, so isStationaryGps always measures against the
                // last server-provided location.
                lastNlpLoc = nlpworks;
                deliverLocation(nlpworks);
            } else {
                //都没有则从GPS和 系统NLP的数据返回
                if (gpsLoc != null) {
                    //返回GPS
                    Utils.logForLcyDebug("NetUnion: DIDINLPUnionManager  use gps location as backup");
                    deliverLocation(gpsLoc);
                } else if (osNlpLoc != null) {
                    Utils.logForLcyDebug("NetUnion: DIDINLPUnionManager  use sys nlp location as backup");
                    deliverLocation(osNlpLoc);
                } else {
                    log("NetUnion: DIDINLPUnionManager  no location received");
                    // info was filled by requestNetworkLocation inside requestLoc, so the failure
                    // handler sees the network error.
                    DIDINLPManager.handleNlpFailure(context, info, requester.getRequestData());
                    // Locks the task, the same monitor deliverLocation uses, so the callback check
                    // and the post do not interleave with a delivery.
                    synchronized (this) {
                        if (this.callback != null) {
                            ThreadDispatcher.getWorkThread().post(new Runnable() {
                                @Override
                                public void run() {
                                    NetworkLocTask.this.callback.onLocationFail(info);
                                    NetworkLocTask.this.callback = null;
                                }
                            });
                        }
                    }
                }
            }
        }

        /**
         * Posts to the work thread; the posted runnable invokes the callback and then clears it.
         * If callback is already null, nothing is delivered.
         */
        public final synchronized void deliverLocation(final DIDILocation didiLocation) {
            if (this.callback != null) {
                ThreadDispatcher.getWorkThread().post(new Runnable() {
                    @Override
                    public void run() {
                        NetworkLocTask.this.callback.onLocationSuccess(didiLocation);
                        NetworkLocTask.this.callback = null;
                    }
                });
            }
        }
    }

    public static void log(String msg) {
        LogHelper.forceLogBamai(msg);
        Utils.logForLcyDebug(msg);
    }

    /**
     * Returns null on a null response, a nonzero ret_code, an empty location list, or an
     * unrecognised provider. Otherwise it builds LocData from the first location in the response
     * only.
     */
    public static LocData requestLoc(String pre, @NonNull DIDINLPRequester requester, @NonNull ErrInfo errInfo) {

        // Both clocks are read before the network call, so the LocData times mark when the request
        // started, not when the reply arrived.
        final long curTime = System.currentTimeMillis();
        final long curElapsedRealtime = SystemClock.elapsedRealtime();

        final LocationServiceRequest request = requester.getRequestData();
        log(pre + "req:\n" + request.toBamaiLog());
        LocationServiceResponse response1 = requester.requestNetworkLocation(errInfo);
        if (response1 == null || response1.ret_code != 0 ||
                response1.locations == null ||
                response1.locations.isEmpty()) {
            if (response1 != null) {
                log(pre + "req failed：" + response1.toJson());
            } else {
                log(pre + "req failed：" + "response is null");
            }
            return null;
        }

        log(pre + "response\n" + response1.toJson());

        String didiProvider;
        String source;
        String reType;
        int intervention = 0;
        location_info_t loc = response1.locations.get(0);

        // Only providers starting with the 8-character prefix "android_" are accepted; for example
        // "android_didi_wifi" becomes "didi_wifi". Anything else becomes "" and falls to the
        // default branch, which returns null.
        if (loc.loc_provider.indexOf("android_") == 0) {
            didiProvider = loc.loc_provider.substring(8);
        } else {
            didiProvider = "";
        }
        switch (didiProvider) {
            case "gps":
                source = DIDILocation.SOURCE_GPS;
                reType = "gps";
                break;
            case "didi_wifi":
                source = DIDILocation.SOURCE_NLP_WIFI;
                reType = "didi_wifi";
                // A confidence equal to 1.0 within 1e-7 sets intervention flag 2 for wifi results
                // only.
                if (Math.abs(loc.confidence - 1.0) < 1E-7) {
                    String msg = "JNIBridge-NLP 职场干预: DIDI_WIFI_OFFICE_DRIFT";
                    Utils.logForLcyDebug(msg);
                    intervention = InterventionFlag.addFlag(intervention, 2);
                }
                break;
            case "didi_cell":
            // The nr and lte providers share the cell source and report reType "didi_cell".
            case "didi_nr":
            case "didi_lte":
                source = DIDILocation.SOURCE_NLP_CELL;
                reType = "didi_cell";
                break;
            case "nlp":
                source = DIDILocation.SOURCE_OS_NLP;
                reType = "nlp_network";
                break;
            default:
                //unexpected
                LogHelper.forceLogBamai(pre + "response invalid provider: " + didiProvider);
                return null;
        }

        // This check applies to every provider; addFlag combines flags, so a wifi result can carry
        // both 2 and 4.
        if (loc.loc_extra.contains("drift")) {
            String msg = "JNIBridge-NLP 异常提醒: DIDI_WIFI_EXTRA_DRIFT";
            Utils.logForLcyDebug(msg);
            intervention = InterventionFlag.addFlag(intervention, 4);
        }

        // curTime fills both time fields, and curElapsedRealtime is the monotonic timestamp.
        final LocData locData = new LocData(loc.lon_gcj, loc.lat_gcj, loc.accuracy, loc.confidence,
                loc.spd, curTime, curTime, curElapsedRealtime, source, response1.getCoordinateType(),
                reType, loc.dir, loc.satellite_num, loc.re_type, loc.loc_extra, intervention);


        Utils.logForLcyDebug(pre + " response: " + locData.toJson());
        return locData;
    }

    /**
     * Returns true only when the wifi counts are equal, each latest MAC appears in old with the
     * same level, the four serving-cell ids match, the neighbour counts are equal, and each latest
     * neighbour has a match on lac and cid. Neighbour signal is not compared. A null old gives
     * false, so the first run with scan data always requests.
     */
    public static boolean isSameRequest(@Nullable LocationServiceRequest old, @NonNull LocationServiceRequest latest) {
        if (old == null) return false;
        if (latest.wifis.size() != old.wifis.size()) {
            return false;
        }

        for (LocDataDef.LocWifiInfo wifi : latest.wifis) {
            boolean exists = false;
            for (LocDataDef.LocWifiInfo owifi : old.wifis) {
                if (wifi.mac.equals(owifi.mac)) {
                    exists = true;

                    if (wifi.level != owifi.level) {
                        return false;
                    }

                }
            }

            if (!exists) {
                return false;
            }
        }

        if (latest.cell.mcc != old.cell.mcc
                || latest.cell.mnc_sid != old.cell.mnc_sid
                || latest.cell.lac_nid != old.cell.lac_nid
                || latest.cell.cellid_bsid != old.cell.cellid_bsid) {
            return false;
        }

        if (latest.cell.neighcells.size() != old.cell.neighcells.size()) {
            return false;
        }

        for (neigh_cell_t cell : latest.cell.neighcells) {
            boolean exists = false;
            for (neigh_cell_t ocell : old.cell.neighcells) {
                if (cell.lac == ocell.lac
                        && cell.cid == ocell.cid) {
                    exists = true;
                }
            }
            if (!exists) return false;
        }

        return true;
    }

    /**
     * True only when a GPS fix exists that is newer than lastNlpLoc, lies within xyThreshold of
     * it, and has a speed below speedThreshold. For example, with both thresholds at 5, a fix 3
     * away at speed 1 gives true, and speed 6 gives false. The call also replaces the gpsLoc
     * field.
     */
    public final boolean isStationaryGps() {
        boolean stationaryGps = false;
        gpsLoc = getGpsLoc();
        if (gpsLoc != null && lastNlpLoc != null && lastNlpLoc.getTime() < gpsLoc.getTime()) {
            if (DIDILocation.distanceBetween(gpsLoc, lastNlpLoc) < xyThreshold) {
                if (((double) gpsLoc.getSpeed()) < speedThreshold) {
                    stationaryGps = true;
                } else {
                    stationaryGps = false;
                }
            }
        }
        return stationaryGps;
    }

    /**
     * Returns a clone of the unifier's GCJ-02 location, or null when there is no valid GPS/FLP
     * fix.
     */
    public DIDILocation getGpsLoc() {
        DIDILocation result = null;
        GPSFLPLocationWrapper lastValidGps = gpsUnifier.getValidGPSFLPLocation();
        if (lastValidGps != null) {
            result = DIDILocation.cloneFrom(lastValidGps.getLocationGCJ02());
        }
        return result;
    }

    /**
     * Converts the OS NLP manager's last location with trace source nlp, or returns null when
     * there is none.
     */
    public DIDILocation getOsNlpLoc() {
        DIDILocation result = null;
        OSLocationWrapper osNlpLoc = osNlpManager.getLastLocation();
        if (osNlpLoc != null) {
            result = DIDILocation.loadFromSystemLoc(osNlpLoc, ETraceSource.nlp, 1);
        }

        return result;
    }

    public interface DIDINLPLocationCallback {
        void onLocationSuccess(DIDILocation location);

        void onLocationFail(ErrInfo errInfo);
    }
}
