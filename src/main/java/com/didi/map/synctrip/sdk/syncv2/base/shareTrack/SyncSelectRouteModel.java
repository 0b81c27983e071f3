/*
 * Sends the passenger's chosen route to the server on a background executor and reports the
 * outcome through SyncSelectRouteCallback. The request bytes are built from the order property,
 * the shared init info and the route, travel, user and driver ids. They are sent either with
 * NetUtils.doPost to the select-route URL or through the link API's selectRoutePath, depending on
 * linkApi and a remote switch. The reply is parsed with Wire; ret 0 means success, other server
 * codes pass through with the server toast, and the local codes -2, -3 and -4 cover unusable
 * replies, network failures and one nested timeout case. Every callback method runs on the
 * executor's thread.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import android.content.Context;

import com.didi.map.sdk.proto.passenger.PassengerMultiRouteSelectRes;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.routedata.NetworkTrace;
import com.didi.map.synctrip.sdk.routedata.net.SyncTripUrls;
import com.didi.map.synctrip.sdk.syncv2.ISelectRouteModel;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.SyncSelectRouteCallback;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.CommonUtils;
import com.didi.map.synctrip.sdk.utils.SyncReqParamUtil;
import com.didi.map.synctrip.sdk.utils.ThreadUtil;
import com.didi.sdk.psgroutechooser.utils.RCApolloUtil;
import com.sdk.poibase.ILinkBaseApi;
import com.sdk.poibase.LinkBaseApiFactroy;
import com.sdk.poibase.util.NetUtils;
import com.squareup.wire.Wire;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SyncSelectRouteModel implements ISelectRouteModel {
    public final Context context;
    public final SyncTripCommonInitInfo commonInitInfo;
    public final String             userId;
    /**
     * Created once in the constructor. Every request checks it for null; when it is null, the
     * request falls back to the plain HTTP post.
     */
    public final ILinkBaseApi linkApi;

    public SyncSelectRouteModel(Context context, String userId, SyncTripCommonInitInfo commonInitInfo) {
        this.context = context;
        this.userId = userId;
        this.commonInitInfo = commonInitInfo;
        linkApi = LinkBaseApiFactroy.createLinkBaseApi(context);
    }

    @Override
    public void selectRoute(final PsgOrderProperty psgOrderProperty, final String travelId,
                            final long routeId, final String driverId, final SyncSelectRouteCallback callback) {

        // A null property or a routeId of 0 or below drops the request. Only a log line is
        // written, and the callback gets nothing, not even onStart.
        if (psgOrderProperty == null || routeId < 1) {
            SyncTripTraceLog.i("DidiSCTXRoutePassengerV2 -selectRoute return routeId=" + routeId);
            return;
        }

        ThreadUtil.getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        // onStart fires before the request is built, so a failure while building
                        // the request still reaches the catch block and ends in onSelectFail.
                        callback.onStart();
                    }

                    byte[] result;

                    byte[] req = SyncReqParamUtil.generatePsgMultiRouteSelectReq(psgOrderProperty, commonInitInfo, routeId, travelId, userId, driverId);

                    // The link API is used only when it exists and the remote switch enables it;
                    // either condition failing sends the request by HTTP post instead.
                    if (linkApi == null || !RCApolloUtil.isUseRabbitNetForBubblePreSetting()) {
                        result = NetUtils.doPost(SyncTripUrls.getOraSelectRouteUrl(), req);
                    } else {
                        result = linkApi.selectRoutePath(req);
                    }

                    // A null result, a failed request on the link API path, is reported as -3.
                    if (null != result) {
                        Wire wire = new Wire();
                        PassengerMultiRouteSelectRes select_res = wire.parseFrom(result, PassengerMultiRouteSelectRes.class);

                        // ret is a boxed Integer, so it is checked for null before the comparisons
                        // below unbox it.
                        if (select_res != null && select_res.ret != null) {
                            if (select_res.ret != 0) {
                                // Server-side rejections are traced with the second argument true
                                // and the server code. Exceptions are traced at the end of the
                                // method with false and -1.
                                NetworkTrace.trackNetWorkEvent("select", true, select_res.ret, null);
                            }

                            if (select_res.ret == 0) {
                                if (callback != null) {
                                    callback.onSelectSuccess(routeId, travelId);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onSelectFail(select_res.ret, travelId, select_res.toast);
                                }
                            }
                        } else {
                            if (callback != null) {
                                // A reply that parses to null or has no ret is reported as -2 with
                                // an empty message, the same code used for unclassified
                                // exceptions.
                                callback.onSelectFail(-2, travelId, "");
                            }
                        }

                    } else if (callback != null) {
                        callback.onSelectFail(-3, travelId, context.getResources().getString(R.string.sync_poi_one_address_error_net));
                    }

                } catch (Exception e) {

                    if (callback != null) {
                        // Only the fourth-level cause is inspected, so a SocketTimeoutException
                        // wrapped at any other depth falls through to the checks below. This
                        // branch returns early, so the network trace at the end of the catch block
                        // is skipped for -4.
                        if (e.getCause() != null && e.getCause().getCause() != null && e.getCause().getCause().getCause() != null
                                && e.getCause().getCause().getCause().getCause() != null && e.getCause().getCause().getCause().getCause() instanceof SocketTimeoutException) {
                            callback.onSelectFail(-4, travelId, context.getResources().getString(R.string.sync_poi_one_address_error_net));
                            return;
                        } else {
                            // A connection or DNS exception thrown directly, or a device reporting
                            // no connectivity, gives -3 with the network error text. For example,
                            // a plain IOException with the network up gives -2.
                            if (e instanceof ConnectException || e instanceof UnknownHostException || !CommonUtils.isNetworkConnected(context)) {
                                callback.onSelectFail(-3, travelId, context.getResources().getString(R.string.sync_poi_one_address_error_net));
                            } else {
                                callback.onSelectFail(-2, travelId, "");
                            }
                        }

                    }

                    // This trace runs for every exception except the -4 case, including when
                    // callback is null.
                    NetworkTrace.trackNetWorkEvent("select", false, -1, e);

                }
            }
        });
    }
}
