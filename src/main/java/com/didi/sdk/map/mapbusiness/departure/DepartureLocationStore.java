/*
 * Keeps the passenger's current pickup point for the map: the latest reverse-geocode result, the
 * current and previous DepartureAddress, the chosen coordinate and the last geofence ids seen.
 * requestReverseLocation builds a ReverseParam and runs it through a reverse model; a success
 * stamps the address lists with the local time and hands the result to the callback without
 * storing it. Callers feed results back through applyReverseResult, applyReverseResultDetail or
 * setReverseResult, and updateAboardAddress and the list getters then read the stored result.
 * Changes go out as DefaultEvents: the modify-aboard-address action with 1 for an update or 2 for
 * a failure or empty pick, and the geofence-changed action with 3.
 */
package com.didi.sdk.map.mapbusiness.departure;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.FastCar;
import com.didi.sdk.address.address.entity.GeoFence;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureCityModel;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureMatcher;
import com.didi.sdk.map.mapbusiness.departure.track.DepartureTrack;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseParam;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
import com.didi.sdk.map.mapbusiness.reverselocation.model.IReverseModel;
import com.didi.sdk.map.mapbusiness.reverselocation.model.ReverseModel;
import com.didi.sdk.map.mapbusiness.reverselocation.net.ReverseRequest;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 上车点集合 &  指定点状态
 */
public class DepartureLocationStore extends BaseStore {

    /**
     * 逆地址请求时需要传递的字段，告诉服务器是否查询服务端历史地址
     */
    private boolean history;

    /**
     * 当前上车点
     */
    private DepartureAddress departureAddress;
    /**
     * Only stored and returned through the package-private accessors below; no logic in this class
     * reads it.
     */
    private DepartureCityModel cityModel;
    /**
     * 上次的上车点
     */
    private DepartureAddress lastDepartureAddress;

    /**
     * 手动选择的上车点
     */
    private Address address;

    /**
     * Rebuilt on every pickup update from the time argument and the chosen Address.
     */
    private DepartureMatcher matcher;

    /**
     * Latest reverse-geocode result; the getters return null (or an empty list) while it is null,
     * and clear() resets it.
     */
    private ReverseResult reverseResult;
    private LatLng latLng;
    /**
     * While this is null, requestReverseLocation builds a new ReverseModel from the param's
     * context for each request.
     */
    private IReverseModel reverseModel;
    /**
     * Own copy of the ids from the last geofence compared in notifyGeoFenceChange; clear() does
     * not reset it, so fence changes are still detected across a clear.
     */
    private GeoFence lastGeoFence;

    /**
     * history starts true, so reverse requests ask for server history unless setHistory(false) is
     * called.
     */
    private DepartureLocationStore() {
        super("framework-DepartureLocationStore");
        this.history = true;
    }

    public static DepartureLocationStore getInstance() {
        return SingletonHolder.getInstance(DepartureLocationStore.class);
    }

    public final boolean isHistory() {
        return history;
    }

    public final void setHistory(boolean history) {
        this.history = history;
    }


    public final DepartureAddress getDepartureAddress() {
        return departureAddress;
    }

    public final LatLng getLatLng() {
        return latLng;
    }

    public final DepartureAddress getLastDepartureAddress() {
        return lastDepartureAddress;
    }

    //  selected by user manually
    public final void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Null rather than an empty list when no result has been stored.
     */
    final List<Address> getSubPoiList() {
        if (reverseResult == null) return null;
        return reverseResult.getSubPoiList();
    }

    final DepartureCityModel getCityModel() {
        return cityModel;
    }
    final void setCityModel(DepartureCityModel cityModel) {
        this.cityModel = cityModel;
    }

    /**
     * Builds a new list in three parts: the first entry of the main list only when its history
     * flag is 1, then every sub POI, then every cross entry. Example: list [A(history=1), B], sub
     * POIs [C], cross [D] gives [A, C, D]; B and any later main-list entries are never included.
     * With no stored result it returns an empty list, not null.
     */
    public final List<Address> getAllAddresses() {
        List<Address> addressList = new ArrayList<>();
        if (reverseResult == null) return addressList;

        List<Address> list = reverseResult.getList();
        if (!CollectionUtil.isEmpty(list)) {
            Address address = list.get(0);
            if (address.getIsHistory() == 1) {
                addressList.add(list.get(0));
            }
        }
        if (reverseResult.getSubPoiList() != null) addressList.addAll(reverseResult.getSubPoiList());
        if (reverseResult.getCrossList() != null) addressList.addAll(reverseResult.getCrossList());

        return addressList;
    }

