/*
 * Requests a passenger route from a server and turns the reply into plan descriptors.
 * searchPassengerRoute checks the request, copies its fields into a protobuf RouteReq, posts the
 * bytes asynchronously and reports through the listener: onBeginToSearch before posting, then one
 * onFinishToSearch carrying either plans or an error text. toPlanList converts the parsed RouteRes
 * into a one-plan list.
 */
package com.didi.hawiinav.outer.navigation;

import android.text.TextUtils;

import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.constant.NavUrls;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didichuxing.omega.sdk.Omega;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.HashMap;

import com.didi.map.sdk.proto.passenger.DoublePoint;
import order_route_api_proto.RouteReq;
import order_route_api_proto.RouteRes;
import com.didi.map.sdk.proto.passenger.TrafficItem;

public class RoutePlanner {
    /**
     * Shared by all callers and set on the first search, so the usage event is sent once per
     * process.
     */
    public static boolean hasTracked;

	/**
	 * 乘客端规划路线接口.
	 * @param req 规划路线接口所需要的各项参数.
	 * @param listener 规划路线的监听.
	 */
	@SuppressWarnings("unused")
    public static void searchPassengerRoute(final PassengerRouteReq req,  final NavigationWrapper.OnNavigationPlanListener listener) {
		if (!hasTracked) {
			hasTracked = true;
			Omega.trackEvent("tech_map_hawaii_detect_fun_usage_bt", new HashMap<String, Object>());
		}

		byte[] bytes = null;
		if (req != null) {
			// The start and destination must both be present with non-empty names, and the token
			// must be non-empty. If any is missing, or req is null, bytes stay null and the
			// listener gets the "getReqData return null" error without any network call.
			if (req.getStartPoint() != null && req.getDestPoint() != null &&
					!TextUtils.isEmpty(req.getStartPoint().getName()) && !TextUtils.isEmpty(req.getDestPoint().getName()) &&
					!TextUtils.isEmpty(req.getToken())) {
				RouteReq.Builder reqBuilder = new RouteReq.Builder();
				DoublePoint.Builder startPoint = new DoublePoint.Builder();
				startPoint.lat(req.getStartPoint().getLat());
				startPoint.lng(req.getStartPoint().getLng());
				startPoint.name(req.getStartPoint().getName());
				// An empty or null optional string is sent as "" rather than left unset, here and
				// for the other optional fields below.
				if (TextUtils.isEmpty(req.getStartPoint().getUID())) {
					startPoint.UID("");
				} else {
					startPoint.UID(req.getStartPoint().getUID());
				}
				if (TextUtils.isEmpty(req.getStartPoint().getChooseFlag())) {
					startPoint.chooseFlag("");
				} else {
					startPoint.chooseFlag(req.getStartPoint().getChooseFlag());
				}
				reqBuilder.startPoint(startPoint.build());

				DoublePoint.Builder destPoint = new DoublePoint.Builder();
				destPoint.lat(req.getDestPoint().getLat());
				destPoint.lng(req.getDestPoint().getLng());
				destPoint.name(req.getDestPoint().getName());
				if (TextUtils.isEmpty(req.getDestPoint().getUID())) {
					destPoint.UID("");
				} else {
					destPoint.UID(req.getDestPoint().getUID());
				}
				if (TextUtils.isEmpty(req.getDestPoint().getChooseFlag())) {
					destPoint.chooseFlag("");
				} else {
					destPoint.chooseFlag(req.getDestPoint().getChooseFlag());
				}
				reqBuilder.destPoint(destPoint.build());

				if (TextUtils.isEmpty(req.getOrderId())) {
					reqBuilder.orderId("");
				} else {
					reqBuilder.orderId(req.getOrderId());
				}
				reqBuilder.driverId(req.getDriverId());
				reqBuilder.bizType(req.getBizType());
				reqBuilder.orderStage(req.getOrderStage());
				if (TextUtils.isEmpty(req.getCallerId())) {
					reqBuilder.callerId("");
				} else {
					reqBuilder.callerId(req.getCallerId());
				}
				reqBuilder.token(req.getToken());
				// Stamped with the current time when the request is built, not taken from the
				// request.
				reqBuilder.timestamp(HWSystem.currentTime());
				reqBuilder.mapType("didi");
				reqBuilder.passengerId(req.getPassengerId());
				reqBuilder.needTraffic(req.isNeedTraffic());
				reqBuilder.psgPhone(req.getPhone());
				// Zero means no expected route, so the field is left unset.
				if (req.getExpectedRouteId() != 0) {
					reqBuilder.expectedRouteId(req.getExpectedRouteId());
				}

				RouteReq routeReqPb = reqBuilder.build();

				bytes = routeReqPb.toByteArray();
			}
		}
		if (bytes == null) {
			// The listener is used without a null check on this path, so callers must pass one.
			listener.onFinishToSearch(null, "getReqData return null", null);
			return;
		}

		String url = NavUrls.getPassengerRouteUrl();
		// Called before the post starts, so a caller sees begin and then finish on both success
		// and failure.
		listener.onBeginToSearch();
		AsyncNetUtils.doPost(url, bytes, new AsyncNetUtils.Callback() {
			@SuppressWarnings("unused")
            @Override
			public void onSuccess(byte[] datas) {
				try {
					// A parse or conversion failure is caught below and reported with the
					// exception text instead of propagating.
					RouteRes routeResPb = (new Wire()).parseFrom(datas, RouteRes.class);
					if (listener != null) {
						ArrayList<NavigationPlanDescriptor_V2> descList = toPlanList(routeResPb);
						listener.onFinishToSearch(descList, "", null);
					}
				} catch (Exception error) {
					if (listener != null) {
						listener.onFinishToSearch(null, error.toString(), null);
					}
				}
			}

			@SuppressWarnings("unused")
            @Override
			public void onFailed(int errMsg, Exception errExp) {
				if (listener != null) {
					// The numeric failure code is passed as text, for example 7 becomes "7".
					listener.onFinishToSearch(null, errMsg + "", null);
				}
			}
		});
	}

