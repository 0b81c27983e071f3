/*
 * Resolves the pickup point for the map center each time a task is started. The static start
 * method builds a task tied to a request id. The task first tries to reuse a local address that
 * coincides with the center: a preset address, an adsorption address, or a recommended cross or
 * sub-POI point. Only when none applies does it send a reverse-geocoding request. The result is
 * handled after the pin's landing animation, in some cases through a confirm dialog, and then
 * written into the shared DepartureLocationStore singleton. Every stage checks the task's token
 * against the controller's current request id and stops once a newer task exists, while shared
 * static flags make the first-task mark, the distance dialog and automatic selection one-time
 * events until reset.
 */
package com.didi.sdk.map.mapbusiness.departure;

import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.DragTip;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.map.mapbusiness.departure.model.DeparturePrickModel;
import com.didi.sdk.map.mapbusiness.departure.track.DepartureTrack;
import com.didi.sdk.map.mapbusiness.departure.util.LatLngUtil;
import com.didi.sdk.map.mapbusiness.departure.widget.DepartureMarkerView;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
import com.didi.sdk.map.mapbusiness.reverselocation.net.ReverseRequest;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DepartureLoadingTask {
    /**
     * Read and cleared by start, so only the first task created marks its tracking model as first.
     */
    private static boolean isFirstTask = true;
    /**
     * Set once the distance dialog has been built. While it stays true, later far-away results
     * skip the dialog and go straight to handleReverseResult.
     */
    static boolean dragTipShown = false;
    /**
     * Cleared at the first entry into autoSelectHistoryAddress, whether or not an address gets
     * selected, so automatic selection is attempted once until something sets it back to true.
     */
    public static boolean autoSelectPending = true;
    private final String logTag = DepartureLoadingTask.class.getSimpleName();
    /**
     * Set inside the animation-finish listener just before handleDragTip runs, and read by
     * handleReverseResult to decide on the recommendation popup and automatic selection. It must
     * be assigned before that call.
     */
    private boolean isSuggestionMatched = false;
    private DepartureController controller;
    /**
     * Request id captured at creation. isLatestTask compares it with the controller's current id
     * to detect that a newer task has superseded this one.
     */
    private int taskToken;
    private Address adsorptionAddress;
    /**
     * Map center snapshot taken at construction. All coincidence checks and the reverse request
     * use this value rather than the live center, so a later camera move does not change what this
     * task resolves.
     */
    private LatLng departureLatLng;
    private AlertDialogFragment dialogFragment;
    /**
     * Tracking model filled in by recordAddressSelection and sent each time a point is chosen.
     */
    private DeparturePrickModel prickModel;
    private DepartureParam departureParam;
    private int cityId;
    private static ReverseRequest reverseRequest;

    /**
     * Copies the controller state needed later, so the asynchronous stages don't re-read the
     * center or city. isSuggested and isFirst are stored as 1 or 0: for example, the first task
     * created gets isFirst 1 and every later one gets 0.
     */
    private DepartureLoadingTask(DepartureController controller, int requestId, Address adsorptionAddress, boolean isSuggestedAddress, boolean trackAbosrb) {
        this.controller = controller;
        this.cityId = controller.getBizId();
        this.taskToken = requestId;
        this.adsorptionAddress = adsorptionAddress;
        this.departureLatLng = controller.getCenterLatLng();
        prickModel = new DeparturePrickModel();
        prickModel.isSuggested = isSuggestedAddress ? 1 : 0;
        prickModel.isFirst = trackAbosrb ? 1:0;
        if (controller != null) {
            departureParam = controller.getParam();
        }
    }

    /**
     * Tasks are not kept anywhere. Each one lives through its callbacks and gives way as soon as
     * the controller's request id moves past requestId. Nothing happens when the controller or its
     * parameters are missing.
     */
    public static void start(DepartureController controller, boolean isSuggestedAddress, int requestId,
                             Address adsorptionAddress) {
        if (controller == null ||
                controller.getParam() == null) {
            return;
        }
        DepartureLoadingTask task = new DepartureLoadingTask(controller, requestId, adsorptionAddress, isSuggestedAddress, isFirstTask);
        // Cleared after the first task is built, so only that task passes true as its first-task
        // mark.
        isFirstTask = false;
        task.selectInitialAddress();
    }

    /**
     * Tries three local sources in order and falls back to a reverse request only when none
     * applies. The first is a preset address near the center, used only while the controller
     * reports the departure as valid. The second is an adsorption address. The third is a
     * recommended point, used when recommendations are active and the locale code is exactly
     * "zh-CN".
     */
    private void selectInitialAddress() {
        if (!isLatestTask()) {
            return;
        }

        boolean needReverse = true;
        // 如果预设地址和我现在mapcenter的经纬度值相同，即不需要reverse，直接使用此address
        Address storedAddress = DepartureController.getDepartureAddress();
        if(storedAddress != null && LatLngUtil.isNearlyEqual(departureLatLng, new LatLng(storedAddress.latitude, storedAddress.longitude)) && controller.getDepartureValid()) {
            Logger.withTag("DepartureController").warn("sug address set callback");

            // The preset text is read here, before the preset is cleared just below; swapping the
            // order would lose the display text.
            DepartureLocationStore.getInstance().updateAboardAddress(
                    storedAddress,
                    false,
                    false,
                    departureLatLng,
                    cityId,
                    true,
                    DepartureController.getDepartureAddressText()
            );
            
            // 预设地址已使用，清除
            DepartureController.setDepartureAddress(null, "");
            needReverse = false;

        } else if(adsorptionAddress != null){
            Logger.withTag("DepartureController").warn("adsorption Address existed.");

            controller.getMapCenter();
            LatLng latLng = new LatLng(adsorptionAddress.getLatitude(), adsorptionAddress.getLongitude());

            // The camera moves to the adsorption point and the marker animation is scheduled there
            // with a value of 500. No reverse request follows, since the adsorption address itself
            // is taken as the result.
            controller.animateCamera(new LatLng(adsorptionAddress.getLatitude(), adsorptionAddress.getLongitude()));
            DepartureTrack.trackDrag(adsorptionAddress);
            recordAddressSelection(1, adsorptionAddress);

            controller.scheduleMarkerAnimation(latLng, 500);
            needReverse = false;

        } else if (controller.getRecommendController().getActive() && LocaleCodeHolder.getInstance().getLocaleCode().equals("zh-CN")) {
            // 地图中心点与一二级推荐点重合时，直接使用推荐点，无需反查
            Address matchingAddress = findAddressNear(DepartureLocationStore.getInstance().getCrossList(),
                    departureLatLng);
            // Cross points are checked before sub-POIs. When both lists hold a point near the
            // center, the cross point wins and the sub-POI match is ignored.
            Address subPoiAddress = findAddressNear(DepartureLocationStore.getInstance().getSubPoiList(),
                    departureLatLng);

            String specialList = DepartureLocationStore.getInstance().getSpecialList();

            // A non-empty special list string is copied onto the match before storing: into
            // airportStr for a cross point, into the address field for a sub-POI. The two flags
            // passed to updateAboardAddress mark which kind of point was used. If neither list
            // matches, needReverse stays true and a reverse request follows.
            if (matchingAddress != null) {
                if (!TextUtils.isEmpty(specialList)) {
                    matchingAddress.airportStr = specialList;
                }
                DepartureLocationStore.getInstance().updateAboardAddress(
                        matchingAddress,
                        true,
                        false,
                        departureLatLng,
                        cityId,
                        true,
                        "zh-CN");
                controller.updateRecommendMarkers(false);
                recordAddressSelection(1, matchingAddress);
                needReverse = false;
                Logger.withTag("DepartureController").warn("一级推荐点不需要反查");
            } else if (subPoiAddress != null) {
                if (!TextUtils.isEmpty(specialList)) {
                    subPoiAddress.address = specialList;
                }
                DepartureLocationStore.getInstance().updateAboardAddress(
                        subPoiAddress,
                        false,
                        true,
                        departureLatLng,
                        cityId,
                        true,
                        "zh-CN");
                controller.updateRecommendMarkers(false);
                recordAddressSelection(1, subPoiAddress);
                needReverse = false;
                Logger.withTag("DepartureController").warn("二级推荐点不需要反查");
            }
        }
        
        if (needReverse) {
            reverseLocate();
        }
    }
    
    /**
     * Type 1 marks a chosen recommended or adsorbed point and type 0 a plain reverse-geocoded
     * address. A null address sends no tracking.
     */
    private void recordAddressSelection(int type, Address address) {
        if (address == null) {
            return;
        }

        prickModel.latitude = address.latitude;
        prickModel.longitude = address.longitude;
        prickModel.selectType = type;
        DepartureTrack.trackPinMove(prickModel);
    }

    /**
     * The pin's loading animation starts before the request and is stopped in both callbacks. A
     * successful result is applied only after the animation-finish listener fires.
     */
    private void reverseLocate() {
        if (!isLatestTask()) {
            Logger.withTag("DepartureController").warn("isLatestTask == false return.");
            return;
        }

        if (controller.getDepartureMarker() != null) {
            controller.getDepartureMarker().startLoadingAnimation();//开始反查，开始大头针动画
            Logger.withTag("DepartureController").warn("startLoadingAnimation");
        }

        requestReverseLocation(new FetchCallback<ReverseResult>() {
            @Override
            public void onSuccess(ReverseResult result) {
                // The animation is stopped before the staleness check, so the pin lands even when
                // a newer task has taken over.
                if(controller.getDepartureMarker() != null) {
                    Logger.withTag("DepartureController").warn("stop Departure animation");
                    controller.getDepartureMarker().stopLoadingAnimation();//停止动画，使大头针回到地面
                }

                if (!isLatestTask()) {
                    Logger.withTag("DepartureController").warn("isLatestTask2 == false return.");
                    return;
                }

                // 大头针动画结束后再处理反查结果
                if (controller.getDepartureMarker() != null) {
                    // Processing waits for the end of the pin's landing animation. The listener is
                    // installed only when a marker exists, so without a marker no result is
                    // applied by this path.
                    controller.getDepartureMarker().setAnimationFinishListener(new DepartureMarkerView.AnimationFinishListener() {
                        @Override
                        public void onAnimationFinish() {
                            if (result == null) {
                                Logger.withTag("DepartureController").warn("reverseResult is null.");
                                return;
                            }
                            // 预设地址与当前中心点重合时，使用预设地址的名称
                            Address uiAddress = DepartureController.getDepartureAddress();
                            // A preset address still near the task's center means a suggestion was
                            // picked. Its display name replaces the reverse-geocoded one, and the
                            // flag later suppresses the recommendation popup and automatic
                            // selection. The preset is cleared either way.
                            isSuggestionMatched = uiAddress != null && LatLngUtil.isNearlyEqual(departureLatLng, new LatLng(uiAddress.latitude, uiAddress.longitude));
                            String adsorptionDisplayName = isSuggestionMatched ? uiAddress.getDisplayName() : null;
                            DepartureController.setDepartureAddress(null, "");
                            DepartureLocationStore.getInstance().applyDisplayName(result, adsorptionDisplayName);
                            handleDragTip(result);
                        }
                    });
                }
                // The absorbed flag is consumed here, so the first-pin-show event is sent once per
                // time the flag is set, independent of the marker animation.
                if (controller.getAddressAbsorbed()) {
                    controller.setAddressAbsorbed(false);
                    trackFirstPinShow(departureParam.getMap());
                }

            }

            @Override
            public void onFail(int error) {
                Logger.withTag("DepartureController").warn("reverseDepartureLocation failed.");
                if(controller.getDepartureMarker() != null) {
                    controller.getDepartureMarker().stopLoadingAnimation();//停止动画，使大头针回到地面
                }
                if (!isLatestTask()) {
                    return;
                }
                // Removing the listener keeps one installed earlier from applying an old result
                // after this failure.
                if(controller.getDepartureMarker() != null) {
                    controller.getDepartureMarker().setAnimationFinishListener(null);
                }
                // The store is cleared so no earlier address remains for the new center.
                DepartureLocationStore.getInstance().clear();
            }
        });

    }
    
    /**
     * Without a controller, no request is sent and the callback is never invoked. Without a
     * location fix, no request is sent and the callback fails.
     */
    private void requestReverseLocation(FetchCallback<ReverseResult> callback){
        if (controller == null) {
            return;
        }
        if (controller.getLocation() == null) {
            callback.onFail(-1);
            return;
        }

        // The loading notification goes out only after the location check has passed, so a missing
        // fix fails without a start notification.
        controller.notifyLoadingStart();
        reverseRequest = DepartureLocationStore.getInstance().requestReverseLocation(departureParam, departureLatLng, controller.getLocation(), callback);
    }

    /**
     * Chooses between handling the result at once and asking first. A confirm dialog is created
     * only when the result marks the center as out of range (dragTip.isOut == 1) and no distance
     * dialog has been built yet; otherwise the result goes straight to handleReverseResult.
     */
    private void handleDragTip(final ReverseResult reverseResult) {
        if (!isLatestTask()) {
            return;
        }

        DragTip dragTip = reverseResult.dragTip;
        //距离过远的提示只出现一次
        if (!dragTipShown && dragTip != null && dragTip.isOut == 1) {
            dragTipShown = true;
            // An empty title from the result falls back to the built-in far-distance string.
            String title = TextUtils.isEmpty(dragTip.title) ? controller.getParam().getContext().getString(R.string.mapbusiness_departure_distance_far) : dragTip.title;
            // Creating the dialog does not display it here; it is handed to the parameter's
            // listener when one is set.
            dialogFragment = new AlertDialogFragment.Builder(controller.getParam().getContext())
                    .setIcon(R.drawable.common_dialog_icon_info)
                    .setMessage(title)
                    .setNegativeButton(controller.getParam().getContext().getString(R.string.mapbusiness_departure_dialog_cancel), new AlertDialogFragment.OnClickListener() {

                        @Override
                        public void onClick(AlertDialogFragment dialog, View which) {
                            // Cancel drops this result without calling handleReverseResult. The
                            // camera returns to the stored departure address, or to the current
                            // location fix when none is stored.
                            dialogFragment.dismiss();
                            if (controller == null) {
                                return;
                            }
                            // 回到已选上车点，没有则回到当前定位
                            if (controller.getStoredDepartureAddress() == null) {
                                if (controller.getLocation() != null) {
                                    controller.animateCamera(new LatLng(controller.getLocation().getLatitude(), controller.getLocation().getLongitude()));
                                }
                            } else {
                                controller.animateCamera(new LatLng(controller.getStoredDepartureAddress().getAddress().getLatitude(), controller.getStoredDepartureAddress().getAddress().getLongitude()));
                            }

                        }
                    }).setPositiveButton(controller.getParam().getContext().getString(R.string.mapbusiness_departure_dialog_ok), new AlertDialogFragment.OnClickListener() {

                        @Override
                        public void onClick(AlertDialogFragment dialog, View which) {
                            // Confirm applies the result that triggered the warning.
                            dialogFragment.dismiss();

                            handleReverseResult(reverseResult);
                        }
                    }).create();

            if (controller.getParam().listener != null) {
                controller.getParam().listener.onDialogCreated(dialogFragment);
            }

        } else {
            handleReverseResult(reverseResult);
        }
    }


    /**
     * 处理反查结果：更新Store中的上车点地址和推荐点，未命中预设地址时自动选点
     */
    public final void handleReverseResult(ReverseResult reverseResult) {
        if (!isLatestTask()) {
            return;
        }

        Logger.withTag("DepartureController").warn("handleDistanceLlegal.");
        // The history flag is dropped before the new result is stored, so the store no longer
        // treats the departure as a history address.
        if (DepartureLocationStore.getInstance().isHistory()) {
            DepartureLocationStore.getInstance().setHistory(false);
        }
        DepartureLocationStore.getInstance().setReverseResult(reverseResult);
        // needPop is true only when no suggestion matched and the recommend controller finds a
        // nearest address among all stored addresses. It uses the live camera target, unlike the
        // matches below, which use the task's snapshot center. Its inverse is passed as the last
        // argument of each apply method.
        boolean needPop = !isSuggestionMatched && controller.getRecommendController().findNearestAddress(departureParam.getMap().getCameraPosition().target, DepartureLocationStore.getInstance().getAllAddresses()) != null;
        // 车圈点优先于周边点
        Address matchingAddress = findAddressNear(reverseResult.getCrossList(),  departureLatLng);
        Address matchingSubPoiAddress = findAddressNear(reverseResult.getSubPoiList(), departureLatLng);

        String specialList = reverseResult.getSpecialList();
        // Exactly one apply call runs. A cross match is passed with the flag pair (true, match,
        // false, null), a sub-POI match with (false, null, true, match), and otherwise the plain
        // result is applied and tracked with type 0.
        if (matchingAddress != null) {
            recordAddressSelection(1, matchingAddress);
            DepartureLocationStore.getInstance().applyReverseResultDetail(
                    reverseResult,
                    departureLatLng,
                    true,
                    matchingAddress,
                    false,
                    null,
                    specialList,
                    cityId,
                    !needPop
            );
        } else if (matchingSubPoiAddress != null) {
            recordAddressSelection(1, matchingSubPoiAddress);
            DepartureLocationStore.getInstance().applyReverseResultDetail(
                    reverseResult,
                    departureLatLng,
                    false,
                    null,
                    true,
                    matchingSubPoiAddress,
                    specialList,
                    cityId,
                    !needPop
            );
        } else {// 正常的反查地址
            recordAddressSelection(0, reverseResult.getDepartureAddress());
            DepartureLocationStore.getInstance().applyReverseResult(reverseResult,
                                                                     departureLatLng,
                    specialList, cityId
                    , !needPop);
        }
        // Recommendation markers are refreshed, with the popup enabled only when no suggestion
        // matched.
        controller.updateRecommendMarkers(!isSuggestionMatched);

        if (!isSuggestionMatched) {
            autoSelectHistoryAddress();
        }
    }
    
    // 只在首次加载时执行一次：优先选中历史地址，其次选中推荐点
    private void autoSelectHistoryAddress() {
        if (!isLatestTask()) {
            return;
        }
        Address adsorbAddress = null;
        if (autoSelectPending) {
            autoSelectPending = false;
            // A stored departure address marked as history (getIsHistory() == 1) wins. Only
            // otherwise, and only with recommendations active, the first address in list order
            // whose isRecommendTag is 1 is taken.
            if (DepartureLocationStore.getInstance().getDepartureAddress() != null
                    && DepartureLocationStore.getInstance().getDepartureAddress().getAddress() != null
                    && DepartureLocationStore.getInstance().getDepartureAddress().getAddress().getIsHistory() == 1) {
                adsorbAddress = DepartureLocationStore.getInstance().getDepartureAddress().getAddress();
            }
            else if (controller.getRecommendController().getActive()) {
                List<Address> addressList = DepartureLocationStore.getInstance().getAllAddresses();
                if (addressList != null && !addressList.isEmpty()) {
                    for (Address address : addressList) {
                        if (1 == address.isRecommendTag) {
                            adsorbAddress = address;
                            break;
                        }
                    }
                }

            }
            // For an auto-selected point, the camera and marker animation move there. The
            // automatic adsorption is tracked, and the controller records the point as the first
            // absorbed address.
            if (adsorbAddress != null) {
                LatLng adsorbLatLng = new LatLng(adsorbAddress.getLatitude(), adsorbAddress.getLongitude());
                controller.animateCamera(adsorbLatLng);
                controller.scheduleMarkerAnimation(adsorbLatLng, 500);
                DepartureTrack.trackAutoAdsorb(adsorbAddress);
                controller.setFirstAbsorbAddr(adsorbAddress);
            }
            if (adsorbAddress != null) {
                DepartureLocationStore.getInstance().setAddress(adsorbAddress);
            } else {// 没有自动选中的地址时，使用Store中缓存的上车点
                // With nothing auto-selected, the store's cached departure address is set again as
                // current; nothing happens if the store has none.
                DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                if (departureAddress != null) {
                    DepartureLocationStore.getInstance().setAddress(departureAddress.getAddress());
                }
            }
        }
    }
    
    /**
     * Each asynchronous stage calls this on entry. A newer start with a different request id makes
     * it false, and the stage stops without touching the store or the UI.
     */
    private boolean isLatestTask() {
        return taskToken == controller.getRequestId();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }


    /**
     * Returns the first address in list order that LatLngUtil treats as nearly equal to latLng.
     * Returns null for a null point, for a null or empty list, or when nothing matches.
     */
    private Address findAddressNear(List<Address> addressList, LatLng latLng) {
        if (latLng == null) {
            return null;
        }

        if (addressList == null || addressList.isEmpty()) {
            return null;
        }

        for (Address address : addressList) {
            LatLng curLatLng = new LatLng(address.getLatitude(), address.getLongitude());
            if (!LatLngUtil.isNearlyEqual(curLatLng, latLng)) {
                continue;
            }

            return address;
        }

        return null;
    }

    /**
     * Takes only the first element tagged "map_location_tag" and returns it only when it is a
     * Marker. Any other element type there yields null, even if later elements are markers.
     */
    private Marker findPickMarker(Map map) {
        if (map == null) {
            return null;
        }
        ArrayList<IMapElement> markers = map.getElementsByTag("map_location_tag");
        if (markers != null && markers.size() > 0) {
            IMapElement iMapElement = markers.get(0);
            if (iMapElement != null && iMapElement instanceof Marker) {
                return (Marker) iMapElement;
            }
        }
        return null;
    }

    /**
     * Sends a first-pin-show tracking event with the map center as the pin, the zoom level, the
     * head marker position and the location time.
     */
    private void trackFirstPinShow(Map map) {
        if (map == null) {
            return;
        }
        // Any Throwable is caught and dropped, so tracking never passes an error into the
        // reverse-success callback that calls this.
        try {
            CameraPosition cameraPosition = map.getCameraPosition();
            // Every value defaults to -1, so the event is still sent when the camera, center,
            // location or head marker is missing. Zoom is read only when the camera position also
            // has a target.
            double mapZoomLevel = -1;
            if (cameraPosition != null && cameraPosition.target != null) {
                mapZoomLevel = cameraPosition.zoom;
            }
            LatLng pinLatLng = map.getCenterPosition();
            double pinLatitude = -1, pinLongitude = -1;
            if (pinLatLng != null) {
                pinLatitude = pinLatLng.latitude;
                pinLongitude = pinLatLng.longitude;
            }
            // Both time fields take the same location fix time.
            long pLocTime = -1, hLocTime = -1;
            if (controller != null && controller.getLocation() != null) {
                pLocTime = controller.getLocation().getTime();
                hLocTime = controller.getLocation().getTime();
            }
            double headLatitude = -1, headLongitude = -1;
            Marker headMarker = findPickMarker(map);
            if (headMarker != null) {
                headLongitude = headMarker.getPosition().longitude;
                headLatitude = headMarker.getPosition().latitude;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("pin_lng", pinLongitude);
            params.put("pin_lag", pinLatitude);
            params.put("level", mapZoomLevel);
            params.put("pin_loc_time", pLocTime);
            params.put("head_lng", headLongitude);
            params.put("head_lat", headLatitude);
            params.put("head_loc_time", hLocTime);
            OmegaSDK.trackEvent("map_fist_pin_show", params);
        } catch (Throwable e) {

        }
    }
}
