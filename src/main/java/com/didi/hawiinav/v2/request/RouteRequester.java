/*
 * Sends a route request with automatic retries, with all callbacks run through a Handler on the
 * main Looper. The constructor picks the endpoint from the driver source and fills naviParams with
 * device, configuration and recent GPS data. execute() then posts onStart and sendRequest, and the
 * response goes to RouteRequester$4. That callback either reschedules sendRequest through
 * RouteRequester$5, guided by retryByCode, retryCount() and retryDelayTime(), or ends the request
 * with onStop. cancel() clears pending tasks and delivers onStop with code 90000.
 */
package com.didi.hawiinav.v2.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.map.MapApolloHawaii;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.common.utils.NetSeqUtils;
import com.didi.map.constant.NavUrls;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class RouteRequester {
    protected DriverParams driverParams;
    protected NaviParams naviParams;
    protected int subEventType;
    /**
     * The number of retries already scheduled. It is 0 on the first send, and isRetry() and the
     * retry header test exactly that.
     */
    protected int retryCount = 0;
    /**
     * Set by cancel() or once a final result is decided; RouteRequester$4 drops responses while it
     * is true.
     */
    public boolean cancelled = false;
    /**
     * All callbacks and subclass timers share this main-looper handler, and cancel() empties it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    public NaviRequestBuilder requestBuilder;
    public long requestStartTime = 0;
    protected INaviWrapper.OnNavigationRequestStateListener mRequestStateListener = null;
    public String requestUrl;

    public RouteRequester(DriverParams driverParams, NaviParams naviParams) {
        this.driverParams = driverParams;
        this.naviParams = naviParams;
        // Source 10000 uses the Dolphin URL. Sources 9000 to 9998 pick 9006 for self-drive,
        // driver-dolphin sources for driver Dolphin and the rest by a config flag. Every other
        // source uses the self-drive URL; for example, 9999 falls outside the range.
        if (driverParams.getSource() == 10000) {
            requestUrl = NavUrls.DiDiDolphinUrl;
        } else {
            if (driverParams.getSource() >= 9000 && driverParams.getSource() < 9999) {
                if (driverParams.getSource() == 9006) {
                    requestUrl = NavUrls.DidiSelfDriveUrl;
                } else if (DriverRouteSourceReq.isDriverDolphin(driverParams.getSource())) {
                    requestUrl = NavUrls.DiDi_Driver_DolphinUrl;
                } else {
                    if (ApolloHawaii.selfDriveingDiDiRouteURLEnable()) {
                        requestUrl = NavUrls.DidiSelfDriveForHotMapUrl;
                    } else {
                        requestUrl = NavUrls.DidiSelfDriveUrl;
                    }
                }
            } else {
                requestUrl = NavUrls.DidiSelfDriveUrl;
            }
        }
        NavigationGlobal.setTraceId();
        naviParams.setOs(NavigationGlobal_V2.getOSversion());
        naviParams.setReqTime(HWSystem.currentTime());
        naviParams.setPhoneTime((int) (naviParams.getReqTime() / 1000L));
        naviParams.setVersion("6");
        naviParams.setDDFP(MapUtil.getDDFP());
        naviParams.setTraceId(NavigationGlobal.getTraceId());
        naviParams.setCameraDisplay(1);
        naviParams.setVector(ApolloHawaii.useVecEnlarge ? 1 : 0);
        naviParams.setDiaUpgrade(ApolloHawaii.getDiaVersion());
        naviParams.setFbRoadname(MapApolloHawaii.isOpenFbRoadName() ? 1 : 0);
        naviParams.setFishbone(ApolloHawaii.isFishboneMmEnabled() ? 1: 0);
        naviParams.setMulti(ApolloHawaii.isMultiRouteEnabled() ? 1: 0);
        naviParams.setNgFlag(4);
        naviParams.setNgVersion(RouteGuidanceJniWrapper.RG_PB_VERSION);
        naviParams.setYawVersion(1);
        naviParams.setNeedMission(ApolloHawaii.isNeedMission);
        naviParams.setDeviceId(HWSystem.getOmegaId());
        naviParams.setNeedTrafficEvent(true);

        // Up to 20 recent GPS fixes are converted and sent as history.
        List<DIDILocation> list = DIDILocBusinessHelper.getInstance().getRecentGPSLocations(20);
        ArrayList<NavigationGpsDescriptor> loc = new ArrayList<>();
        for (DIDILocation location : list) {
            loc.add(NaviUtil.loc2NaviGps(location));
        }
        naviParams.setHistroyPoint(loc);
    }

    public static void sendRequest(RouteRequester requester) {
        // A fresh sequence number and session id are taken for every send, including retries.
        requester.naviParams.setSeq(NetSeqUtils.getSeqNumber());
        requester.naviParams.setSessionId(NetSeqUtils.getSessionId());
        HashMap<String, String> headers = new HashMap<>();
        if (requester.isRetry()) {
            headers.put("DidiMap-Retry", String.valueOf(1));
        }
        requester.requestStartTime = HWSystem.currentTime();
        if (requester.naviParams.getEventType() == 0) {
            HWLog.i("req", "NgPackStrategy = " + requester.naviParams.getNgPackStrategy());
        }
        // For event type 0 with package strategy 1, the URL is replaced on the requester itself,
        // so later retries keep the basic endpoint.
        if (requester.naviParams.getEventType() == 0 && requester.naviParams.getNgPackStrategy() == 1) {
            requester.requestUrl = NavUrls.DiDiDolphinUrlForBasic;
            if (DriverRouteSourceReq.isDriverDolphin(requester.driverParams.getSource())) {
                requester.requestUrl = NavUrls.DiDi_Driver_DolphinUrlForBasic;
            }
        }
        String url = requester.requestUrl;
        if (requester.naviParams.getQueryParams() != null) {
            url = HttpUtil.buildGetUrl(requester.requestUrl, requester.naviParams.getQueryParams());
        }
        // requestBuilder is only assigned in execute(), so this relies on execute() having run
        // first. Retries reuse the same builder.
        AsyncNetUtils.doPost(url, requester.requestBuilder.build(), new RouteRequester$4(requester), headers);
    }

    public abstract void onRetry(int retryCount);

    public abstract boolean retryByCode(int code);

    public abstract void onStart();

    public abstract void onStop(@NonNull RouteRequestResult result);

    /**
     * The maximum number of retries. The budget checks test retryCount < retryCount(), so 10
     * allows retries 1 to 10, which is eleven sends in all.
     */
    public int retryCount() {
        return 10;
    }

    /**
     * 0/2/5/10/20/30/60/120
     * @param retryCount retryCount
     * @return ms
     */
    public long retryDelayTime(int retryCount) {
        // With the default limit of 10, only counts 1 to 10 are requested: 2 s for retries 1 to 3,
        // 5 s for 4 and 5, and 10 s for 6 to 10.
        if (retryCount == 0) {
            return 0;
        } else if (retryCount < 4) {
            return 2 * 1000;
        } else if (retryCount < 6) {
            return 5 * 1000;
        } else if (retryCount < 11) {
            return 10 * 1000;
        } else if (retryCount < 16) {
            return 20 * 1000;
        } else if (retryCount < 21) {
            return 30 * 1000;
        } else if (retryCount < 26) {
            return 60 * 1000;
        } else {
            return 120 * 1000;
        }
    }

    public boolean isCancel() {
        return cancelled;
    }

    public boolean isRetry() {
        return retryCount > 0;
    }

    public void cancel() {
        // This check means repeated cancel() calls, or a cancel after a final result, deliver
        // nothing extra.
        if (!cancelled) {
            cancelled = true;
            // Removing every pending message drops queued retries and subclass timers, and also
            // execute()'s posts if they have not yet run.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 90000 is the code the subclasses treat as a cancel and leave out of failure
                    // tracking.
                    RouteRequestResult result = new RouteRequestResult(null, String.valueOf(90000), "");
                    onStop(result);
                }
            });
        }
    }

    public void setSubEventType(int subEventType) {
        this.subEventType = subEventType;
    }

    public void execute() {
        // Both tasks go to the same main-looper queue, so onStart runs before the first send. The
        // builder is created synchronously, before either task runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
        requestBuilder = new NaviRequestBuilder(driverParams, naviParams);
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendRequest(RouteRequester.this);
            }
        });
    }

    public void setStateListener(INaviWrapper.OnNavigationRequestStateListener listener) {
        this.mRequestStateListener = listener;
    }

    public boolean isNeedRequestState() {
        return mRequestStateListener != null;
    }

    public static class RouteRequestResult {
        /**
         * Null on failure and cancel. errorCode is the decimal string of the numeric code, for
         * example "90001".
         */
        public final ArrayList<NavigationPlanDescriptor> routes;
        public final String errorCode;
        public final String recommendInfo;

        public RouteRequestResult(ArrayList<NavigationPlanDescriptor> routes, String errorCode, String recommendInfo) {
            this.routes = routes;
            this.errorCode = errorCode;
            this.recommendInfo = recommendInfo;
        }

        @Override
        public final String toString() {
            return "RouteRequestResult{" +
                    "errorCode='" + errorCode + '\'' +
                    ", recommendInfo='" + recommendInfo + '\'' +
                    '}';
        }
    }


}