	/**
	 * Returns null when the response or its geometry is missing. Otherwise it returns a list
	 * holding exactly one plan built from the route's ETA, distance, ID, return code, points and
	 * traffic.
	 */
	public static ArrayList<NavigationPlanDescriptor_V2> toPlanList(RouteRes routeResPb) {
		ArrayList<NavigationPlanDescriptor_V2> planList = null;
		if (routeResPb != null && routeResPb.geo != null) {
			Route routeExt = new Route(routeResPb.eta, routeResPb.distance);
			routeExt.setRouteId(String.valueOf(routeResPb.routeId));
			routeExt.ret_code = routeResPb.ret;
			int geo_count = routeResPb.geo.size();
			for (int i = 0; i < geo_count; i++) {
				DoublePoint doublePoint = routeResPb.geo.get(i);
				// Each point's latitude and longitude are read as float values before being
				// stored.
				routeExt.points.add(new LatLng(doublePoint.lat.floatValue(), doublePoint.lng.floatValue()));
			}
			if (routeResPb.traffic != null && routeResPb.traffic.size() > 0) {
				int traffic_size = routeResPb.traffic.size();
				for (int i = 0; i < traffic_size; i++) {
					TrafficItem trafficItem = routeResPb.traffic.get(i);
					RouteGuidanceTrafficStatus trafficStatus = new RouteGuidanceTrafficStatus();
					trafficStatus.eventType = trafficItem.status;
					trafficStatus.startPoint = new LatLng(trafficItem.startPoint.lat.floatValue(), trafficItem.startPoint.lng.floatValue());
					trafficStatus.endPoint = new LatLng(trafficItem.endPoint.lat.floatValue(), trafficItem.endPoint.lng.floatValue());
					trafficStatus.coorStart = trafficItem.startIndex;
					trafficStatus.coorEnd = trafficItem.endIndex;
					routeExt.traffics.add(trafficStatus);
					// trafficIndexList gets a flat triple for each traffic item, status then start
					// index then end index, so two items give six entries in that order.
					routeExt.trafficIndexList.add(trafficStatus.eventType);
					routeExt.trafficIndexList.add(trafficStatus.coorStart);
					routeExt.trafficIndexList.add(trafficStatus.coorEnd);
				}
			}
			NavigationPlanDescriptor_V2 planDesc = new NavigationPlanDescriptor_V2(routeExt);
			planList = new ArrayList<>();
			planList.add(planDesc);
		}
		return planList;
	}
}