    /**
     * True only when the stored result has recomRipple equal to 1.
     */
    public final boolean hasRecomRipple() {
        if (reverseResult == null) return false;
        return reverseResult.recomRipple == 1;
    }

    final List<Address> getCrossList() {
        if (reverseResult == null) return null;
        return reverseResult.getCrossList();
    }

    /**
     * Each link down to speciallist is checked so the delegate call cannot hit a null extendModel.
     */
    final String getSpecialList() {
        if (reverseResult == null || reverseResult.extendModel == null || reverseResult.extendModel.speciallist == null)
            return null;
        return reverseResult.getSpecialList();
    }

    /**
     * Drops the result, the current and previous pickup points and the coordinate; history,
     * cityModel, the manual address, matcher and lastGeoFence are kept.
     */
    public final void clear() {
        reverseResult = null;

        departureAddress = null;
        latLng = null;
        lastDepartureAddress = null;
    }

    /**
     * Replaces the current pickup point with the given address. The wanliu flag and FastCar are
     * carried over from the previous pickup point, while the open flag, fence id, city id, aboard
     * info and special flag come from the stored reverseResult when there is one. It always ends
     * by dispatching the modify event with code 1.
     */
    public final void updateAboardAddress(Address address, boolean isSelected,
                                          boolean isSugDeparture, LatLng latLng,
                                          int time, boolean isSpecial, String inputTips) {
        // The old point becomes the previous one before it is overwritten, so
        // getLastDepartureAddress can compare them.
        this.lastDepartureAddress = this.departureAddress;
        // Without a previous point the new one starts with wanliu 0 and no FastCar.
        int oldIsWanLiu = 0;
        FastCar oldFastCar = null;
        if (departureAddress != null) {
            oldIsWanLiu = departureAddress.isWanliu() ? 1 : 0;
            oldFastCar = departureAddress.getFastCar();
        }

        int isOpen = 0;
        if (reverseResult != null) {
            //  设置新选择地址的是否开通
            isOpen = reverseResult.cityOpen;
            //  设置新选择地址的所属围栏id
            GeoFence newGeoFence = reverseResult.geoFence;
            if (newGeoFence != null) {
                // Writes into the caller's Address object, and may dispatch a fence-change event
                // before the pickup event.
                address.geofence = newGeoFence.id;
                notifyGeoFenceChange(newGeoFence);
            } else {
                Logger.getLogger("DepartureLocationStore").debug("getGeofence is null", new Object[0]);
            }
            if (TextUtils.isEmpty(reverseResult.cityId)) {
                Logger.getLogger("DepartureLocationStore").debug("getcityid is null", new Object[0]);
            } else {
                // A cityId that is not a decimal integer makes Integer.valueOf throw
                // NumberFormatException here.
                address.cityId = Integer.valueOf(reverseResult.cityId);
            }
        }

        departureAddress = new DepartureAddress(address, isSelected, isSugDeparture,
                address.getDisplayName(), oldIsWanLiu, oldFastCar, isOpen);

        // This path takes the language from inputTips; applyReverseResultDetail takes it from the
        // result instead.
        departureAddress.setLanguage(inputTips);
        this.latLng = latLng;
        this.matcher = new DepartureMatcher(time, departureAddress.getAddress());

        if (this.reverseResult != null) {
            departureAddress.setAboardInfo(reverseResult.aboardInfo);
            departureAddress.setSpecial(reverseResult.special);
        }

        DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS",
                1, departureAddress);
        dispatchEvent(event);
    }

    /**
     * @param result     reversed result model
     */
    public final void applyReverseResult(ReverseResult result, LatLng latLng,
                                         String lastSelectETA, int time, boolean isSpecial) {
        // With no manual or suggested selection, the pickup point always comes from the result's
        // own recommended departure address.
        applyReverseResultDetail(result, latLng, false, null, false, null,
                lastSelectETA, time, isSpecial);
    }

    /**
     * Stores the result first, even if no pickup point is found, then picks one in order: the
     * manual selection, then the suggestion, then the result's recommended address. result must
     * not be null, since its fields are read once a candidate is found. The new DepartureAddress
     * takes wanliu, FastCar and the open flag from this result, not from the previous point.
     */
    public final void applyReverseResultDetail(ReverseResult result, LatLng latLng,
                                         boolean isSelected, Address selected,
                                         boolean isSugDeparture, Address sugDeparture,
                                         String lastSelectETA, int time, boolean isSpecial) {
        this.reverseResult = result;
        //  选取上车点：手动选中的上车点、建议的上车点，否则为服务端推荐上车点
        Address departure = null;
        // A flag only counts when its matching Address is non-null; otherwise the next source is
        // tried.
        if (isSelected && selected != null) {
            departure = selected;
            // A non-empty lastSelectETA overwrites airportStr on whichever candidate was picked,
            // mutating that object.
            if (!TextUtils.isEmpty(lastSelectETA)) {
                departure.airportStr = lastSelectETA;
            }
        } else if (isSugDeparture && sugDeparture != null) {
            departure = sugDeparture;
            if (!TextUtils.isEmpty(lastSelectETA)) {
                departure.airportStr = lastSelectETA;
            }
        } else {
            departure = this.reverseResult.getDepartureAddress();
            if (departure != null) {
                if (!TextUtils.isEmpty(lastSelectETA)) {
                    departure.airportStr = lastSelectETA;
                }
            }
        }

        // No candidate: only reverseResult has changed, and listeners get code 2 with a null
        // payload.
        if (departure == null) {
            DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, null);
            dispatchEvent(event);
            return;
        }

        // Set only after a candidate exists, so a failed pick leaves the previous point as it was.
        this.lastDepartureAddress = this.departureAddress;

        //  设置选择地址的所属围栏id
        GeoFence newGeoFence = result.geoFence;
        if (newGeoFence != null) {
            departure.geofence = newGeoFence.id;
            notifyGeoFenceChange(newGeoFence);
        } else {
            Logger.getLogger("DepartureLocationStore").debug("getGeofence is null", new Object[0]);
        }
        if (TextUtils.isEmpty(result.cityId)) {
            Logger.getLogger("DepartureLocationStore").debug("getcityid is null", new Object[0]);
        } else {
            departure.cityId = Integer.valueOf(result.cityId);
        }
        // FastCar is taken from projectInfo only when projectInfo is present, otherwise null.
        this.departureAddress = new DepartureAddress(departure, isSelected, isSugDeparture,
                departure.getDisplayName(), result.isWanliu,
                result.projectInfo != null ? result.projectInfo.fastCar : null, result.cityOpen);
        // For a suggested point with a non-empty address, the display name is set again from the
        // Address after construction.
        if (isSugDeparture && !TextUtils.isEmpty(departure.getAddress())) {
            this.departureAddress.setDisplayName(departure.getDisplayName());
        }
        this.departureAddress.setLanguage(result.language);
        this.departureAddress.setAboardInfo(result.aboardInfo);
        this.departureAddress.setSpecial(result.special);

        this.latLng = latLng;
        this.matcher = new DepartureMatcher(time, this.departureAddress.getAddress());

        // Without isSpecial the state changes but no modify event is dispatched.
        if (isSpecial) {
            DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 1, departureAddress);
            dispatchEvent(event);
        }
    }

    /**
     * 判断返回的围栏id是否与上次不一致，如果不一致，分发围栏变化
     *
     * @param fence 当前接口返回的围栏
     */
    private void notifyGeoFenceChange(GeoFence fence) {

        // The first time, the change is reported against an empty old array, and only when the new
        // fence has at least one id. The ids are remembered even if empty. Later calls compare
        // sorted copies: a different length or any differing element dispatches once. Example:
        // stored [5,3], new [3,5] both sort to [3,5], so nothing is sent; new [3,7] sends old
        // [3,5], new [3,7].
        if (lastGeoFence == null) {
            if (fence != null) {
                int[] oldFenceData = new int[]{};
                if (fence.id != null) {
                    // Sorting a copy leaves the fence object's own id order untouched.
                    int[] newFenceData = Arrays.copyOf(fence.id, fence.id.length);

                    // An empty first fence sends nothing but is still stored below, so a later
                    // non-empty fence is compared against it.
                    if (newFenceData.length != 0) {
                        Arrays.sort(newFenceData);
                        dispatchGeoFenceChange(oldFenceData, newFenceData);
                    }

                    lastGeoFence = new GeoFence();
                    lastGeoFence.id = Arrays.copyOf(fence.id, fence.id.length);
                }

            }
        } else {
            if (lastGeoFence.id != null) {

                int[] oldFenceData = Arrays.copyOf(lastGeoFence.id, lastGeoFence.id.length);
                // A missing new fence or id array leaves the stored ids unchanged and sends
                // nothing.
                if (fence == null || fence.id == null) {
                    return;
                }

                int[] newFenceData = Arrays.copyOf(fence.id, fence.id.length);
                Arrays.sort(oldFenceData);
                Arrays.sort(newFenceData);
                if (oldFenceData.length != newFenceData.length) {
                    dispatchGeoFenceChange(oldFenceData, newFenceData);
                } else {
                    for (int i = 0; i < oldFenceData.length; i++) {
                        if (oldFenceData[i] != newFenceData[i]) {
                            dispatchGeoFenceChange(oldFenceData, newFenceData);
                            break;
                        }
                    }
                }

                // The new ids are stored unsorted, whether or not a change was sent.
                lastGeoFence = new GeoFence();
                lastGeoFence.id = Arrays.copyOf(fence.id, fence.id.length);

            }
        }

    }

    /**
     * 分发围栏变化
     */
    private void dispatchGeoFenceChange(int[] oldFence, int[] newFence) {
        // Listeners read both sorted arrays from the Bundle under these two keys; the event code
        // is 3.
        Bundle bundle = new Bundle();
        bundle.putIntArray("OLD_GEO_FENCE_DATA_KEY", oldFence);
        bundle.putIntArray("NEW_GEO_FENCE_DATA_KEY", newFence);
        DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED", 3, bundle);
        dispatchEvent(event);
    }

    public final ReverseRequest requestReverseLocation(DepartureParam param, LatLng latLng,
                                                       DIDILocation loc, final FetchCallback<ReverseResult> callback) {
        // Returns null without any request or callback when there is no param, context or point.
        if (param == null || param.context == null || latLng == null) {
            return null;
        }
        if (latLng != null) {
            Logger.getLogger("DepartureLocationStore").debug("fetch location:" + latLng.latitude + "," + latLng.longitude, new Object[0]);
        }

        // accessory the reverse param
        ReverseParam reverseParam = new ReverseParam();
        reverseParam.productid = param.bizId;
        reverseParam.reverseLng = latLng.longitude;
        reverseParam.reverseLat = latLng.latitude;
        // Without a device location the user coordinates, accuracy and provider keep
        // ReverseParam's initial values, and the failure tracking below reports those values.
        if (loc != null) {
            reverseParam.userLng = loc.getLongitude();
            reverseParam.userLat = loc.getLatitude();
            reverseParam.accuracy = loc.getAccuracy();
            reverseParam.provider = loc.getProvider();
        }
        reverseParam.isPassenger = param.isPassenger;
        //  是否获取最新历史记录
        reverseParam.isHistory = history;
        //  是否获取围栏
        reverseParam.isFence = true;
        //  是否过滤推荐站的数据
        reverseParam.isFilterRecom = false;

        reverseParam.mapType = param.mapType;
        if (param.listener != null) {
            reverseParam.phoneNum = param.listener.getPhoneNum();
            reverseParam.passengerId = param.listener.getPassengerId();
        }
        reverseParam.mapSdkType = param.mapSdkType;
        // The map zoom is sent as a string, only when the param has a map.
        if (param != null && param.getMap() != null) {
            reverseParam.maplevel = String.valueOf(param.getMap().getCameraPosition().zoom);
        }


        IReverseModel model = (reverseModel == null) ? (new ReverseModel(param.context)) : reverseModel;
        return doReverseRequest(reverseParam, model, callback);
    }

    /**
     * Wraps the caller's callback in a ResultCallback and casts the model's return value to
     * ReverseRequest. A success does not touch the store's state; the caller has to apply the
     * result itself.
     */
    private ReverseRequest doReverseRequest(final ReverseParam reverseParam,
            IReverseModel model, final FetchCallback<ReverseResult> callback) {

        return (ReverseRequest) model.reverseLocate(reverseParam, new ResultCallback() {
            @Override
            public void handleResult(Object resultObj) {
                // The model's result object is cast to ReverseResult; any other type throws
                // ClassCastException here.
                handleResult((ReverseResult) resultObj);
            }

            private void handleResult(ReverseResult result) {

                // Timestamps are set before the callback runs, so the callback already sees
                // curTimeMills filled in.
                markUpdateTime(result);

                Logger.getLogger("DepartureLocationStore").debug("DapartureAddressesModel:" + result, new Object[0]);

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(IOException exception) {

                // Tracking runs before the cancel check, so cancelled requests are tracked as
                // failures too, with code -1.
                DepartureTrack.trackRegisterFail(new LatLng(reverseParam.userLat, reverseParam.userLng),
                        new LatLng(reverseParam.reverseLat, reverseParam.reverseLng), reverseParam.phoneNum,
                        -1, exception.getMessage());

                if (exception != null) {
                    String message = exception.getMessage();
                    //  统一处理被取消的请求
                    if ("Canceled".equals(message)) {
                        Logger.getLogger("DepartureLocationStore").debug("取消了请求", new Object[0]);
                        return;
                    }
                }

                // Any other failure reaches the callback as -1, and then listeners get code 2 with
                // a null payload.
                if (callback != null) {
                    callback.onFail(-1);
                }

                Logger.getLogger("DepartureLocationStore").debug("地址获取失败", new Object[0]);
                DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, null);
                dispatchEvent(event);
            }
        });
    }

    /**
     * 刷新推荐上车点建议的展示文言
     */
    public final void applyDisplayName(ReverseResult reverseResult, String aboardTitle) {

        if (reverseResult == null) {
            return;
        }

        List<Address> addresses = reverseResult.getList();
        if (!CollectionUtil.isEmpty(addresses)) {
            Address gpsAddress = addresses.get(0);
            if (gpsAddress.isHistory == 1) {
                // Copies the getter's value into the displayName field, so later direct reads of
                // the field see it.
                gpsAddress.displayName = gpsAddress.getDisplayName();
                gpsAddress.isSuggestDeparture = true;
            }
        }

        if (reverseResult.getDepartureAddress() != null && !TextUtils.isEmpty(aboardTitle)) {
            reverseResult.getDepartureAddress().displayName = aboardTitle;
        }

        if (!CollectionUtil.isEmpty(reverseResult.getSubPoiList())) {
            for (Address a : reverseResult.getSubPoiList()) {
                if (a == null) {
                    continue;
                }

                // If the main list is null or empty, the method returns at the first non-null sub
                // POI, leaving the sub POIs and the cross list unmarked.
                List<Address> list = reverseResult.getList();
                if (list == null || list.isEmpty()) {
                    return;
                }
                a.displayName = a.getAddress() + "-" + a.getDisplayName();
                a.isSuggestDeparture = true;
            }
        }

        if (!CollectionUtil.isEmpty(reverseResult.getCrossList())) {
            for (Address a : reverseResult.getCrossList()) {
                if (a == null) {
                    continue;
                }
                a.isSuggestDeparture = true;
            }
        }
    }

    /**
     * Gives every entry of the main, cross and sub-POI lists the same local timestamp; lists that
     * are null are skipped.
     */
    public final void markUpdateTime(ReverseResult reverseResult) {
        if (reverseResult == null) return;

        long localTime = System.currentTimeMillis();

        if (reverseResult.getList() != null) {
            for (Address addr : reverseResult.getList()) {
                addr.curTimeMills = localTime;
            }
        }
        if (reverseResult.getCrossList() != null) {
            for (Address addr : reverseResult.getCrossList()) {
                addr.curTimeMills = localTime;
            }
        }
        if (reverseResult.getSubPoiList() != null) {
            for (Address addr : reverseResult.getSubPoiList()) {
                addr.curTimeMills = localTime;
            }
        }
    }

    /**
     * Replaces the stored result without picking a pickup point or dispatching any event.
     */
    public final void setReverseResult(ReverseResult reverseResult) {
        this.reverseResult = reverseResult;
    }

}
