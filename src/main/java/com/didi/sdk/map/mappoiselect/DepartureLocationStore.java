/*
 * Keeps the passenger's departure state in one shared instance and turns reverse-geocoding results
 * into DepartureAddress objects that it sends out as events. fetchDepartureLocation builds a
 * PoiInfoParam from the caller's model, the map point, the user position and the stored request
 * source. It sends the request through the poi API and reports the ReverseStationsInfo, or an
 * error code, to a FetchCallback. A result is stored through setReverseStationsInfo or
 * setReverseResult. The update and notify methods then rebuild the current address, move the old
 * one to previousAddress, compare the geofence ids with the last ones and dispatch change events.
 * A save and restore pair keeps one snapshot of this state.
 */
package com.didi.sdk.map.mappoiselect;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureCityModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.DepartureMatcher;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields of the one object returned by getInstance, and no method here
 * takes a lock. Address and fence changes reach listeners through BaseStore.dispatchEvent.
 */
public class DepartureLocationStore extends BaseStore {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly constructed instance.
     */
    private static volatile DepartureLocationStore instance;

    /**
     * Rebuilt by every update and notify call that finds a poi. Before each rebuild the old value
     * is moved into previousAddress.
     */
    private DepartureAddress departureAddress;
    private DepartureAddress previousAddress;
    /**
     * The point the caller passed with the last address change. It is stored as given and is not
     * taken from the poi's own coordinates.
     */
    private LatLng latLng;
    private DepartureCityModel cityModel;

    /**
     * Rebuilt with each address change from the order type or biz id and the chosen poi.
     */
    private DepartureMatcher departureMatcher;
    private final String tag = DepartureLocationStore.class.getSimpleName();

    /**
     * The first departure poi ever set. It is written only while null, and neither reset nor clear
     * touches it, so it outlives both.
     */
    private RpcPoi initialPoi;
    /**
     * Sent as isFirstLaunch with each request. fetchDepartureLocation sets it to false right after
     * sending, so only the first request carries true unless it is set again.
     */
    private boolean firstLaunch = true;
    /**
     * Last stored reverse result. While it is null, the getters that read it return null or false.
     */
    private ReverseStationsInfo reverseStationsInfo;
    private GeoFence lastGeoFence;//上次的地址对应的geofence
    private FenceInfo fenceInfo = null;
    private List<FenceInfo> additionalFenceList = null;//出发地附近的其他围栏
    /**
     * Never null. Setters replace its contents, never the reference.
     */
    private List<RpcPoi> recPoiList = new ArrayList<>();
    private RpcPoi selectedPoi;//选中的poi
    private int mapDragTimes = 0;
    /**
     * When non-empty at fetch time, it is sent with the request and causes buildPoiJson to
     * describe the source poi. It is then reset to "".
     */
    private String requestSrcType;//请求来源类型
    /**
     * Compared with the response's countryId in handleResponse when roaming.
     */
    private static int chinaCountryCode = 86;

    private DepartureLocationStore() {
        // The name passed to BaseStore identifies this store.
        super("framework-DepartureLocationStore");
    }

    public final void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public final int getMapDragTimes() {
        return mapDragTimes;
    }

    public final void setMapDragTimes(int mapDragTimes) {
        // Every new value is logged before it is stored.
        DepartureUtil.logDebug(tag, "setMapDragTimes--mapDragTimes=" + mapDragTimes);
        this.mapDragTimes = mapDragTimes;
    }

    /**
     * 更新选中的poi，可能为空
     */
    public final void setSelectedPoi(RpcPoi selectedPoi) {
        this.selectedPoi = selectedPoi;
    }

    public final RpcPoi getSelectedPoi() {
        return selectedPoi;
    }

    /**
     * 设置请求来源类型，请求发出后重置为""
     */
    public final void setRequestSrcType(String requestSrcType) {
        this.requestSrcType = requestSrcType;
    }

    public final String getRequestSrcType() {
        return requestSrcType;
    }

