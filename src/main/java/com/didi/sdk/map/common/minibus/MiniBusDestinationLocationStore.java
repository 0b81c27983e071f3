/*
 * Holds the mini-bus destination the user has chosen and the last destination-point response as
 * one shared singleton. fetchDestinationPoiInfor builds a request from the selector config, the
 * user's location, the target point and the pending operation, suggestion and drag-guide POIs, and
 * then resets that pending state once the request is sent. The response is only passed to the
 * callback; the store keeps it only when a caller hands it to setReverseResult,
 * setReverseGuideResult or the DestinationPointInfo overload of notifyDestinationAddressChanged.
 * The notify methods build a CommonAddressResult and dispatch ACTION_MODIFY_DESTINATION_ADDRESS:
 * argument 1 carries the new address, argument 2 carries only a LatLng when no POI was found.
 */
package com.didi.sdk.map.common.minibus;

import android.text.TextUtils;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.StoreUtil;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.endInfor.DestationParkInfor;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.poi.FenceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiniBusDestinationLocationStore extends BaseStore {
    /**
     * Volatile, so with the double-checked lock in getInstance a thread that sees a non-null value
     * also sees a fully built store.
     */
    public static volatile MiniBusDestinationLocationStore instance;
    /**
     * The current destination. Each notify call that builds a new address first moves this value
     * into preDestinationAddress.
     */
    public CommonAddressResult destinationAddress;
    public LatLng destinationLatLng;
    public CommonAddressResult preDestinationAddress;
    public CommonCityModel preDestinationCityModel;
    /**
     * The last response handed in. Language, parking info and the search id stamped on
     * recommendation lists are read from it, and those getters return null while it is null.
     */
    public DestinationPointInfo destinationPointInfo;
    public static final String ACTION_MODIFY_DESTINATION_ADDRESS = "com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS";
    public final String logTag = "MiniBusDestinationLocationStore";
    /**
     * Taken from the response's dropOffFenceInfoArray. It is null when the response has no fence
     * or the fenceId is empty, and it is copied onto every newly built destination address.
     */
    public FenceInfo currentFenceInfo = null;
    /**
     * Filled by setReverseResult and read by getRecommendDestinationAddressList.
     */
    public final ArrayList<RpcPoi> recommendDragList = new ArrayList<>();
    /**
     * Together with dragGuidePoi and operation, this is pending input for the next fetch only; all
     * three are reset right after that request is sent.
     */
    public RpcPoi sugRpcPoi;
    public RpcPoi dragGuidePoi;
    public String operation = "";
    public int mapDragTimes = 0;
    /**
     * Sent unchanged as the request mode; the default is "o".
     */
    public String mode = "o";
    /**
     * Filled by setReverseGuideResult and read by getRecommendGuideList.
     */
    public final ArrayList<RpcPoi> recommendGuideList = new ArrayList<>();

    public static MiniBusDestinationLocationStore getInstance() {
        if (instance == null) {
            synchronized (MiniBusDestinationLocationStore.class) {
                if (instance == null) {
                    // Runs once, inside the lock and before construction, so the business id is
                    // appended only for the first instance.
                    StoreUtil.appendBaseStoreBusinessId("framework");
                    instance = new MiniBusDestinationLocationStore();
                }
            }
        }
        return instance;
    }

    private MiniBusDestinationLocationStore() {
        super("framework-DestinationLocationStore");
    }

    /**
     * Stamps one timestamp on every recommended end point and on the recommended drop-off address,
     * so all points of one response share the same time. A null response or an empty list is
     * skipped.
     */
    public void appendAddressTime(DestinationPointInfo destinationPointInfo) {
        if (destinationPointInfo == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (!CollectionUtil.isEmpty(destinationPointInfo.getRecEndPoints())) {
            Iterator<RpcPoi> it = destinationPointInfo.getRecEndPoints().iterator();
            while (it.hasNext()) {
                it.next().curTimeMills = currentTimeMillis;
            }
        }
        if (destinationPointInfo.getRecDropOffAddress() != null) {
            destinationPointInfo.getRecDropOffAddress().curTimeMills = currentTimeMillis;
        }
    }

    /**
     * Resets the address, response, fence and both recommendation lists. It leaves
     * preDestinationCityModel, operation, mode, mapDragTimes and the pending suggestion and
     * drag-guide POIs unchanged.
     */
    public void clear() {
        this.destinationPointInfo = null;
        this.destinationAddress = null;
        this.destinationLatLng = null;
        this.preDestinationAddress = null;
        this.recommendDragList.clear();
        this.recommendGuideList.clear();
        this.currentFenceInfo = null;
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }

    /**
     * Does nothing, and never calls the callback, when the config or its context is null.
     */
    public void fetchDestinationPoiInfor(CommonSelectorParamConfig commonSelectorParamConfig, CommonLocation commonLocation, CommonLatLngInfo commonLatLngInfo, final FetchCallback<DestinationPointInfo> fetchCallback) {
        RpcPoiBaseInfo preChooseDestationPoi;
        RpcPoiBaseInfo rpcPoiBaseInfo;
        if (commonSelectorParamConfig != null && commonSelectorParamConfig.getContext() != null) {
            DestinationPointParam destinationPointParam = new DestinationPointParam();
            destinationPointParam.productid = commonSelectorParamConfig.getBizId();
            destinationPointParam.accKey = commonSelectorParamConfig.getAccKey();
            destinationPointParam.accessKeyId = commonSelectorParamConfig.getAccessKeyId();
            // The current position, its accuracy and its provider are sent only when a location is
            // given.
            if (commonLocation != null) {
                RpcPoiBaseInfo rpcPoiBaseInfo2 = new RpcPoiBaseInfo();
                rpcPoiBaseInfo2.lat = commonLocation.latitude;
                rpcPoiBaseInfo2.lng = commonLocation.longtitude;
                destinationPointParam.currentAddress = rpcPoiBaseInfo2;
                destinationPointParam.userLocAccuracy = commonLocation.accuracy;
                destinationPointParam.userLocProvider = commonLocation.provider;
            }
            if (commonLatLngInfo != null) {
                RpcPoiBaseInfo rpcPoiBaseInfo3 = new RpcPoiBaseInfo();
                rpcPoiBaseInfo3.lat = commonLatLngInfo.latLng.latitude;
                rpcPoiBaseInfo3.lng = commonLatLngInfo.latLng.longitude;
                destinationPointParam.searchTargetAddress = rpcPoiBaseInfo3;
            }
            // A missing coordinate type is written back into the caller's commonLatLngInfo. With
            // an empty type, a GOOGLE-vendor map gives "wgs84", any other vendor gives "gcj02",
            // and with no map the type stays empty.
            if (commonLatLngInfo != null) {
                if (TextUtils.isEmpty(commonLatLngInfo.coordinateType) && commonSelectorParamConfig.getMap() != null) {
                    if (commonSelectorParamConfig.getMap().getMapVendor() == MapVendor.GOOGLE) {
                        commonLatLngInfo.coordinateType = "wgs84";
                    } else {
                        commonLatLngInfo.coordinateType = "gcj02";
                    }
                }
                destinationPointParam.coordinateType = commonLatLngInfo.coordinateType;
            }
            destinationPointParam.token = commonSelectorParamConfig.getToken();
            destinationPointParam.callerId = commonSelectorParamConfig.getCallerId();
            destinationPointParam.passengerId = commonSelectorParamConfig.getPassengerId();
            // The source type defaults to the raw operation field, which may be "". It is replaced
            // by "address_book" whenever the pending suggestion POI has isFromCommon == 1,
            // whatever the operation is.
            destinationPointParam.requestSourceType = this.operation;
            RpcPoi rpcPoi = this.sugRpcPoi;
            if (!(rpcPoi == null || (rpcPoiBaseInfo = rpcPoi.base_info) == null || rpcPoiBaseInfo.isFromCommon != 1)) {
                destinationPointParam.requestSourceType = "address_book";
            }
            destinationPointParam.mode = this.mode;
            RpcPoiBaseInfo destPoiBaseInfo = null;
            destinationPointParam.preChooseStartPoi = commonSelectorParamConfig.getStart() != null ? commonSelectorParamConfig.getStart().base_info : null;
            // Picks the pre-chosen destination in this order: the suggestion POI for rec, sug or
            // tab operations; the config's destination (possibly null) for "default" in any letter
            // case; the drag-guide POI for "click_mode_button"; and otherwise the current
            // destination's POI. For example, "sug_poi" with no suggestion POI falls through to
            // the current destination.
            if (isSugOrRecOperation() && this.sugRpcPoi != null) {
                destinationPointParam.preChooseDestationPoi = this.sugRpcPoi.base_info;
            } else if ("default".equalsIgnoreCase(this.operation)) {
                if (commonSelectorParamConfig.getDest() != null) {
                    destPoiBaseInfo = commonSelectorParamConfig.getDest().base_info;
                }
                destinationPointParam.preChooseDestationPoi = destPoiBaseInfo;
            } else if ("click_mode_button".equals(this.operation) && this.dragGuidePoi != null) {
                destinationPointParam.preChooseDestationPoi = this.dragGuidePoi.base_info;
            } else if (!(this.destinationAddress == null || this.destinationAddress.getAddress() == null)) {
                destinationPointParam.preChooseDestationPoi = this.destinationAddress.getAddress().base_info;
            }
            // The base_info object here is the same object as the source POI's, so setting the
            // "100" tag on the destination page also tags that POI.
            if (commonSelectorParamConfig.isDestinationPage() && (preChooseDestationPoi = destinationPointParam.preChooseDestationPoi) != null && TextUtils.isEmpty(preChooseDestationPoi.specialPoiTag)) {
                destinationPointParam.preChooseDestationPoi.specialPoiTag = "100";
            }
            destinationPointParam.requesterType = CommonPoiSelectUtil.getRequesterType(commonSelectorParamConfig.getContext());
            // isRoaming selects which API instance is created for the request.
            PoiBaseApiFactory.createDidiApi(commonSelectorParamConfig.getContext(), commonSelectorParamConfig.isRoaming()).getDestationPoint(destinationPointParam, new IHttpListener() {
                @Override
                public final void onSuccess(Object result) {
                    DestinationPointInfo destinationPointInfo = (DestinationPointInfo) result;
                    MiniBusDestinationLocationStore.this.appendAddressTime(destinationPointInfo);
                    FetchCallback callback = fetchCallback;
                    if (callback != null && destinationPointInfo != null) {
                        callback.onSuccess(destinationPointInfo);
                    }
                }

                @Override
                public final void onFail(IOException iOException) {
                    // A "Canceled" message counts as a deliberate cancel: it is only logged and
                    // the callback hears nothing. Any other failure, including a null exception,
                    // reports -1.
                    if (iOException != null && "Canceled".equals(iOException.getMessage())) {
                        Logger.t("DestinationLocationStore").d("\u53d6\u6d88\u4e86\u8bf7\u6c42");
                    } else if (fetchCallback != null) {
                        fetchCallback.onFail(-1);
                    }
                }
            });
            // Reset when the request is sent, not when the response arrives. A later fetch without
            // fresh values therefore falls back to the current destination and an empty source
            // type.
            setSugRecPoi(null);
            setDragGuidePoi(null);
            setOperation("");
            return;
        }
    }

    public FenceInfo getCurrentFenceInfo() {
        return this.currentFenceInfo;
    }

    public String getCurrentStoreLang() {
        if (this.destinationPointInfo != null) {
            return this.destinationPointInfo.language;
        }
        return null;
    }

    public CommonAddressResult getDestinationAddress() {
        return this.destinationAddress;
    }

    public LatLng getDestinationLatLng() {
        return this.destinationLatLng;
    }

    public RpcPoi getDragGuidePoi() {
        return this.dragGuidePoi;
    }

    public int getMapDragtimes() {
        return this.mapDragTimes;
    }

    public String getMode() {
        return this.mode;
    }

    /**
     * Maps an empty or null operation to "unknown" for readers. The field itself keeps "", which
     * is what fetch sends.
     */
    public String getOperation() {
        if (TextUtils.isEmpty(this.operation)) {
            return "unknown";
        }
        return this.operation;
    }

    public DestationParkInfor getParkingInfor() {
        if (this.destinationPointInfo == null) {
            return null;
        }
        return this.destinationPointInfo.parkInfor;
    }

    public CommonAddressResult getPreDestinationAddress() {
        return this.preDestinationAddress;
    }

    public CommonCityModel getPreDestinationCityModel() {
        return this.preDestinationCityModel;
    }

    /**
     * Returns null when no response is stored. Otherwise it writes the response's searchId into
     * each cached POI object, then returns a new list, so changes to the list itself do not touch
     * the store.
     */
    public List<RpcPoi> getRecommendDestinationAddressList() {
        if (this.destinationPointInfo == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = this.recommendDragList;
        if (!CollectionUtil.isEmpty(arrayList2)) {
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                ((RpcPoi) it.next()).searchId = this.destinationPointInfo.searchId;
            }
            arrayList.addAll(arrayList2);
        }
        return arrayList;
    }

    /**
     * Works like getRecommendDestinationAddressList, but over the guide list filled by
     * setReverseGuideResult.
     */
    public List<RpcPoi> getRecommendGuideList() {
        if (this.destinationPointInfo == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = this.recommendGuideList;
        if (!CollectionUtil.isEmpty(arrayList2)) {
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                ((RpcPoi) it.next()).searchId = this.destinationPointInfo.searchId;
            }
            arrayList.addAll(arrayList2);
        }
        return arrayList;
    }

    public RpcPoi getSugRpcPoi() {
        return this.sugRpcPoi;
    }

    /**
     * True only when parking info exists and its parkLineList is not empty.
     */
    public boolean isHasProhibitedData() {
        return getParkingInfor() != null && !TextUtils.isEmpty(getParkingInfor().parkLineList);
    }

    public boolean isSugOrRecOperation() {
        if ("rec_poi".equals(this.operation) || "sug_poi".equals(this.operation) || "tab_poi".equals(this.operation)) {
            return true;
        }
        return false;
    }

    /**
     * Geofence tags and recommended destinations are carried over from the previous address, not
     * read from the response. This overload dereferences rpcPoi.base_info, the previous address
     * and the stored response, so all of them have to be present.
     */
    public void notifyDestinationAddressChanged(RpcPoi rpcPoi, boolean userSelected, LatLng latLng, int code, boolean flag, String language, String operation, String absorb) {
        this.preDestinationAddress = this.destinationAddress;
        this.destinationAddress = new CommonAddressResult(rpcPoi, userSelected, rpcPoi.base_info.displayname);
        this.destinationAddress.setLanguage(language);
        this.destinationAddress.setOperation(operation);
        this.destinationLatLng = latLng;
        if (this.destinationAddress != null) {
            this.destinationAddress.setGeofenceTags(this.preDestinationAddress.getGeofenceTags());
            this.destinationAddress.setRecommendDestinations(this.preDestinationAddress.getRecommendDestinations());
            this.destinationAddress.setFenceInfo(this.currentFenceInfo);
            this.destinationAddress.setAbsorb(absorb);
            this.destinationAddress.setReGoResult(this.destinationPointInfo.getRegoPoint());
            this.destinationAddress.setMiniBusCardInfo(this.destinationPointInfo.miniBusCardInfo);
            this.destinationAddress.setMiniBusStationInfo(this.destinationPointInfo.miniBusStationInfo);
        }
        // Argument 1 marks an event that carries the full new address.
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 1, this.destinationAddress));
    }

    public void removeRecommendDragList() {
        if (this.recommendDragList != null) {
            this.recommendDragList.clear();
        }
    }

    public void removeRecommendGuideList() {
        if (this.recommendGuideList != null) {
            this.recommendGuideList.clear();
        }
    }

    /**
     * Swaps the POI inside the current address without dispatching any event. It does nothing when
     * there is no address yet.
     */
    public void setCommonAddressResultAddress(RpcPoi rpcPoi) {
        if (this.destinationAddress != null) {
            this.destinationAddress.setAddress(rpcPoi);
        }
    }

    public void setCurrentFenceInfo(FenceInfo fenceInfo) {
        this.currentFenceInfo = fenceInfo;
    }

    public void setDragGuidePoi(RpcPoi rpcPoi) {
        this.dragGuidePoi = rpcPoi;
    }

    /**
     * Logs every change before storing it.
     */
    public void setMapDragTimes(int mapDragTimes) {
        CommonPoiSelectUtil.log(this.logTag, "setMapDragTimes--mapDragTimes=" + mapDragTimes);
        this.mapDragTimes = mapDragTimes;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setPreDestinationCityModel(CommonCityModel commonCityModel) {
        this.preDestinationCityModel = commonCityModel;
    }

    /**
     * Same as setReverseResult, but it refills the guide list instead of the drag list. A null
     * response only clears destinationPointInfo and keeps the fence and lists as they were.
     */
    public void setReverseGuideResult(DestinationPointInfo destinationPointInfo) {
        this.destinationPointInfo = destinationPointInfo;
        if (this.destinationPointInfo != null) {
            // A fence with an empty id counts as no fence.
            if (this.destinationPointInfo.dropOffFenceInfoArray == null || TextUtils.isEmpty(this.destinationPointInfo.dropOffFenceInfoArray.fenceId)) {
                this.currentFenceInfo = null;
            } else {
                this.currentFenceInfo = this.destinationPointInfo.dropOffFenceInfoArray;
            }
            // Cleared before filling, so the list always matches the latest response and never
            // builds up duplicates.
            this.recommendGuideList.clear();
            if (destinationPointInfo.getRecEndPoints() != null) {
                this.recommendGuideList.addAll(destinationPointInfo.getRecEndPoints());
            }
        }
    }

    /**
     * Stores the response, derives currentFenceInfo from its drop-off fence, and replaces the drag
     * recommendation list with its recommended end points.
     */
    public void setReverseResult(DestinationPointInfo destinationPointInfo) {
        this.destinationPointInfo = destinationPointInfo;
        if (this.destinationPointInfo != null) {
            if (this.destinationPointInfo.dropOffFenceInfoArray == null || TextUtils.isEmpty(this.destinationPointInfo.dropOffFenceInfoArray.fenceId)) {
                this.currentFenceInfo = null;
            } else {
                this.currentFenceInfo = this.destinationPointInfo.dropOffFenceInfoArray;
            }
            this.recommendDragList.clear();
            if (destinationPointInfo.getRecEndPoints() != null) {
                this.recommendDragList.addAll(destinationPointInfo.getRecEndPoints());
            }
        }
    }

    public void setSugRecPoi(RpcPoi rpcPoi) {
        this.sugRpcPoi = rpcPoi;
    }

    /**
     * userSelected is true only when the caller passes a POI; otherwise the response's recommended
     * drop-off is used. The response is stored before the null check, so even the argument-2 path
     * replaces destinationPointInfo.
     */
    public void notifyDestinationAddressChanged(DestinationPointInfo destinationPointInfo, LatLng latLng, RpcPoi rpcPoi, int code, boolean flag, String operation, String absorb) {
        this.destinationPointInfo = destinationPointInfo;
        boolean userSelected = false;
        if (rpcPoi != null) {
            userSelected = true;
        } else {
            rpcPoi = destinationPointInfo.getRecDropOffAddress();
        }
        // With no POI, only the LatLng is dispatched (argument 2), and the current and previous
        // addresses stay unchanged.
        if (rpcPoi == null) {
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 2, latLng));
            return;
        }
        this.preDestinationAddress = this.destinationAddress;
        // A cityId of -1 is only logged; the address is still built.
        if (destinationPointInfo.cityId == -1) {
            Logger.t("DestinationLocationStore").d("getcityid is null");
        }
        this.destinationAddress = new CommonAddressResult(rpcPoi, userSelected, rpcPoi.base_info.displayname);
        this.destinationAddress.setLanguage(destinationPointInfo.language);
        this.destinationAddress.setGeofenceTags(destinationPointInfo.geofenceTags);
        this.destinationAddress.setRecommendDestinations(destinationPointInfo.getRecEndPoints());
        // The fence is the stored currentFenceInfo, which only setReverseResult or
        // setReverseGuideResult update, not this response's own drop-off fence.
        this.destinationAddress.setFenceInfo(this.currentFenceInfo);
        this.destinationAddress.setOperation(operation);
        this.destinationAddress.setAbsorb(absorb);
        this.destinationAddress.setReGoResult(this.destinationPointInfo.getRegoPoint());
        this.destinationAddress.setMiniBusCardInfo(this.destinationPointInfo.miniBusCardInfo);
        this.destinationAddress.setMiniBusStationInfo(this.destinationPointInfo.miniBusStationInfo);
        this.destinationLatLng = latLng;
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 1, this.destinationAddress));
    }
}
