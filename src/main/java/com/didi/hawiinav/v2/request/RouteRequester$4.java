/*
 * Receives the HTTP response of a route request sent by RouteRequester.sendRequest and decides
 * between delivering a result and retrying. A retry is scheduled as RouteRequester$5 after
 * retryDelayTime in two cases: a network failure, or a response whose code allows retry and that
 * yields no routes. Either case also needs retry budget left. Otherwise the requester is marked
 * cancelled and onStop is posted to the main handler. Response bodies are parsed, with the
 * request's start and end points, into NavigationPlanDescriptor_V2 objects, each stamped with trip
 * id and route strategy and filled with the requested pass-point details. Cost, package-strategy
 * and ETA statistics are reported along the way.
 */
package com.didi.hawiinav.v2.request;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.route.search.NaviData;
import com.didi.hawiinav.route.search.RouteParser;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RouteRequester$4 implements AsyncNetUtils.Callback {
    /**
     * The requester whose cancelled flag, retry count, naviParams and handler this callback reads
     * and updates.
     */
    public final RouteRequester requester;

    public RouteRequester$4(RouteRequester requester) {
        this.requester = requester;
    }

    @Override
    public final void onFailed(int i, Exception exc) {
        RouteRequester requester = this.requester;
        // A cancelled requester has already had onStop posted, either by cancel() or by an earlier
        // final result, so this late callback is dropped.
        if (requester.cancelled) {
            return;
        }
        boolean shouldRetry = true;
        if (requester.cancelled || requester.retryCount >= requester.retryCount()
                || ApolloHawaii.allRetryDisable()) {
            shouldRetry = false;
        }
        if (!shouldRetry) {
            // Marking the requester cancelled makes a later cancel() a no-op, so onStop is not
            // delivered a second time with 90000.
            this.requester.cancelled = true;
        }
        if (shouldRetry) {
            RouteRequester requester2 = this.requester;
            // The count is raised before the delay is computed, so the first retry asks for
            // retryDelayTime(1), which is 2000 ms in the base class.
            int retryCount = requester2.retryCount + 1;
            requester2.retryCount = retryCount;
            requester2.handler.postDelayed(new RouteRequester$5(requester2), requester2.retryDelayTime(retryCount));
        } else {
            requester.handler.post(new Runnable() {
                @Override
                public void run() {
                    RouteRequester requester = RouteRequester$4.this.requester;
                    RouteRequester.RouteRequestResult routeRequestResult =
                            new RouteRequester.RouteRequestResult(null, String.valueOf(90001), "");
                    requester.onStop(routeRequestResult);
                }
            });
        }
    }

    @Override
    public final void onSuccess(final byte[] body) {
        RouteRequester requester = this.requester;
        if (!requester.cancelled) {
            long currentTime = HWSystem.currentTime();
            if (requester.naviParams.getEventType() == 0) {
                StringBuilder builder = new StringBuilder("RouteRequester onSuccess, cost time = ");
                builder.append(currentTime - requester.requestStartTime);
                builder.append(", body size = ");
                builder.append(body != null ? body.length : 0);
                HWLog.i("req", builder.toString());
            }

            if (requester.naviParams.getEventType() == 0 || requester.naviParams.getEventType() == 1 ||
                    requester.naviParams.getEventType() == 6 || requester.naviParams.getEventType() == 8) {
                long currentTime2 = currentTime - this.requester.requestStartTime;
                HWLog.i("req", "cost time = " + currentTime2 + ", type = " + this.requester.naviParams.getEventType());
                OmegaUtils.trackNavCostTime(currentTime2, "selfnavi", this.requester.naviParams.getEventType());
            }
            RouteParser routeParser = new RouteParser(body);
            Poi poi = new Poi();
            poi.point = new LatLng(this.requester.naviParams.getStartPoint().point.latitude, this.requester.naviParams.getStartPoint().point.longitude);
            NaviPoi startPoint = this.requester.naviParams.getStartPoint();
            poi.uid = startPoint.uid;
            poi.name = startPoint.name;
            Poi poi2 = new Poi();
            poi2.point = new LatLng(this.requester.naviParams.getEndPoint().point.latitude, this.requester.naviParams.getEndPoint().point.longitude);
            NaviPoi endPoint = this.requester.naviParams.getEndPoint();
            poi2.uid = endPoint.uid;
            poi2.name = endPoint.name;
            // The parse time below starts from the same currentTime that ended the network cost,
            // so for event type 0 both figures share one timestamp.
            final NaviData extractRoutes = routeParser.getNaviData(this.requester.naviParams.getEventType(), poi, poi2);
            long currentTime3 = HWSystem.currentTime();
            if (this.requester.naviParams.getEventType() == 0) {
                HWLog.i("req", "RouteRequester parse done, parse time = " + (currentTime3 - currentTime));
                HWLog.i("req", "RouteRequester getNgPackStrategy = " + this.requester.naviParams.getNgPackStrategy());
            }
            final ArrayList<Route> routes = extractRoutes.routes;
            final int errCode = extractRoutes.retCode;
            final String recommendInfo = extractRoutes.recommendInfo;
            final ArrayList<NavigationPlanDescriptor> descriptors = new ArrayList<>();
            // A null or empty route list leaves descriptors empty, and only an empty descriptors
            // list allows a retry below.
            if (routes != null && routes.size() > 0) {
                Iterator<Route> it = routes.iterator();
                while (it.hasNext()) {
                    Route route = it.next();
                    NavigationPlanDescriptor_V2 navigationPlanDescriptor_V2 = new NavigationPlanDescriptor_V2(route);
                    navigationPlanDescriptor_V2.setPlanTripId(this.requester.naviParams.getTripId());
                    navigationPlanDescriptor_V2.setRouteStrategy(this.requester.naviParams.getRouteStrategy());
                    // Routes with ngPackStrategy 1 carry the request parameters in the descriptor
                    // itself, under the key "naviParams".
                    if (route.ngPackStrategy == 1) {
                        navigationPlanDescriptor_V2.putParamsValue("naviParams", this.requester.naviParams);
                    }
                    List<NaviPoi> passPoints = this.requester.naviParams.getPassPoints();
                    List<RoutePassPlace> passPoints2 = route.getPassPoints();
                    // Pass points are matched by index. A size mismatch is only logged, and the
                    // shorter list bounds the copy: 3 requested and 2 returned copies uid, name,
                    // address and position into the first 2.
                    if (passPoints != null && passPoints2 != null) {
                        if (passPoints.size() != passPoints2.size()) {
                            HWLog.i("navpass", "route parser error pass=" + passPoints.size() + ",target size=" + passPoints2.size());
                        }
                        int mappedCount = Math.min(passPoints.size(), passPoints2.size());
                        for (int i = 0; i < mappedCount; i++) {
                            NaviPoi naviPoi = passPoints.get(i);
                            passPoints2.get(i).uid = naviPoi.uid;
                            passPoints2.get(i).name = naviPoi.name;
                            passPoints2.get(i).addr = naviPoi.address;
                            passPoints2.get(i).poiLatlng = naviPoi.point;
                        }
                        HWLog.i("navpass", "route map passPoints=" + passPoints2.size());
                    }
                    descriptors.add(navigationPlanDescriptor_V2);
                }
                // The package-cost category comes from the first route's strategy: 2 maps to 2, 1
                // maps to 3 and anything else maps to 4. The cost is measured from
                // requestStartTime to the arrival of the response.
                int ngPackStrategy = routes.get(0).ngPackStrategy;
                if (ngPackStrategy == 2) {
                    OmegaUtils.reportPackageEndCost(this.requester.naviParams.getTripId(), currentTime - this.requester.requestStartTime, 2);
                } else if (ngPackStrategy == 1) {
                    OmegaUtils.reportPackageEndCost(this.requester.naviParams.getTripId(), currentTime - this.requester.requestStartTime, 3);
                } else {
                    OmegaUtils.reportPackageEndCost(this.requester.naviParams.getTripId(), currentTime - this.requester.requestStartTime, 4);
                }
            }
            RouteRequester requester3 = this.requester;
            final boolean shouldRetry;
            // A retry needs all of these: the code allows it, the response produced no routes, the
            // requester is not cancelled, fewer than retryCount() retries have run, and retries
            // are not globally disabled. With the base limit of 10, counts 0 to 9 can still retry.
            if (requester3.retryByCode(errCode) && !requester3.cancelled && descriptors.isEmpty()
                    && requester3.retryCount < requester3.retryCount() && !ApolloHawaii.allRetryDisable()) {
                shouldRetry = true;
            } else {
                shouldRetry = false;
            }
            // A task is posted for every response, but onStop is delivered only when no retry
            // follows.
            requester.handler.post(new Runnable() {
                @Override
                public void run() {
                    RouteRequester requester = RouteRequester$4.this.requester;
                    if (!shouldRetry) {
                        requester.onStop(new RouteRequester.RouteRequestResult(descriptors, String.valueOf(errCode), recommendInfo));
                    }
                    // A 40000 response is reported with a JSON dump of
                    // AsyncNetUtils.netRequestMap, whether or not a retry follows.
                    if (errCode == 40000) {
                        OmegaUtils.trackNavSessionNotValid(RouteRequester$4.this.requester.naviParams.getEventType(), new GsonBuilder().disableHtmlEscaping().create().toJson(AsyncNetUtils.netRequestMap));
                    }
                    // Routes are non-empty only when no retry follows, because a retry requires
                    // empty descriptors.
                    if (routes != null && routes.size() > 0) {
                        Iterator<Route> it = routes.iterator();
                        while (it.hasNext()) {
                            Route route = it.next();
                            OmegaUtils.checkETAEvent(route.time * 60, route.distance, "hawaii_sdk_first_etaeda_error");
                        }
                    }
                }
            });
            // The binary log is written for every non-null body, including responses that lead to
            // a retry.
            if (ApolloHawaii.isEnablePBLog() && body != null) {
                // Binary log layout: 4-byte event type followed by the raw response body
                byte[] logData = new byte[(body.length + 4)];
                byte[] intToBytes = MapSerializeUtil.intToBytes(this.requester.naviParams.getEventType());
                System.arraycopy(intToBytes, 0, logData, 0, 4);
                System.arraycopy(body, 0, logData, 4, body.length);
                HWLog.binary_i((byte) 1, logData, currentTime);
            }

            // The flag is set before the posted onStop runs, so a cancel() or late callback
            // arriving in between sees the request as finished.
            if (!shouldRetry) {
                this.requester.cancelled = true;
            }
            if (shouldRetry) {
                RouteRequester requester4 = this.requester;
                int retryCount = requester4.retryCount + 1;
                requester4.retryCount = retryCount;
                requester4.handler.postDelayed(new RouteRequester$5(requester4), requester4.retryDelayTime(retryCount));
            }
        }
    }
}
