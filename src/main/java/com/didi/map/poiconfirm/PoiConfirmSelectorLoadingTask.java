/*
 * Runs one pin-confirmation pass for a map selector. start builds a task from the selector's
 * current pin position and config, and dispatch first tries to snap the pin onto a point
 * PoiConfirmLocationStore already knows; only if that fails does it request a reverse lookup. When
 * the lookup returns, handleReverseResult picks one outcome in fixed priority: a recommended point
 * at the pin, a point the server flagged for absorbing, the nearest point when absorbing is
 * forced, or else the pin itself. Every step compares its taskId with the selector's, so results
 * of a pass replaced by a newer start are dropped. The static firstRun flag is shared by all
 * tasks.
 */
package com.didi.map.poiconfirm;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.PoiConfirmLatLngInfo;
import com.didi.map.poiconfirm.model.PoiConfirmPrickModel;
import com.didi.map.poiconfirm.model.PoiConfirmReverseInfo;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public class PoiConfirmSelectorLoadingTask {
	/**
	 * True only until the first task is built; start passes it as isRecommend and then clears it,
	 * so only the first task in the process gets prickModel.pixelY set to 1.
	 */
	private static boolean firstRun = true;
	private final String tag = PoiConfirmSelectorLoadingTask.class.getSimpleName();
	private PoiConfirmSelectorConfig selectorConfig;
	private PoiConfirmPrickModel prickModel;
	private PoiConfirmSelector selector;
	private PoiConfirmLatLngInfo latLngInfo;
	private Location location;
	/**
	 * Copied at creation; isLatestTask2 compares it with the selector's current id to tell whether
	 * a newer pass has begun.
	 */
	private int taskId;
	private int sourceType;
	private boolean allowRecommend = true;
	/**
	 * Set only when absorbPoi is true, and it lets handleReverseResult fall back to the nearest
	 * known point.
	 */
	private boolean forceAbsorb = false;
	private boolean allowSensing = true;
	
	private PoiConfirmSelectorLoadingTask(PoiConfirmLatLngInfo latLngInfo, PoiConfirmSelector selector, int taskId, boolean absorbPoi, boolean isRecommend, boolean allowRecommend, boolean allowMapMoving) {
		this.selector = selector;
		this.sourceType = selector.getSourceType();
		this.taskId = taskId;
		// The pin position is read from the selector, and the task keeps this same reference for
		// the whole pass, including the asynchronous callbacks.
		this.latLngInfo = selector.getLatLngInfo();
		if (selector.getLocation() != null) {
			this.location = selector.getLocation();
		}
		this.prickModel = new PoiConfirmPrickModel();
		
		// The two flags are stored on prickModel as 1 or 0.
		if (absorbPoi) {
			this.prickModel.pixelX = 1;
		} else {
			this.prickModel.pixelX = 0;
		}
		if (isRecommend) {
			this.prickModel.pixelY = 1;
		} else {
			this.prickModel.pixelY = 0;
		}
		if (selector != null) {
			this.selectorConfig = selector.getConfig();
		}
		this.allowRecommend = allowRecommend;

		this.allowSensing = allowMapMoving;

		// absorbPoi overrides the caller's choices: absorbing is forced, recommending is turned
		// off and sensing is turned on, whatever allowRecommend and allowMapMoving were.
		if (absorbPoi) {
			this.forceAbsorb = true;
			this.allowRecommend = false;
			this.allowSensing = true;
		}
	}

	/**
	 * Does nothing when the selector or its config is missing. Arguments map by position:
	 * isANewStart becomes absorbPoi, the static firstRun becomes isRecommend, and
	 * isFirstGetLocation becomes allowRecommend.
	 */
	public static void start(PoiConfirmLatLngInfo info, PoiConfirmSelector selector, boolean isANewStart, int taskId, boolean isFirstGetLocation, boolean allowMapMoving) {
		if (selector != null && selector.getConfig() != null) {
			PoiConfirmSelectorLoadingTask task = new PoiConfirmSelectorLoadingTask(null, selector, taskId, isANewStart, firstRun, isFirstGetLocation, allowMapMoving);
			// Cleared before dispatch, so every later task sees false even if this one turns out
			// to be stale.
			firstRun = false;
			task.dispatch();
		}
	}
	
	@SuppressWarnings({ "unchecked", "deprecation" })
	private void dispatch() {
		// A newer start may already have changed the selector's task id, and then this pass does
		// nothing at all.
		if (!isLatestTask2()) {
			return;
		}
		
		// 是否需要请求逆地址
		if (absorbNearbyPoint()) {
			requestReverse();
		}
	}
	
	/**
	 * 打标矫正
	 */
	private boolean absorbNearbyPoint() {
		// 推荐点可用时尝试吸附
		if (selector.getRecommendMarkerController().isEnabled()) {
			// Stays true unless the pin sits on a known point; in that case the store is updated
			// locally and no reverse request is sent.
			boolean requestReverce = true;

			// 附近 有推荐别走了
			if (!PoiConfirmLocationStore.getInstance().isRecOrSugPoi()) {
				// The first point in the store's list at the same location as the pin wins, and
				// the address is changed using the pin's own coordinates with the frontend tag.
				RpcPoi recommendRpcPoi = findPoiNear(PoiConfirmLocationStore.getInstance().getPoiList(),latLngInfo.latLng);
				if (recommendRpcPoi != null) {// 如果切换到已存在的poi点，不进行数据清空，原路返回
					PoiConfirmLocationStore.getInstance().setSourceTag("frontend");
					PoiConfirmLocationStore.getInstance().modifyAboardAddress(recommendRpcPoi, true, latLngInfo.latLng, sourceType, true, LocaleCodeHolder.getInstance().getLocaleCode());
					PoiBaseLog.log(tag, "task_start_asborb_recommend same point move to " + recommendRpcPoi.toString());
					requestReverce = false;
				}

				// 检查上车地址
				PoiConfirmAddress address = PoiConfirmLocationStore.getInstance().getAddress();
				// Checked even after a match above, so when the current boarding address also sits
				// at the pin it is applied last and keeps its own recommended flag.
				if (address != null) {
					RpcPoi departure = address.getPoi();
					if (departure.base_info != null && PoiConfirmCommonUtil.isSameLocation(latLngInfo.latLng, new LatLng(departure.base_info.lat, departure.base_info.lng))) {
						PoiConfirmLocationStore.getInstance().setSourceTag("frontend");
						PoiConfirmLocationStore.getInstance().modifyAboardAddress(departure, address.isRecommended(), latLngInfo.latLng,sourceType, true, LocaleCodeHolder.getInstance().getLocaleCode());
						PoiBaseLog.log(tag, "task_start_departure same point move to " + departure.toString());
						requestReverce = false;
					}
				}
			}
			return requestReverce;
		}else{
			// With the recommend marker controller disabled no snapping is tried, and a reverse
			// request is always made.
			return true;
		}
	}
	
	/**
	 * 请求结果
	 */
	@SuppressWarnings("unchecked")
	private void requestReverse() {
		if (!isLatestTask2()) {
			PoiBaseLog.log(tag, "isLatestTask == false return.");
			return;
		}
		if (selector.getPinMarker() != null) {
			selector.getPinMarker().startAnimation();// 显示请求loading
		}

		// Source and current point are captured before the asynchronous call, so the callback gets
		// the values from the moment of the request.
		final String poiSource = PoiConfirmLocationStore.getInstance().getPoiSource();
		final RpcPoi recommandPoi = PoiConfirmLocationStore.getInstance().getCurrentPoi();
		
		reverseLocation(new FetchCallback<PoiConfirmReverseInfo>() {
			@Override
			public void onSuccess(PoiConfirmReverseInfo result) {
				PoiBaseLog.log(tag, "reversePoiConfirmLocation() success-!isLatestTask()=." + !isLatestTask2());
				if (!isLatestTask2()) {// 逆地址返回的结果 不是最新的pin点，返回
					return;
				}
				if (selector.getPinMarker() != null) {
					selector.getPinMarker().stopAnimation();// loading消失
				}
				onReverseSuccess(poiSource, recommandPoi, result);
			}

			@Override
			public void onFail(int errno) {
				PoiBaseLog.log(tag, "reversePoiConfirmLocation() fail-!isLatestTask()=." + !isLatestTask2());
				if (!isLatestTask2()) {// 逆地址返回的结果 不是最新的pin点，返回
					return;
				}
				if (selector.getPinMarker() != null) {
					selector.getPinMarker().stopAnimation();// loading消失
				}
				
				// 服务挂啦 数据清空 并且隐藏气泡和fence
				PoiConfirmLocationStore.getInstance().reset();
				// Listeners receive the modify-aboard-address event with code 2 and the pin
				// position only after the store has been reset.
				PoiConfirmLocationStore.getInstance().dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, latLngInfo.latLng));
				selector.getRecommendMarkerController().clearMarkers();
				selector.getFenceController().clearFence();
			}
		});
	}
	
	/**
	 * Tells the selector that loading has started for the pin, then hands the request to the
	 * store, which reports back through the callback.
	 */
	private void reverseLocation(FetchCallback<PoiConfirmReverseInfo> callback) {
		if (selector == null) {
			return;
		}
		selector.notifyLoading(latLngInfo.latLng, latLngInfo.extra);
		PoiConfirmLocationStore.getInstance().fetchLocation(selectorConfig, latLngInfo, location, callback);
	}
	
	private void onReverseSuccess(String poiSource, RpcPoi recommandPoi,PoiConfirmReverseInfo reverseInfo) {
		if (!isLatestTask2()) {// 逆地址返回的结果 不是最新的pin点，返回
			return;
		}
		handleReverseResult(poiSource, recommandPoi, reverseInfo);
	}
	
	/**
	 * 逆地址返回的处理 --- 吸附点，移动地图，更新地址
	 */
	private  void handleReverseResult(String poiSource, RpcPoi recommandPoi,PoiConfirmReverseInfo reverseInfo) {
		// Stored before any branch, so even a pass that ends at the pin leaves this reverse info
		// in the store.
		PoiConfirmLocationStore.getInstance().setReverseInfo(reverseInfo);

		// Only the first recommended end point gets the target marker.
		if(!CollectionUtil.isEmpty(reverseInfo.getRecEndPoints())) {
			selector.getTargetMarkerController().showTargetMarker(reverseInfo.getRecEndPoints().get(0));
		}

		logReverseInfo(reverseInfo);


		PoiConfirmSelectorConfig selectorConfig = selector.getConfig();

		// With absorbing disabled by config the pin stays where it is and no fence is drawn,
		// because this return comes before drawFence.
		if(selectorConfig != null && !selectorConfig.enableAdsorb){
			moveToOriginal(reverseInfo, "");
			PoiBaseLog.log("pintask", "handleDistanceLlegal no_show_rec move to " + reverseInfo.getRecommendAbsorbPoi());
			return;
		}


		selector.getFenceController().drawFence(reverseInfo.dropOffFenceInfo);

		// The order sets the priority: each helper returns true once it has applied a point, and
		// the first true ends the pass. Example: if the pin matches a recommended end point and
		// the store also holds a server-flagged point, the pin match wins.
		if(absorbSameLocation(reverseInfo)) {
			return;
		}

		if(absorbBackendPoint(reverseInfo)) {
			return;
		}

		// The nearest-point fallback is tried only for tasks started with absorbPoi.
		if(forceAbsorb) {
			if(absorbNearestPoint(reverseInfo)) {
				return;
			}
		}

        moveToOriginal(reverseInfo, "");
        PoiBaseLog.log("pintask", "handleDistanceLlegal no_absorb move to " + reverseInfo.getRecommendAbsorbPoi());
	}

	private boolean absorbNearestPoint(PoiConfirmReverseInfo reverseInfo) {
		// Searches from the map camera target, not from the pin, and on a hit moves the address to
		// that point's own coordinates with the frontend tag.
		RpcPoi nearestPoi = selector.getRecommendMarkerController().findNearestPoi(selectorConfig.map.getCameraPosition().target, PoiConfirmLocationStore.getInstance().getPoiList());
		if(nearestPoi != null) {
			PoiConfirmLocationStore.getInstance().setSourceTag("frontend");
			LatLng recommandLatLng = new LatLng(nearestPoi.base_info.lat, nearestPoi.base_info.lng);
			PoiConfirmLocationStore.getInstance().updateReverseInfo(reverseInfo, recommandLatLng, nearestPoi, "", sourceType, allowSensing);
			selector.onPoiSelected(nearestPoi, null, true, null, true);
			PoiBaseLog.log("pintask", "handleMovingNearestPoint sensing move to " + nearestPoi);
		}
		return nearestPoi != null;
	}

	/**
	 * 吸附到服务端判断的吸附点
	 */
	private boolean absorbBackendPoint(PoiConfirmReverseInfo reverseInfo) {
		PoiBaseLog.log("pintask", "handleDistanceLlegal absorb_by_server is true");

        // Takes the first point in the store's list whose is_recommend_absorb is 1, tags it
        // backend and applies it at that point's coordinates.
        RpcPoi recommendAbsorb = findRecommendAbsorb(PoiConfirmLocationStore.getInstance().getPoiList());
        if (recommendAbsorb != null) {// 如果切换到已存在的poi点，不进行数据清空，原路返回
			PoiConfirmLocationStore.getInstance().setSourceTag("backend");
			LatLng recommandLatLng = new LatLng(recommendAbsorb.base_info.lat, recommendAbsorb.base_info.lng);
			PoiConfirmLocationStore.getInstance().updateReverseInfo(reverseInfo, recommandLatLng, recommendAbsorb, "", sourceType, allowSensing);
			selector.onPoiSelected(recommendAbsorb, null, true, null, true);
			PoiBaseLog.log("pintask", "handlBackEndeAdsorbPoi absorb_by_server move to " + recommendAbsorb);
		}
		return recommendAbsorb != null;
	}

	/**
	 * 吸附到当前位置
	 */
	private boolean absorbSameLocation(PoiConfirmReverseInfo reverseInfo) {
		// Looks in the reverse result's recommended end points, not the store list, and keeps the
		// pin's coordinates for the update.
		RpcPoi recommandPoi = findPoiNear(reverseInfo.getRecEndPoints(), latLngInfo.latLng);
		if (recommandPoi != null) {// 如果切换到已存在的poi点，不进行数据清空，原路返回
			PoiConfirmLocationStore.getInstance().setSourceTag("frontend");
			PoiConfirmLocationStore.getInstance().updateReverseInfo(reverseInfo, latLngInfo.latLng, recommandPoi, "", sourceType, allowSensing);
			selector.onPoiSelected(recommandPoi, null, true, null, true);
			PoiBaseLog.log("pintask", "handleDistanceLlegal just_same_absorb move to " + recommandPoi);
		}
		return recommandPoi != null;
	}


	/**
	 * Overwrites the coordinates of the reverse info's recommend absorb point with the pin's, so
	 * the stored result points back at the pin, then updates with no selected point. The camera
	 * moves only when its target differs from the pin, which avoids an animation to where it
	 * already is.
	 */
	private void moveToOriginal(PoiConfirmReverseInfo reverseInfo, String content) {
		PoiConfirmLocationStore.getInstance().setSourceTag("none");
		reverseInfo.getRecommendAbsorbPoi().base_info.lat = this.latLngInfo.latLng.latitude;
        reverseInfo.getRecommendAbsorbPoi().base_info.lng = this.latLngInfo.latLng.longitude;
        PoiConfirmLocationStore.getInstance().updateReverseInfo(reverseInfo, this.latLngInfo.latLng, null, content, sourceType, allowSensing);

        LatLng center = selectorConfig.map.getCameraPosition().target;

        if(!PoiConfirmCommonUtil.isSameLocation(this.latLngInfo.latLng, center)) {
            PoiConfirmCommonUtil.moveCameraTo(selectorConfig.map, this.latLngInfo.latLng, true, -1);
        }
	}

	/**
	 * Returns the first flagged point in list order, or null for a null or empty list.
	 */
	private static RpcPoi findRecommendAbsorb(List<RpcPoi> poiList) {
		if (poiList != null && !poiList.isEmpty()) {
			for (RpcPoi poi : poiList) {
				if (1 == poi.base_info.is_recommend_absorb) {
					return poi;
				}
			}
		}
		return null;
	}
	
	/**
	 * A task is current only while the selector's task id still equals the one it was created
	 * with.
	 */
	private boolean isLatestTask2() {
		return taskId == selector.getTaskId();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * 根据经纬度找到周围的推荐点
	 */
	static RpcPoi findPoiNear(List<RpcPoi> poiList, LatLng startPoint) {
		if (startPoint == null || poiList == null || poiList.isEmpty()) {
			return null;
		}
		for (RpcPoi poi : poiList) {
			LatLng poiP = new LatLng(poi.base_info.lat, poi.base_info.lng);
			if (PoiConfirmCommonUtil.isSameLocation(poiP, startPoint)) {
				return poi;
			}
		}
		return null;
	}

	/**
	 * 打印RecommendInfo的信息，展示点以及吸附点
	 */
	private void logReverseInfo(PoiConfirmReverseInfo reverseInfo) {
		RpcPoi recommendExit = reverseInfo.getRecommendAbsorbPoi();
		List<RpcPoi> addressList = reverseInfo.recEndPoints;
		String recommendStart = "no_rec_start";

		// Null entries are skipped and each point goes on its own line; with no points the log
		// shows no_rec_start.
		if(!CollectionUtil.isEmpty(addressList)) {
			StringBuilder sb = new StringBuilder();
			for(RpcPoi poi : addressList) {
				if(poi == null) {
					continue;
				}
				sb.append(poi.toString()).append("\n");
			}
			recommendStart = sb.toString();
		}

		PoiBaseLog.log("pintask", "handleDistanceLlegal departure: " + recommendExit + ", recstart: " + recommendStart);
	}
}
