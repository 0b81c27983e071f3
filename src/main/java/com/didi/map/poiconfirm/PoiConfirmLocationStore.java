/*
 * Process-wide singleton holding the state of one point-confirmation session: the latest reverse
 * result, the chosen address and coordinate, the recommended POI list, fence info and source tags.
 * fetchLocation sends a drop-off-points request, stamps and checks the reply, and hands it to a
 * FetchCallback. setReverseInfo and updateReverseInfo take such a result in, and
 * modifyAboardAddress and updateReverseInfo replace the address and dispatch an
 * ACTION_MODIFY_ABOARD_ADDRESS event. reset empties every field.
 */
package com.didi.map.poiconfirm;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.PoiConfirmCityModel;
import com.didi.map.poiconfirm.model.PoiConfirmLatLngInfo;
import com.didi.map.poiconfirm.model.PoiConfirmReverseInfo;
import com.didi.map.poiconfirm.track.PoiConfirmTrack;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;
import com.sdk.poibase.model.poi.FenceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiConfirmLocationStore extends BaseStore {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PoiConfirmLocationStore instance;
    /**
     * Compared with the reply's countryId in onFetchResponse; on a match with recommendation
     * enabled, city id and name are copied into each result POI.
     */
    private static int defaultType = 86;
    /**
     * Its searchId is stamped onto the POIs returned by getPoiList, and modifyAboardAddress
     * attaches the fence only when this is non-null.
     */
    private PoiConfirmReverseInfo reverseInfo;
    private PoiConfirmAddress address;
    private LatLng latLng;
    private PoiConfirmAddress previousAddress;
    private List<RpcPoi> poiList;
    /**
     * Set only from a dropOffFenceInfo whose fenceId is non-empty; otherwise null.
     */
    private FenceInfo fenceInfo = null;
    private PoiConfirmCityModel cityModel;
    private RpcPoi currentPoi;
    private String sourceTag;
    private String poiSource;//target poi 的点击来源, 如 rec_poi / sug_poi
    private RpcPoi rpcPoi;

    private PoiConfirmLocationStore() {
        super("framework-PoiConfirmLocationStore");
    }

    /**
     * Sets currentPoi to null whatever is passed; requestStartPoint calls it after each request is
     * sent.
     */
    private void clearCurrentPoi(RpcPoi currentPoi){
        this.currentPoi = null;
    }

    public final RpcPoi getCurrentPoi() {
        return currentPoi;
    }

    public final void setPoiSource(String s){
        this.poiSource = s;
    }

    public final String getPoiSource(){
        return poiSource;
    }

    public final String getSourceTag() {
        return sourceTag;
    }

    public final void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * The unsynchronized first check skips locking once the instance exists; the second check
     * inside the lock stops two threads that both saw null from each creating one.
     */
    public static PoiConfirmLocationStore getInstance() {
        if (instance == null) {
            synchronized (PoiConfirmLocationStore.class) {
                if (instance == null) {
                    instance = new PoiConfirmLocationStore();
                }
            }
        }
        return instance;
    }

    public final FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public final PoiConfirmAddress getAddress() {
        return address;
    }

    public final LatLng getLatLng() {
        return latLng;
    }

    public final PoiConfirmAddress getPreviousAddress() {
        return previousAddress;
    }

    final PoiConfirmCityModel getCityModel() {
        return cityModel;
    }

    final void setCityModel(PoiConfirmCityModel cityModel) {
        this.cityModel = cityModel;
    }

    /**
     * Writes the current searchId into the stored POI objects, then returns a new list holding
     * those same objects; the result is empty, never null, when no POIs are stored.
     */
    public final List<RpcPoi> getPoiList() {
        List<RpcPoi> datas = new ArrayList<>();
        if (!CollectionUtil.isEmpty(poiList)){
            for (RpcPoi data : poiList) {
                if (reverseInfo != null) {
                    data.searchId = reverseInfo.searchId;
                }
            }
            datas.addAll(poiList);
        }
        return datas;
    }

    /**
     * Clears every field but keeps the singleton itself, so the next session starts empty.
     */
    public final void reset() {
        reverseInfo = null;
        address = null;
        latLng = null;
        previousAddress = null;
        if (poiList != null) {
            poiList.clear();
            poiList = null;
        }
        fenceInfo = null;
        cityModel = null;
        rpcPoi = null;
        poiSource = null;
        currentPoi = null;
        sourceTag = null;
    }

    /**
     * The old address moves to previousAddress before the new one is built. rpcPoi and its
     * base_info must be non-null. The display address starts as the POI's display name and is then
     * replaced by displayName. The event uses code 1 and carries the new address.
     */
    public final void modifyAboardAddress(RpcPoi rpcPoi, boolean isrec,
                                          final LatLng latLng, int index,
                                          boolean isSug, String displayName) {
        previousAddress = address;
        address = new PoiConfirmAddress(rpcPoi, isrec, rpcPoi.base_info.displayname);
        address.setDisplayAddress(displayName);
        this.latLng = latLng;
        if (reverseInfo != null) {
            address.setFenceInfo(fenceInfo);
        }
        dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 1, address));
    }

    /**
     * A passed rpcPoi counts as recommended (isrec true); otherwise the reverse result's absorb
     * POI is used with isrec false, which needs reverseInfo to be non-null. specialPoiList is
     * overwritten only when the given text is non-empty.
     */
    public final void updateReverseInfo(PoiConfirmReverseInfo reverseInfo,
                                        LatLng latLng, RpcPoi rpcPoi, String specialPoiList,
                                        int versionCode, boolean isSug) {
        this.reverseInfo = reverseInfo;
        RpcPoi locationAddress = null;
        boolean isrec;
        if (rpcPoi != null) {
            isrec = true;
            locationAddress = rpcPoi;
            if (!TextUtils.isEmpty(specialPoiList)) {
                locationAddress.specialPoiList = specialPoiList;
            }
        } else {
            isrec = false;
            locationAddress = this.reverseInfo.getRecommendAbsorbPoi();
            if (null != locationAddress && !TextUtils.isEmpty(specialPoiList)) {
                locationAddress.specialPoiList = specialPoiList;
            }
        }

        // The address changes only when a POI was found and recEndPoints is non-empty. For
        // example, with rpcPoi null and no absorb POI, the else branch sends code 2 with just the
        // coordinate.
        if (locationAddress != null && !CollectionUtil.isEmpty(reverseInfo.recEndPoints)) {
            previousAddress = address;
            // A cityId of -1 is only logged; the address is still built.
            if (reverseInfo.cityId == -1) {
                PoiBaseLog.log("PoiConfirmLocationStore", "getcityid is null");
            }
            address = new PoiConfirmAddress(locationAddress, isrec, locationAddress.base_info.displayname);
            address.setDisplayAddress(reverseInfo.language);
            address.setFenceInfo(fenceInfo);
            this.latLng = latLng;

            dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 1, address));
        } else {
            dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, latLng));
        }
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }

    /**
     * Returns without calling the callback when config or its context is null, and also when
     * bizType is not 1. When info is given, its latLng must be non-null for the log line.
     */
    public final void fetchLocation(PoiConfirmSelectorConfig config, PoiConfirmLatLngInfo info,
                                    Location location, FetchCallback<PoiConfirmReverseInfo> callback) {
        if (config == null || config.context == null) {
            return;
        }
        if (info != null) {
            PoiBaseLog.log("PoiConfirmLocationStore",
                    "fetch location:" + info.latLng.latitude + "," + info.latLng.longitude);
        }
        if (config.bizType == 1) {
            requestStartPoint(config, info, location, callback);
        }
    }

    private void requestStartPoint(PoiConfirmSelectorConfig config, PoiConfirmLatLngInfo info,
                                   Location location, final FetchCallback<PoiConfirmReverseInfo> callback) {
        // The parameters include the current poiSource, so setPoiSource must be called before
        // fetching for it to be sent.
        final DropOffPointParam param = PoiConfirmCommonUtil.buildDropOffParam(config, info, location, poiSource);
        // The hex hash of the parameter object tags this request in the log.
        PoiBaseLog.log("pinlocationstore", "getstartpoint request, index: " + Integer.toHexString(param.hashCode()) + ", param: " + param);
        PoiBaseApiFactory.createApi(config.context, config.enableRecommend).getDropOffPoints(param, new IHttpListener() {
            @Override
            public final void onSuccess(Object result) {
                DropOffPointInfo dropOffInfo = (DropOffPointInfo) result;
                // A null conversion reaches onFetchResponse, which reports it as failure -1.
                PoiConfirmReverseInfo reverseInfo = PoiConfirmReverseInfo.fromDropOffInfo(dropOffInfo, config.bizType);
                // Replies with no recommended end points are tracked together with the searched
                // address and searchId.
                if (reverseInfo != null && CollectionUtil.isEmpty(reverseInfo.getRecEndPoints())) {
                    PoiConfirmTrack.trackNoRecPoiConfirm(param.searchTargetAddress, dropOffInfo.searchId);
                }
                onFetchResponse(config, reverseInfo, callback);
            }

            @Override
            public final void onFailure(IOException e) {
                onFetchError(e, callback);
            }
        });
        // Runs as soon as the request is sent, before any reply arrives.
        clearCurrentPoi(null);
    }

    private void onFetchError(IOException e, FetchCallback<PoiConfirmReverseInfo> callback) {
        // A failure whose message is exactly "Canceled" is logged and dropped, so the callback
        // hears nothing about it.
        if (e != null && "Canceled".equals(e.getMessage())) {
            PoiBaseLog.log("PoiConfirmLocationStore", "取消了请求");
            return;
        }
        if (callback != null) {
            callback.onFail(-1);
        }
    }

    /**
     * Times are stamped before any checks. A null reply fails with -1 and a non-zero errorNo fails
     * with that code. When recEndPoints and results are both empty it also fails with -1. For
     * example, errorNo 0 with empty recEndPoints and three results succeeds.
     */
    private void onFetchResponse(PoiConfirmSelectorConfig config, PoiConfirmReverseInfo rpclocation,
                                 FetchCallback<PoiConfirmReverseInfo> callback) {
        // Runs even when callback is null, so the POI objects are stamped either way.
        stampPoiTimes(rpclocation);
        PoiBaseLog.log("PoiConfirmLocationStore", " response: " + rpclocation);
        if (callback != null) {
            if (rpclocation == null
                    || (rpclocation != null && rpclocation.errorNo != 0)) {
                callback.onFail(rpclocation == null ? -1 : rpclocation.errorNo);
                return;
            }
            if (CollectionUtil.isEmpty(rpclocation.getRecEndPoints()) && CollectionUtil.isEmpty(rpclocation.getResults())) {
                callback.onFail(-1);
                return;
            }

            if (config.enableRecommend && rpclocation.countryId == defaultType
                    && !CollectionUtil.isEmpty(rpclocation.result)) {
                for (RpcPoi data : rpclocation.result) {
                    if (data.base_info != null) {
                        data.base_info.city_id = rpclocation.cityId;
                        data.base_info.city_name = rpclocation.city;
                    }
                }
            }

            callback.onSuccess(rpclocation);
        }
    }

    /**
     * One timestamp is shared by every POI in both lists, so a whole reply carries the same time.
     */
    private void stampPoiTimes(PoiConfirmReverseInfo rsp) {
        if (rsp == null) {
            return;
        }
        final long curTimeMills = System.currentTimeMillis();
        if (rsp.getResults() != null) {
            for (RpcPoi address : rsp.getResults()) {
                address.curTimeMills = curTimeMills;
            }
        }
        if (rsp.getRecEndPoints() != null) {
            for (RpcPoi address : rsp.recEndPoints) {
                address.curTimeMills = curTimeMills;
            }
        }
    }

    /**
     * A null argument clears reverseInfo but leaves fenceInfo and poiList as they were. Otherwise
     * the fence is kept only when its fenceId is non-empty. The same list object is emptied and
     * refilled with recEndPoints, or left empty when those are null.
     */
    public final void setReverseInfo(PoiConfirmReverseInfo reverseInfo) {
        this.reverseInfo = reverseInfo;
        if (this.reverseInfo != null) {
            if (this.reverseInfo.dropOffFenceInfo != null && !TextUtils.isEmpty(this.reverseInfo.dropOffFenceInfo.fenceId)) {
                fenceInfo = this.reverseInfo.dropOffFenceInfo;
            } else {
                fenceInfo = null;
            }

            if (poiList != null) {
                poiList.clear();
            } else {
                poiList = new ArrayList<>();
            }
            if (this.reverseInfo.recEndPoints != null) {
                poiList.addAll(this.reverseInfo.recEndPoints);
            } 
        }
    }

    public final RpcPoi getRpcPoi() {
        return rpcPoi;
    }

    /**
     * False when poiSource is null or has any other value.
     */
    public final boolean isRecOrSugPoi(){
        return "rec_poi".equals(this.poiSource) || "sug_poi".equals(this.poiSource);
    }
}
