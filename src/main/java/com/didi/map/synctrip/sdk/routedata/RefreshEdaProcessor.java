/*
 * Runs a repeating request for route eta and eda data, driven by local broadcasts. A registered
 * receiver reads a control code from each broadcast and starts, pauses, resumes or stops a
 * RouteDataForPsgMultiRoute loop. That loop is built around refreshRunnable. Each run builds a
 * request from routePassenger, sends it over one of two transports and passes the response bytes
 * to the callback. registerControlEtaEdaRefreshReceiver must be called before any broadcast takes
 * effect; setSctxStoped makes later runs return early.
 */
package com.didi.map.synctrip.sdk.routedata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.synctrip.sdk.routedata.net.SyncTripUrls;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.DidiSCTXRoutePassengerV2;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.sdk.psgroutechooser.utils.RCApolloUtil;
import com.sdk.poibase.ILinkBaseApi;
import com.sdk.poibase.LinkBaseApiFactroy;
import com.sdk.poibase.util.NetUtils;

public class RefreshEdaProcessor {
    public final DidiSCTXRoutePassengerV2 routePassenger;
    public final Context context;
    public final RefreshEdaCallback callback;
    /**
     * Volatile, so a stop set on one thread is seen by the runnable on the thread where the loop
     * runs it.
     */
    public volatile boolean sctxStopped = false;
    public final ILinkBaseApi linkBaseApi;
    /**
     * Null until code 1 arrives, and null again after code 4.
     */
    public RouteDataForPsgMultiRoute routeData;
    public MEtaEdaRefreshControlReceiver controlReceiver;

    public RefreshEdaProcessor(@NonNull Context context,
                               @NonNull DidiSCTXRoutePassengerV2 routePassenger,
                               @NonNull RefreshEdaCallback callback) {
        this.context = context;
        this.routePassenger = routePassenger;
        this.callback = callback;
        linkBaseApi = LinkBaseApiFactroy.createLinkBaseApi(context);
    }

    public class MEtaEdaRefreshControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions, and null intents, are ignored.
            if (intent == null || !"intent_sync_trip_control_refresh_eta_eda".equals(intent.getAction())) {
                return;
            }
            // A missing extra gives -1, which falls to the default branch and is ignored.
            int control_code = intent.getIntExtra("sync_trip_refresh_control_code_name", -1);
            SyncTripTraceLog.i(hashCode() + " TravelControllerV2-MEtaEdaRefreshControlReceiver-onReceive()-controlCode=" + control_code);
            switch (control_code) {
                // The loop is created lazily on the first start. A later code 1 restarts the same
                // instance.
                case 1:
                    if (null == routeData) {
                        routeData = new RouteDataForPsgMultiRoute(refreshRunnable);
                    }
                    if (null != routeData) {
                        routeData.startHttpLoop();
                    }
                    break;
                // Codes 2 and 3 pause and resume an existing loop and are ignored before a start.
                case 2:
                    if (null != routeData) {
                        routeData.setPauseHttpLoop(true);
                    }
                    break;
                case 3:
                    if (null != routeData) {
                        routeData.setPauseHttpLoop(false);
                    }
                    break;
                // Stopping also drops the loop, so the next code 1 builds a fresh one.
                case 4:
                    if (null != routeData) {
                        routeData.stopHttpLoop();
                        routeData = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Requests the eta/eda route data and hands it to the callback
    public final Runnable refreshRunnable = new Runnable() {
        // The stop flag is checked once per run, before the request is built.
        @Override
        public void run() {
            try {
                if (sctxStopped) {
                    return;
                }
                byte[] r = routePassenger.getOrderRouteRequest(false, false);
                // RABBITNET
                byte[] result = null;
                // The link API transport is used only when it exists and the remote config flag
                // enables it; otherwise the bytes are posted to the fixed URL.
                if (null != linkBaseApi && RCApolloUtil.isUseRabbitNetForBubblePreSetting()) {
                    result = linkBaseApi.getPassengerMultiRouter(r);
                } else {
                    String undertakeUrl = SyncTripUrls.getPassengerMultiRouterOraUrl();
                    result = NetUtils.doPost(undertakeUrl, r);
                }
                if (callback != null) {
                    callback.parseEtaAndEdaData(result);
                }
            } catch (Exception e) {
                // Any failure is reported with isCommonError false, so the event type is 1 or 2,
                // decided by the exception's cause.
                NetworkTrace.trackNetWorkEvent("orderroute", false, -1, e);
                SyncTripTraceLog.i(hashCode() + " TravelControllerV2-psgRunnable－getEtaAndEda(): exception catch");
            }
        }
    };

    /**
     * The receiver instance is reused across calls and is registered on the application context's
     * local broadcast manager.
     */
    public void registerControlEtaEdaRefreshReceiver() {
        if (controlReceiver == null) {
            controlReceiver = new MEtaEdaRefreshControlReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("intent_sync_trip_control_refresh_eta_eda");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(controlReceiver, intentFilter);
    }

    /**
     * Only sets the flag that refreshRunnable checks; a running loop is not stopped.
     */
    public void setSctxStoped(boolean sctxStoped) {
        this.sctxStopped = sctxStoped;
    }

    /**
     * Unregistering does not stop a running loop; only code 4 does. Any exception is swallowed.
     * Clearing the field lets the next register call create a new receiver.
     */
    public void unRegisterControlEtaEdaRefreshReceiver() {
        if (controlReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(controlReceiver);
                controlReceiver = null;
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Receives the raw response bytes from each successful request.
     */
    public interface RefreshEdaCallback {
        void parseEtaAndEdaData(byte[] result);
    }
}