    public static DepartureLocationStore getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (DepartureLocationStore.class) {
                if (instance == null) {
                    instance = new DepartureLocationStore();
                }
            }
        }
        return instance;
    }

    public final void setRecPoiList(List<RpcPoi> poiList) {
        // The elements are copied into the store's own list, so later changes to poiList do not
        // reach it. A null poiList makes addAll throw after the list has already been cleared.
        recPoiList.clear();
        recPoiList.addAll(poiList);
    }

    public final FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    /**
     * 记录围栏信息
     */
    public final void setFenceInfo(FenceInfo infoV2) {
        // Only this field changes. currentFenceInfo keeps its value.
        this.fenceInfo = infoV2;
    }

    public final List<FenceInfo> getAdditionalFenceList() {
        return additionalFenceList;
    }

    /**
     * 记录出发地附近的其他围栏，null 清除
     */
    public final void setAdditionalFenceList(List<FenceInfo> fenceList) {
        this.additionalFenceList = fenceList;
    }

    public final DepartureAddress getDepartureAddress() {
        return departureAddress;
    }

    /** After the user dismissed the departure recommend card, it is not shown again for the current departure. */
    public final void disableDepartureRecCardShowState() {
        if (departureAddress != null && departureAddress.getDepartureRecCardInfor() != null) {
            departureAddress.getDepartureRecCardInfor().isShowDeparureCard = 0;
        }
    }

    public final LatLng getLatLng() {
        return latLng;
    }

    public final DepartureAddress getPreviousAddress() {
        return previousAddress;
    }


    public final RpcPoi getInitialPoi() {
        return initialPoi;
    }


    /**
     * Package-private; reset does not clear it.
     */
    final DepartureCityModel getCityModel() {
        return cityModel;
    }

    final void setCityModel(DepartureCityModel cityModel) {
        this.cityModel = cityModel;
    }

    public final List<RpcPoi> getRecPoiList() {
        // Returns null until a reverse result is stored, even when recPoiList has entries.
        if (reverseStationsInfo == null) {
            return null;
        }

        List<RpcPoi> list = new ArrayList<>();
        if (!CollectionUtil.isEmpty(recPoiList)) {
            // This writes the result's searchId into the stored poi objects themselves, so the
            // stamp is also visible on the elements of recPoiList, not only in the returned copy.
            for (RpcPoi rpcPoi : recPoiList) {
                rpcPoi.searchId = reverseStationsInfo.searchId;
            }

            // A new list is returned, so callers can change it without affecting recPoiList.
            list.addAll(recPoiList);
        }
        return list;
    }

    public final List<RpcPoi> getGrayStartPoints() {
        // Same pattern as getRecPoiList: null without a result, otherwise a fresh list whose pois
        // are stamped with the result's searchId.
        if (reverseStationsInfo == null) {
            return null;
        }
        List<RpcPoi> grayStartPoints = new ArrayList<>();
        if (!CollectionUtil.isEmpty(reverseStationsInfo.grayStartPoints)) {
            for (RpcPoi rpcPoi : reverseStationsInfo.grayStartPoints) {
                rpcPoi.searchId = reverseStationsInfo.searchId;
            }
            grayStartPoints.addAll(reverseStationsInfo.grayStartPoints);
        }
        return grayStartPoints;
    }

    public final boolean hasRecomRipple() {
        // Only the value 1 counts. Any other recomRipple value, or no result, gives false.
        if (reverseStationsInfo != null && reverseStationsInfo.recomRipple == 1) {
            return true;
        }
        return false;
    }


    public final String getSpecialPoiList() {
        // Returns specialPoiList as it is, or null when no result is stored.
        return reverseStationsInfo != null && reverseStationsInfo.specialPoiList != null ? reverseStationsInfo.specialPoiList : null;
    }

    public final boolean hasUnabsorbedRecommend() {
        // Goes through getRecPoiList, so it also stamps searchIds and returns false while no
        // reverse result is stored.
        List<RpcPoi> list = getRecPoiList();
        if (list != null && !list.isEmpty()) {
            Iterator iterator = list.iterator();

            RpcPoi poi;
            // The loop stops at the first poi whose is_recommend_absorb is not 1. For example,
            // flags [1, 1, 0] give true at the third poi, and [1, 1] give false once the iterator
            // runs out. Every poi visited must have a non-null base_info.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                poi = (RpcPoi) iterator.next();
            } while (1 == poi.base_info.is_recommend_absorb);

            return true;
        } else {
            return false;
        }
    }

    /**
     * 重置出发地相关数据
     */
    public final void reset() {
        // Clears only the per-address data. initialPoi, cityModel, selectedPoi, requestSrcType,
        // firstLaunch, lastGeoFence, additionalFenceList, currentFenceInfo and the newer fields
        // keep their values.
        reverseStationsInfo = null;
        departureAddress = null;
        latLng = null;
        previousAddress = null;
        recPoiList.clear();
        fenceInfo = null;
    }

    /**
     * Builds the departure from a poi the caller chose, using whatever reverse result is stored.
     * actCorrected is passed to DepartureAddress as given. poi and its base_info must be non-null.
     */
    public final void updateAboardAddress(RpcPoi poi, boolean actCorrected, LatLng latLng, int order_type,
                                          boolean useMapCenter, String language, String addressType) {
        // The old address is saved before anything else changes, so listeners can compare old and
        // new.
        previousAddress = departureAddress;
        if (reverseStationsInfo != null) {
            GeoFence geoFence = reverseStationsInfo.geoFence;
            if (geoFence != null) {
                // The poi carries the fence ids before DepartureAddress is built from it, and
                // updateGeoFence may send a fence-change event before the address event.
                poi.geofence = geoFence.id;
                updateGeoFence(geoFence);
            } else {
                Logger.withTag("DepartureLocationStore").debug("getGeofence is null", new Object[0]);
            }


            // This overwrites the poi's own specialPoiList with the stored result's value, even
            // when that value is null.
            poi.specialPoiList = reverseStationsInfo.specialPoiList;
        }

        departureAddress = new DepartureAddress(poi, actCorrected, poi.base_info.displayname);
        departureAddress.setLanguage(language);
        departureAddress.setAddressType(addressType);
        this.latLng = latLng;
        // The matcher is built from the same poi object the address wraps.
        departureMatcher = new DepartureMatcher(order_type, departureAddress.getAddress());
        if (reverseStationsInfo != null) {
            departureAddress.setSpecialPoiGuidance(reverseStationsInfo.specialPoiGuidance);
            departureAddress.setGeofenceTags(reverseStationsInfo.geofenceTags);
            departureAddress.setRecDestination(reverseStationsInfo.recDestination);
            departureAddress.setShowStationInfo(reverseStationsInfo.showStationInfo == 1);
            // fenceInfo is whatever was last stored through setFenceInfo, setReverseStationsInfo,
            // setReverseResult or setCurrentFenceInfo. This method does not read a fence from the
            // result.
            departureAddress.setFenceInfo(fenceInfo);
            departureAddress.setStationInfo(reverseStationsInfo.stationInfo);
            departureAddress.setStationInfoV2(reverseStationsInfo.stationInfoV2);
            departureAddress.setDepartureRecCardInfo(reverseStationsInfo.depatureRecCardInfor);
            departureAddress.setCarPoolExtraMsg(reverseStationsInfo.carPoolExtraMsg);
        }
        if (initialPoi == null) {
            initialPoi = departureAddress.getAddress();
        }
        // Code 1 carries the full DepartureAddress. The no-poi path in updateStationsWithPoi uses
        // code 2 with only the point.
        dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 1, departureAddress));
    }


    public final void updateStations(ReverseStationsInfo stationsInfo, LatLng latLng, String specialPoiList, int order_type,
                                     boolean useMapCenter, String addressType) {

        // With no poi given, the address comes from the result's own departure address, and
        // actCorrected stays false.
        updateStationsWithPoi(stationsInfo, latLng, null, specialPoiList, order_type, useMapCenter, addressType);

    }


    public final void updateStationsWithPoi(ReverseStationsInfo stationsInfo, LatLng latLng, RpcPoi poi, String specialPoiList, int order_type,
                                            boolean useMapCenter, String addressType) {

        // Stored first, even if no poi is found below.
        reverseStationsInfo = stationsInfo;
        boolean actCorrected = false;
        // A poi supplied by the caller is marked actCorrected. A non-empty specialPoiList then
        // replaces its own list; an empty one leaves it alone.
        if (poi != null) {
            actCorrected = true;
            if (!TextUtils.isEmpty(specialPoiList)) {
                poi.specialPoiList = specialPoiList;
            }
        } else {
            // stationsInfo must be non-null on this path, because it is read without a check here
            // and again further down.
            poi = reverseStationsInfo.getDepartureAddress();
            if (poi != null) {
                if (!TextUtils.isEmpty(specialPoiList)) {
                    poi.specialPoiList = specialPoiList;
                }
            }
        }
        if (poi == null) {
            // No poi means no new address. The event carries only the point, and previousAddress,
            // departureAddress and latLng keep their values.
            dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, latLng));
            return;
        }

        // previousAddress moves only once a poi is known, so a failed lookup does not lose the
        // current address.
        previousAddress = departureAddress;
        GeoFence geoFence = stationsInfo.geoFence;
        if (geoFence != null) {
            poi.geofence = geoFence.id;
            updateGeoFence(geoFence);
        } else {
            Logger.withTag("DepartureLocationStore").debug("getGeofence is null", new Object[0]);
        }

        // A cityId of -1 is only logged. The address is still built.
        if (stationsInfo.cityId == -1) {
            Logger.withTag("DepartureLocationStore").debug("getcityid is null", new Object[0]);
        }

        departureAddress = new DepartureAddress(poi, actCorrected, poi.base_info.displayname);
        departureAddress.setLanguage(stationsInfo.language);
        departureAddress.setSpecialPoiGuidance(stationsInfo.specialPoiGuidance);
        departureAddress.setGeofenceTags(stationsInfo.geofenceTags);
        departureAddress.setRecDestination(stationsInfo.recDestination);
        departureAddress.setShowStationInfo(stationsInfo.showStationInfo == 1);
        // The stored fence is attached as it is. Only setReverseStationsInfo and the other fence
        // setters change it, not this method.
        departureAddress.setFenceInfo(fenceInfo);
        departureAddress.setStationInfo(stationsInfo.stationInfo);
        departureAddress.setStationInfoV2(stationsInfo.stationInfoV2);
        departureAddress.setDepartureRecCardInfo(reverseStationsInfo.depatureRecCardInfor);
        departureAddress.setAddressType(addressType);//详细上车点搜索入口标识
        departureAddress.setCarPoolExtraMsg(reverseStationsInfo.carPoolExtraMsg);
        this.latLng = latLng;
        departureMatcher = new DepartureMatcher(order_type, departureAddress.getAddress());
        // Same first-poi rule as in updateAboardAddress.
        if (initialPoi == null) {
            initialPoi = departureAddress.getAddress();
        }
        dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 1, departureAddress));
    }

    private void updateGeoFence(GeoFence newGeoFence) {
        // Compares the sorted fence ids of the last and the new fence, dispatches a change when
        // they differ, and then remembers the new ids. For example, last {5, 3} and new {3, 5}
        // sort to equal arrays, so no event is sent. New {3, 7} sends old [3, 5] and new [3, 7].
        if (lastGeoFence == null) {
            if (newGeoFence != null) {
                // An empty old array tells listeners there was no earlier fence.
                int[] oldFenceIds = new int[]{};
                // Sorting a copy keeps the order of the response's own id array.
                int[] newFenceIds = newGeoFence.id != null ? Arrays.copyOf(newGeoFence.id, newGeoFence.id.length) : null;
                if (newFenceIds != null) {
                    // The first fence with no ids sends no event, but it is still remembered, so
                    // the next non-empty fence is compared against an empty array.
                    if (newFenceIds.length != 0) {
                        Arrays.sort(newFenceIds);
                        dispatchGeoFenceChange(oldFenceIds, newFenceIds);
                    }

                    lastGeoFence = new GeoFence();
                    // The stored copy is unsorted. Each comparison sorts fresh copies.
                    lastGeoFence.id = Arrays.copyOf(newGeoFence.id, newGeoFence.id.length);
                }
            }
        } else {
            if (lastGeoFence.id != null) {
                int[] oldFenceIds = Arrays.copyOf(lastGeoFence.id, lastGeoFence.id.length);
                // A new fence without ids leaves the remembered fence in place.
                if (newGeoFence != null && newGeoFence.id != null) {
                    int[] newFenceIds = Arrays.copyOf(newGeoFence.id, newGeoFence.id.length);
                    Arrays.sort(oldFenceIds);
                    Arrays.sort(newFenceIds);
                    int i;
                    // With equal lengths the arrays are compared element by element. The first
                    // mismatch sends a single event and ends the loop.
                    if (oldFenceIds.length == newFenceIds.length) {
                        for (i = 0; i < oldFenceIds.length; ++i) {
                            if (oldFenceIds[i] != newFenceIds[i]) {
                                dispatchGeoFenceChange(oldFenceIds, newFenceIds);
                                break;
                            }
                        }
                    } else {
                        // A different number of ids always counts as a change.
                        dispatchGeoFenceChange(oldFenceIds, newFenceIds);
                    }

                    // The remembered fence is replaced even when nothing changed.
                    lastGeoFence = new GeoFence();
                    lastGeoFence.id = Arrays.copyOf(newGeoFence.id, newGeoFence.id.length);
                }
            }
        }
    }

    private void dispatchGeoFenceChange(int[] oldFenceIds, int[] newFenceIds) {
        // Both sorted id arrays go into one Bundle, and the event is sent with code 3.
        Bundle data = new Bundle();
        data.putIntArray("OLD_GEO_FENCE_DATA_KEY", oldFenceIds);
        data.putIntArray("NEW_GEO_FENCE_DATA_KEY", newFenceIds);
        dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED", 3, data));
    }

    @Override
    public void dispatchEvent(Event event) {
        // Only forwards to BaseStore; this override makes the method public.
        super.dispatchEvent(event);
    }

    /**
     * Sends one poi-info request and answers through callback. Without a paramModel or its context
     * it returns at once, and the callback is never called.
     */
    public final void fetchDepartureLocation(IDepartureParamModel paramModel, DepartureLatLngInfo latLngInfo, Location myLocation, String callerId, String extendParams, FetchCallback<ReverseStationsInfo> callback) {
        if (paramModel != null && paramModel.getContext() != null) {
            if (latLngInfo != null) {
                Logger.withTag("DepartureLocationStore").debug("fetch location:" + latLngInfo.latLng.latitude + "," + latLngInfo.latLng.longitude, new Object[0]);
            }

            final PoiInfoParam poiInfoParam = new PoiInfoParam();
            poiInfoParam.productid = paramModel.getBizId();
            poiInfoParam.acckey = paramModel.getAcckey();
            // latLngInfo and its latLng are read here without a check, so they must be non-null.
            // The check above guards only the log line.
            poiInfoParam.reverseLng = latLngInfo.latLng.longitude;
            poiInfoParam.reverseLat = latLngInfo.latLng.latitude;
            // The user position is optional. Without it, the user fields keep their PoiInfoParam
            // defaults.
            if (myLocation != null) {
                poiInfoParam.userLng = myLocation.longitude;
                poiInfoParam.userLat = myLocation.latitude;
                poiInfoParam.accuracy = myLocation.accuracy;
                poiInfoParam.provider = myLocation.provider;
            }

            // Empty callerId and extendParams are not copied into the request.
            if (!TextUtils.isEmpty(callerId)) {
                poiInfoParam.callerId = callerId;
            }

            if (!TextUtils.isEmpty(extendParams)) {
                poiInfoParam.extendParams = extendParams;
            }

            poiInfoParam.isPassenger = paramModel.isPassengerApp();
            poiInfoParam.isFirstLaunch = firstLaunch;
            // These request flags are fixed for every call.
            poiInfoParam.isFence = true;
            poiInfoParam.isFilterRecom = false;
            // When the caller gave no coordinate type, it is taken from the map vendor: wgs84 for
            // MapVendor.GOOGLE and gcj02 for any other vendor. It is written back into latLngInfo,
            // so the caller's object keeps it. Without a map it stays empty.
            if (TextUtils.isEmpty(latLngInfo.coordinateType)) {
                Map map = paramModel.getMap();
                if (map != null) {
                    if (map.getMapVendor() == MapVendor.GOOGLE) {
                        latLngInfo.coordinateType = "wgs84";
                    } else {
                        latLngInfo.coordinateType = "gcj02";
                    }
                }
            }

            poiInfoParam.coordinateType = latLngInfo.coordinateType;
            poiInfoParam.token = paramModel.getToken();
            poiInfoParam.passengerId = paramModel.getPassengerId();
            poiInfoParam.departureTime = paramModel.getDepartureTime();
            poiInfoParam.mapSdkType = paramModel.getMapSdkType();
            poiInfoParam.filterRec = 4;
            poiInfoParam.lang = LocaleCodeHolder.getInstance().getLocaleCode();
            poiInfoParam.requsterType = DepartureUtil.getAppSource(paramModel.getContext());
            // poiJson stays "" unless a request source type is set. In that case buildPoiJson
            // describes the poi the request comes from.
            String poiJson = "";
            if (!TextUtils.isEmpty(requestSrcType)) {
                poiInfoParam.requestSrcType = requestSrcType;
                poiJson = buildPoiJson();
            }

            // Built from the request coordinates so that the result tracking in the callbacks can
            // report the point.
            final LatLng latLng = new LatLng(poiInfoParam.reverseLat, poiInfoParam.reverseLng);
            // The hex hash code of the param object links this request log line to its response
            // line.
            L.logInfo("departurestore", "poiInfo request, index:%s param:%s", Integer.toHexString(poiInfoParam.hashCode()), poiInfoParam.toString());
            // isRoaming chooses which poi API instance serves the request.
            PoiBaseApiFactory.createPoiBaseApi(paramModel.getContext(), paramModel.isRoaming()).fetchPoiInfo(poiInfoParam, poiJson, new IHttpListener() {
                @Override
                public final void onSuccess(Object object) {
                    ReverseStationsInfo departureAddressesModel = (ReverseStationsInfo) object;
                    handleResponse(departureAddressesModel);
                }

                private void handleResponse(ReverseStationsInfo model) {
                    // Arrival time is stamped on the pois before any check, so even failed
                    // responses get it.
                    markPoisCurrentTime(model);
                    Logger.withTag("DepartureLocationStore").debug("DapartureAddressesModel:" + model, new Object[0]);
                    L.logInfo("departurestore", "poiInfo response, index:%s param:%s", Integer.toHexString(poiInfoParam.hashCode()), model == null ? "no_result" : model.toString());
                    // Without a callback, the response is only stamped and logged.
                    if (callback != null) {
                        if (model != null) {
                            if (model.errno == 0) {
                                // errno 0 with neither recommended start points nor a list counts
                                // as a failure. It is tracked as "-2" and reported as -1.
                                if (!CollectionUtil.isEmpty(model.getRecStartPoints()) || !CollectionUtil.isEmpty(model.getList())) {
                                    //漫游且国家码为86时，用返回的城市信息覆盖推荐点的城市
                                    if (paramModel.isRoaming() && model.countryId == chinaCountryCode && !CollectionUtil.isEmpty(model.result)) {
                                        for (RpcPoi rpcPoi : model.result) {
                                            if (rpcPoi.base_info != null) {
                                                rpcPoi.base_info.city_id = model.cityId;
                                                rpcPoi.base_info.city_name = model.city;
                                            }
                                        }
                                    }

                                    // Tracking codes are "0" for success, "-2" for an empty
                                    // result, the server errno for a server error and "-3" for a
                                    // null model.
                                    DepartureTrack.trackPoiInfoResult("0", latLng, poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                                    callback.onSuccess(model);
                                } else {
                                    DepartureTrack.trackPoiInfoResult("-2", latLng, poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                                    callback.onFail(-1);
                                }
                            } else {
                                // A non-zero errno goes unchanged to both the tracking and onFail.
                                DepartureTrack.trackPoiInfoResult(model.errno + "", latLng, poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                                callback.onFail(model.errno);
                            }
                        } else {
                            DepartureTrack.trackPoiInfoResult("-3", latLng, poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                            callback.onFail(-1);
                        }
                    }
                }

                @Override
                public final void onFailure(IOException errno) {
                    // An IOException whose message is exactly "Canceled" is only logged. The
                    // callback gets no reply for a cancelled request.
                    if (errno != null && "Canceled".equals(errno.getMessage())) {
                        Logger.withTag("DepartureLocationStore").debug("取消了请求", new Object[0]);
                    } else {
                        // The code is picked by searching the cause's text for exception names in
                        // order, and the first match wins. For example, a cause
                        // "java.net.SocketTimeoutException: timeout" gives "-5". With no cause or
                        // no match it stays "-1".
                        String errCode = "-1";
                        try {
                            if (errno != null) {
                                Throwable cause = errno.getCause();
                                if (cause != null) {
                                    String msg = cause.toString();
                                    if (!TextUtils.isEmpty(msg)) {
                                        if (msg.contains("ConnectException")) {
                                            errCode = "-4";//网络异常
                                        } else if (msg.contains("SocketTimeoutException")) {
                                            errCode = "-5";//超时
                                        } else if (msg.contains("UnknownHostException")) {
                                            errCode = "-6";
                                        } else if (msg.contains("UnknownServiceException")) {
                                            errCode = "-7";
                                        } else if (msg.contains("NoRouteToHostException")) {
                                            errCode = "-8";
                                        } else if (msg.contains("HttpRetryException")) {
                                            errCode = "-9";
                                        } else if (msg.contains("PortUnreachableException")) {
                                            errCode = "-10";
                                        } else if (msg.contains("SocketException")) {
                                            errCode = "-11";
                                        }
                                    }
                                }
                            }
                            // Tracking runs inside the try so that a failure while building the
                            // code still lets the callback run.
                            DepartureTrack.trackPoiInfoResult(errCode, latLng, poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                        } catch (Exception e) {
                        }
                        if (callback != null) {
                            // The callback always gets -1 for transport failures. The finer
                            // errCode goes only to tracking.
                            callback.onFail(-1);
                        }
                    }
                }
            });
            // These run right after the request is sent, before any reply. buildPoiJson has
            // already read selectedPoi and requestSrcType, and the next fetch goes without them
            // unless they are set again.
            setFirstLaunch(false);
            setSelectedPoi((RpcPoi) null);
            setRequestSrcType("");
        }
    }

    @Nullable
    private String buildPoiJson() {
        JSONObject requestSrcPoi = new JSONObject();
        try {
            RpcPoi rpcPoi = null;
            if (isRecOrSugSource()) {
                rpcPoi = selectedPoi;
            } else {
                if (departureAddress != null) {
                    rpcPoi = departureAddress.getAddress();
                }
            }
            if (rpcPoi != null && rpcPoi.base_info != null) {
                requestSrcPoi.put("poi_id", rpcPoi.base_info.poi_id);
                requestSrcPoi.put("displayname", rpcPoi.base_info.displayname);
                requestSrcPoi.put("address", rpcPoi.base_info.address);
                requestSrcPoi.put("lat", rpcPoi.base_info.lat);
                requestSrcPoi.put("lng", rpcPoi.base_info.lng);
                requestSrcPoi.put("srctag", rpcPoi.base_info.srctag);
                requestSrcPoi.put("coordinate_type", rpcPoi.base_info.coordinate_type);
                requestSrcPoi.put("city_id", rpcPoi.base_info.city_id);
                requestSrcPoi.put("city_name", rpcPoi.base_info.city_name);
                if (isRecOrSugSource()) {
                    requestSrcPoi.put("req_search_id ", rpcPoi.searchId);
                    requestSrcPoi.put("req_search_id", rpcPoi.searchId);
                }
            }
            if (fenceInfo != null && !TextUtils.isEmpty(fenceInfo.fenceId)) {
                requestSrcPoi.put("fence_id", fenceInfo.fenceId);
            }
            return requestSrcPoi.toString();
        } catch (JSONException e) {

        }
        return "";
    }

    /**
     * 标记一些数据的时间
     */
    public final void markPoisCurrentTime(ReverseStationsInfo reverseStationsInfo) {
        // A null result is ignored.
        if (reverseStationsInfo == null) {
            return;
        }

        // One timestamp is shared by all three lists, so their pois compare as stamped at the same
        // moment. Lists that are null are skipped.
        long curTimeMills = System.currentTimeMillis();
        if (reverseStationsInfo.getList() != null) {
            for (RpcPoi rpc : reverseStationsInfo.getList()) {
                rpc.curTimeMills = curTimeMills;
            }
        }

        if (reverseStationsInfo.getRecStartPoints() != null) {
            for (RpcPoi rpcPoi : reverseStationsInfo.getRecStartPoints()) {
                rpcPoi.curTimeMills = curTimeMills;
            }
        }

        if (reverseStationsInfo.recDestination != null) {
            for (RpcPoi rpcPoi : reverseStationsInfo.recDestination) {
                rpcPoi.curTimeMills = curTimeMills;
            }
        }
    }

    /**
     * A start fence becomes the current fence only if its fenceId is non-empty; otherwise the
     * fence is cleared. The recommended list is replaced from recStartPoints, and emptied when
     * there are none. A null argument leaves the fence and the list untouched.
     */
    public final void setReverseStationsInfo(ReverseStationsInfo reverseStationsInfo) {
        // Unlike setReverseResult, this leaves currentFenceInfo and currentRecommendPoi unchanged,
        // and a null argument still replaces the stored result.
        this.reverseStationsInfo = reverseStationsInfo;
        if (this.reverseStationsInfo != null) {
            if (this.reverseStationsInfo.startFenceInfo != null && !TextUtils.isEmpty(this.reverseStationsInfo.startFenceInfo.fenceId)) {
                fenceInfo = this.reverseStationsInfo.startFenceInfo;
            } else {
                fenceInfo = null;
            }
            recPoiList.clear();
            if (reverseStationsInfo.recStartPoints != null) {
                recPoiList.addAll(reverseStationsInfo.recStartPoints);
            }
        }
    }

    public final String getLanguage() {
        // Language of the stored reverse result, or null without one.
        return reverseStationsInfo != null ? reverseStationsInfo.language : null;
    }

    public final boolean isRecOrSugSource() {
        // fetchDepartureLocation resets requestSrcType to "" after each send, so this is true only
        // between a setRequestSrcType call and the next fetch.
        return "rec_poi".equals(requestSrcType) || "sug_poi".equals(requestSrcType);
    }

    // ---- State and calls of the newer departure controllers (DepartureController80, minibus,
    // loading tasks 60/80): operation source, fence of the current area, recommended points,
    // the previous address and a saved copy of the state (DepartureLocationShareData). ----

    private FenceInfo currentFenceInfo;
    /**
     * Final list whose contents setCurrentRecommendPoi replaces. getRecommendDepartureAddressList
     * reads it, not recPoiList.
     */
    private final List<RpcPoi> currentRecommendPoi = new ArrayList<>();
    /**
     * Starts as "default". setOperation stores any value, null included.
     */
    private String operation = "default";
    /**
     * Remembers the last non-empty operation even after operation is cleared.
     */
    private String lastOriginalOperation = "";
    private RpcPoi sugRecPoi;
    private DepartureCityModel preDepartureCityModel;
    /**
     * Only stored and returned here.
     */
    private boolean needReplaceWithLocation;
    /**
     * A single snapshot slot. Each save overwrites the earlier one, and restore does not empty it.
     */
    private DepartureLocationShareData shareData;
    private String mLastOperation;
    private RpcPoi mLastSugRecPoi;
    private RpcPoi mLastRgeoPoi;

    /**
     * Same effect as setFirstLaunch.
     */
    public final void setIsFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    /**
     * Same value as getMapDragTimes.
     */
    public final int getMapDragtimes() {
        return mapDragTimes;
    }

    public final FenceInfo getCurrentFenceInfo() {
        return currentFenceInfo;
    }

    /** Also becomes the fence the old-style calls (getFenceInfo) see. */
    public final void setCurrentFenceInfo(FenceInfo fenceInfo) {
        this.currentFenceInfo = fenceInfo;
        // Both fence fields end up pointing at the same object.
        this.fenceInfo = fenceInfo;
    }

    public final void setCurrentRecommendPoi(List<RpcPoi> pois) {
        // A null argument just empties the list. Elements are copied into the store's own list.
        currentRecommendPoi.clear();
        if (pois != null) {
            currentRecommendPoi.addAll(pois);
        }
    }

    /** Recommended departure points of the last reverse result (null before any result). */
    public final List<RpcPoi> getRecommendDepartureAddressList() {
        // Null elements are skipped. Stamping writes the searchId into the stored pois themselves.
        if (reverseStationsInfo == null) {
            return null;
        }
        List<RpcPoi> list = new ArrayList<>();
        for (RpcPoi poi : currentRecommendPoi) {
            if (poi != null) {
                poi.searchId = reverseStationsInfo.searchId;
                list.add(poi);
            }
        }
        return list;
    }

    /** Replaces the stored address and its point; the old address becomes the previous one. */
    public final void setLastResult(DepartureAddress address, LatLng latLng) {
        // previousAddress is replaced only when there is a current address, so setting over null
        // keeps the older previous address. No event is sent and the matcher is not rebuilt.
        if (departureAddress != null) {
            previousAddress = departureAddress;
        }
        departureAddress = address;
        this.latLng = latLng;
    }

    public final LatLng getDepartureLatLng() {
        return latLng;
    }

    /** "unknown" when no operation is set. */
    public final String getOperation() {
        return TextUtils.isEmpty(operation) ? "unknown" : operation;
    }

    public final void setOperation(String operation) {
        // An empty operation is still stored, so getOperation then returns "unknown", but
        // lastOriginalOperation keeps the earlier value. For example, setting "drag" and then ""
        // gives getOperation "unknown" and getLastOriginalOperation "drag".
        this.operation = operation;
        if (!TextUtils.isEmpty(operation)) {
            lastOriginalOperation = operation;
        }
    }

    /** The last non-empty operation ever set; "" before any. */
    public final String getLastOriginalOperation() {
        return lastOriginalOperation;
    }

    public final boolean isSugOrRecOperation() {
        // Checks operation, whereas isRecOrSugSource checks requestSrcType.
        return "rec_poi".equals(operation) || "sug_poi".equals(operation);
    }

    public final RpcPoi getSugRpcPoi() {
        return sugRecPoi;
    }

    public final void setSugRecPoi(RpcPoi poi) {
        this.sugRecPoi = poi;
    }

    public final void setIsNeedReplaceWithLocation(boolean replace) {
        this.needReplaceWithLocation = replace;
    }

    public final boolean isNeedReplaceWithLocation() {
        return needReplaceWithLocation;
    }

    public final DepartureAddress getPreDepartureAddress() {
        // Same field as getPreviousAddress.
        return previousAddress;
    }

    public final DepartureCityModel getPreDepartureCityModel() {
        return preDepartureCityModel;
    }

    public final void setPreDepartureCityModel(DepartureCityModel cityModel) {
        this.preDepartureCityModel = cityModel;
    }

    public final ReverseStationsInfo getReverseStationsInfo() {
        return reverseStationsInfo;
    }

    public final String getmLastOperation() {
        return mLastOperation;
    }

    public final void setmLastOperation(String op) {
        this.mLastOperation = op;
    }

    public final RpcPoi getmLastSugRecPoi() {
        return mLastSugRecPoi;
    }

    public final void setmLastSugRecPoi(RpcPoi poi) {
        this.mLastSugRecPoi = poi;
    }

    public final RpcPoi getmLastRgeoPoi() {
        return mLastRgeoPoi;
    }

    public final void setmLastRgeoPoi(RpcPoi poi) {
        this.mLastRgeoPoi = poi;
    }

    /** Event name the address change is sent under for a departure flow. */
    public final String getEventType(DepartureType type) {
        // Only DEPARTURE_CONFIRM gets the confirm event. Every other type, null included, gets the
        // modify event.
        return type == DepartureType.DEPARTURE_CONFIRM
                ? "com.didi.passenger.ACTION_DEPARTURE_CONFIRM_ADDRESS"
                : "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";
    }

    /** Clears the per-address data, the current fence and the recommended points. */
    public final void clear() {
        // initialPoi, shareData, operation and the other newer fields survive a clear.
        reset();
        currentFenceInfo = null;
        currentRecommendPoi.clear();
    }

    /** Stores a reverse result: its fence becomes the current one, its points the recommended ones. */
    public final void setReverseResult(ReverseStationsInfo info) {
        // A null info still replaces the stored result, but it leaves the fences and the point
        // lists as they were.
        this.reverseStationsInfo = info;
        if (info == null) {
            return;
        }
        // A start fence without a fenceId clears both fence fields.
        currentFenceInfo = info.startFenceInfo != null && !TextUtils.isEmpty(info.startFenceInfo.fenceId)
                ? info.startFenceInfo : null;
        fenceInfo = currentFenceInfo;
        setCurrentRecommendPoi(info.recStartPoints);
        // Both recommended lists get their own copies of recStartPoints, or are emptied when there
        // are none.
        setRecPoiList(info.recStartPoints != null ? info.recStartPoints : new ArrayList<RpcPoi>());
    }

    /** The departure is a known poi (recommended point, suggestion, click...). */
    public final void notifyDepartureAddressChanged(RpcPoi poi, boolean isRecommend, LatLng latLng, int bizId,
                                                    boolean notify, String language, String operation,
                                                    String absorb, DepartureStoreInfo storeInfo) {
        // A null poi or base_info returns at once, with no event even when notify is true.
        if (poi == null || poi.base_info == null) {
            return;
        }
        previousAddress = departureAddress;
        // isRecommend becomes the second DepartureAddress argument. This overload runs no geofence
        // comparison and uses only the stored reverse result for the extra fields.
        departureAddress = new DepartureAddress(poi, isRecommend, poi.base_info.displayname);
        departureAddress.setLanguage(language);
        departureAddress.setOperation(operation);
        departureAddress.setAbsorb(absorb);
        // Uses currentFenceInfo, whereas the old update methods attach fenceInfo.
        departureAddress.setFenceInfo(currentFenceInfo);
        if (reverseStationsInfo != null) {
            departureAddress.setGeofenceTags(reverseStationsInfo.geofenceTags);
            departureAddress.setRecStartPoints(reverseStationsInfo.recStartPoints);
            departureAddress.setStationV3Info(reverseStationsInfo.stationInfoV3);
            departureAddress.setStartBottomCardImage(reverseStationsInfo.startBottomCardImage);
        }
        this.latLng = latLng;
        departureMatcher = new DepartureMatcher(bizId, poi);
        if (initialPoi == null) {
            initialPoi = poi;
        }
        if (notify) {
            // Without storeInfo the DEFAULT type is used, which getEventType maps to the modify
            // event.
            DepartureType type = storeInfo != null ? storeInfo.departureType : DepartureType.DEFAULT;
            dispatchEvent(new DefaultEvent(getEventType(type), 1, departureAddress));
        }
    }

    /** The departure is the reverse result's own address. */
    public final void notifyDepartureAddressChanged(ReverseStationsInfo info, LatLng latLng, String specialPoiList,
                                                    int bizId, boolean notify, String operation, String absorb,
                                                    DepartureType type, DepartureControllerType controllerType) {
        // Passes a null poi, so the departure is taken from info and is not marked as recommended.
        notifyDepartureAddressChanged(info, latLng, null, specialPoiList, bizId, notify, operation, absorb, type, controllerType);
    }

    /** The departure is poi (or, when null, the reverse result's own address). */
    public final void notifyDepartureAddressChanged(ReverseStationsInfo info, LatLng latLng, RpcPoi poi,
                                                    String specialPoiList, int bizId, boolean notify,
                                                    String operation, String absorb, DepartureType type,
                                                    DepartureControllerType controllerType) {
        // info is stored first, so currentFenceInfo below already reflects it. A null info keeps
        // the earlier stored result.
        if (info != null) {
            setReverseResult(info);
        }
        // Decided before the fallback, so it is true only for a poi the caller supplied.
        boolean isRecommend = poi != null;
        if (poi == null && info != null) {
            poi = info.getDepartureAddress();
        }
        // Without a usable poi nothing but the stored result changes. Code 2 with the point is
        // sent only when notify is true.
        if (poi == null || poi.base_info == null) {
            if (notify) {
                dispatchEvent(new DefaultEvent(getEventType(type), 2, latLng));
            }
            return;
        }
        // An empty specialPoiList leaves the poi's own list unchanged.
        if (!TextUtils.isEmpty(specialPoiList)) {
            poi.specialPoiList = specialPoiList;
        }
        // The fence comparison runs only when info has a geofence. The poi then carries its ids
        // before it is wrapped.
        if (info != null && info.geoFence != null) {
            poi.geofence = info.geoFence.id;
            updateGeoFence(info.geoFence);
        }
        // previousAddress moves only after a usable poi was found.
        previousAddress = departureAddress;
        departureAddress = new DepartureAddress(poi, isRecommend, poi.base_info.displayname);
        departureAddress.setOperation(operation);
        departureAddress.setAbsorb(absorb);
        departureAddress.setFenceInfo(currentFenceInfo);
        if (info != null) {
            departureAddress.setLanguage(info.language);
            departureAddress.setSpecialPoiGuidance(info.specialPoiGuidance);
            departureAddress.setGeofenceTags(info.geofenceTags);
            departureAddress.setRecDestination(info.recDestination);
            departureAddress.setRecStartPoints(info.recStartPoints);
            departureAddress.setShowStationInfo(info.showStationInfo == 1);
            departureAddress.setStationInfo(info.stationInfo);
            departureAddress.setStationInfoV2(info.stationInfoV2);
            departureAddress.setStationV3Info(info.stationInfoV3);
            departureAddress.setDepartureRecCardInfo(info.depatureRecCardInfor);
            departureAddress.setPickupGuidePicCard(info.pickupGuidePicCard);
            departureAddress.setMiniBusStationInfo(info.miniBusStationInfo);
            departureAddress.setCarPoolExtraMsg(info.carPoolExtraMsg);
            departureAddress.setStartBottomCardImage(info.startBottomCardImage);
            departureAddress.setColdStartAddress(info.isColdStartAddress);
        }
        this.latLng = latLng;
        departureMatcher = new DepartureMatcher(bizId, poi);
        if (initialPoi == null) {
            initialPoi = poi;
        }
        // With notify false the state changes silently.
        if (notify) {
            dispatchEvent(new DefaultEvent(getEventType(type), 1, departureAddress));
        }
    }

    /** fetchDepartureLocation for the newer controllers: records the operation and takes a DIDILocation. */
    public final void fetchDepartureLocation60(String operation, IDepartureParamModel paramModel,
                                               DepartureLatLngInfo latLngInfo, DIDILocation didiLocation,
                                               String callerId, String extendParams,
                                               FetchCallback<ReverseStationsInfo> callback) {
        // The operation is recorded before the fetch, even when the fetch then returns early.
        setOperation(operation);
        Location location = null;
        // A null DIDILocation means the request goes without the user position.
        if (didiLocation != null) {
            location = new Location();
            location.latitude = didiLocation.getLatitude();
            location.longitude = didiLocation.getLongitude();
            location.accuracy = didiLocation.getAccuracy();
            location.provider = didiLocation.getProvider();
        }
        fetchDepartureLocation(paramModel, latLngInfo, location, callerId, extendParams, callback);
    }

    /** Keeps a copy of the current state, to be put back by restoreDepartureLocationShareData. */
    public final void saveDepartureLocationShareData() {
        DepartureLocationShareData data = new DepartureLocationShareData();
        // The recommended list is copied into a new list. The other fields are stored as
        // references, so later changes inside those objects also show in the snapshot.
        data.departureLatLng = latLng;
        data.reverseStationsInfo = reverseStationsInfo;
        data.setCurrentRecommendPoi(new ArrayList<>(currentRecommendPoi));
        data.departureAddress = departureAddress;
        data.currentFenceInfo = currentFenceInfo;
        // Read back through getSaveTimes.
        data.saveTime = System.currentTimeMillis();
        data.operation = operation;
        data.sugRecPoi = sugRecPoi;
        shareData = data;
    }

    public final void restoreDepartureLocationShareData() {
        DepartureLocationShareData data = shareData;
        // Without a snapshot, nothing changes.
        if (data == null) {
            return;
        }
        // previousAddress, recPoiList, lastOriginalOperation and the matcher are not restored. The
        // snapshot stays in place and can be restored again.
        latLng = data.departureLatLng;
        reverseStationsInfo = data.reverseStationsInfo;
        setCurrentRecommendPoi(data.getCurrentRecommendPoi());
        departureAddress = data.departureAddress;
        // Goes through setCurrentFenceInfo, so fenceInfo is restored as well.
        setCurrentFenceInfo(data.currentFenceInfo);
        operation = data.operation;
        sugRecPoi = data.sugRecPoi;
    }

    /** Time of the last saveDepartureLocationShareData, 0 if none. */
    public final long getSaveTimes() {
        return shareData != null ? shareData.saveTime : 0L;
    }
}
