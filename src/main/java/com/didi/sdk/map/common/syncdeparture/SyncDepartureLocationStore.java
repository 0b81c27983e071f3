/*
 * Holds the pickup-point state for one process-wide instance: the last reverse-lookup station
 * response, the current and previous address results, the fence info, the recommended start points
 * and an order start point guarded by a tracking hash. fetchDeparturePoiInfo builds a
 * StartInfoParam from a selector config and from store fields (operation, targetStartPoint,
 * orderStartPoint), calls the POI startInfo API and reports through a FetchCallback.
 * setReverseResult derives currentFenceInfo, orderStartPoint and recommendPois from a response.
 * notifyDepartureAddressChanged reads those fields, so any fence or center position must be stored
 * before it runs. It then moves the current result to previous, builds a new CommonAddressResult
 * and dispatches ACTION_MODIFY_DEPARTURE_ADDRESS. Only creation of the instance is synchronized;
 * all other fields are plain public fields.
 */
package com.didi.sdk.map.common.syncdeparture;

import android.text.TextUtils;

import com.didi.common.map.Map;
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
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.DragBorderInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 起点地址信息存储：保存反查结果、当前及上一次的起点地址、推荐起点列表等
 */
public class SyncDepartureLocationStore extends BaseStore {
    /**
     * 修改起点业务方接收起点地址变化的广播消息。
     */
    public static final String ACTION_MODIFY_DEPARTURE_ADDRESS = "com.didi.passenger.ACTION_MODIFY_DEPARTURE_ADDRESS";

    /**
     * Sent as param.filterRec on every fetch.
     */
    public static final int FILTER_REC_START = 2;

    public final String tag = "SyncDepartureLocationStore";
    public ReverseStationsInfo reverseResult;
    public CommonAddressResult departureAddressResult;
    public CommonAddressResult preDepartureAddressResult;
    public CommonCityModel preCityModel;
    public FenceInfo currentFenceInfo = null;
    /**
     * Final list whose contents are replaced by setReverseResult and setCurrentRecommendPoi and
     * emptied by clear; the getters copy it into a new list but hand out the same RpcPoi objects.
     */
    public final ArrayList<RpcPoi> recommendPois = new ArrayList<>();
    public boolean hitForceTransferFence;
    //区分起点变化的来源，如sug推荐、推荐点、扫码等
    public String operation = "default";
    public LatLng departureLatLng;
    /**
     * Only stored and read back here; the setter also logs each new value.
     */
    public int mapDragTimes = 0;

    /**
     * Written by setOrderStartPoint when the tracking hash matches, or by setReverseResult from
     * dragBorderInfo.centerPos; sent with every fetch and used as the center position in the
     * RpcPoi overload of notifyDepartureAddressChanged.
     */
    public RpcPoi orderStartPoint = null;


    /**
     * Guard token for setOrderStartPoint. It starts at 0, so a write passing 0 succeeds until
     * setTrackingHash sets another value.
     */
    public int trackingHash = 0;

    public static final String REQUEST_SCENE = "fix_order_start";

    /**
     * Read by fetchDeparturePoiInfo only while operation equals "scan_QR_poi"; clear leaves it
     * untouched.
     */
    public RpcPoi targetStartPoint = null;

    /**
     * Volatile so that the unlocked first check in getInstance never sees a half-built instance
     * from another thread.
     */
    public volatile static SyncDepartureLocationStore instance;

    public static SyncDepartureLocationStore getInstance() {
        if (instance == null) {
            synchronized (SyncDepartureLocationStore.class) {
                if (instance == null) {
                    // Runs only once, inside the lock, when the single instance is first created.
                    StoreUtil.appendBaseStoreBusinessId("framework");
                    instance = new SyncDepartureLocationStore();
                }
            }
        }
        return instance;
    }

    private SyncDepartureLocationStore() {
        super("framework-DepartureLocationStore");
    }

    /**
     * 尝试将起点页面推荐起点地址接口增加时间辍
     */
    public void appendAddressTime(ReverseStationsInfo rpcInfo) {
        // A null response is ignored, which lets the HTTP success callback call this before its
        // own null check.
        if (null == rpcInfo) {
            return;
        }
        // One timestamp is shared by the list, the recommended start points and the recommended
        // destinations, so every item of a single response carries the same curTimeMills.
        long time = System.currentTimeMillis();
        if (null != rpcInfo.getList()) {
            for(RpcPoi rpcPoi : rpcInfo.getList()) {
                rpcPoi.curTimeMills = time;
            }
        }
        if (null != rpcInfo.getRecStartPoints()) {
            for(RpcPoi rpcPoi : rpcInfo.getRecStartPoints()) {
                rpcPoi.curTimeMills = time;
            }
        }
        if (null != rpcInfo.recDestination) {
            for (RpcPoi rpcPoi : rpcInfo.recDestination) {
                rpcPoi.curTimeMills = time;
            }
        }
    }

    /**
     * Drops writes tagged with a stale hash: after setTrackingHash(7), setOrderStartPoint(5, poi)
     * is ignored, while setOrderStartPoint(7, poi) stores poi.
     */
    public void setOrderStartPoint(int trackingHash, RpcPoi departurePoi) {
        if (trackingHash == getTrackingHash()) {
            this.orderStartPoint = departurePoi;
        }
    }

    public RpcPoi getOrderStartPoint() {
        return orderStartPoint;
    }

    public void setTrackingHash(int trackingHash) {
        this.trackingHash = trackingHash;
    }

    public int getTrackingHash() {
        return trackingHash;
    }

    public void setTargetStartPoint(RpcPoi targetStartPoint) {
        this.targetStartPoint = targetStartPoint;
    }

    public void setMapDragTimes(int mapDragTimes) {
        String log = "setMapDragTimes--mapDragTimes=" + mapDragTimes;
        CommonPoiSelectUtil.log(tag, log);
        this.mapDragTimes = mapDragTimes;
    }

    public FenceInfo getCurrentFenceInfo() {
        return currentFenceInfo;
    }

    public void setCurrentFenceInfo(FenceInfo currentFenceInfo) {
        this.currentFenceInfo = currentFenceInfo;
    }

    public CommonCityModel getPreDepartureCityModel() {
        return preCityModel;
    }

    public void setPreDepartureCityModel(CommonCityModel cityModel) {
        this.preCityModel = cityModel;
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Resets the address, coordinate, reverse-result, recommendation and fence state.
        // orderStartPoint, targetStartPoint, trackingHash, preCityModel, operation and
        // mapDragTimes keep their values.
        this.reverseResult = null;
        this.departureAddressResult = null;
        this.departureLatLng = null;
        this.preDepartureAddressResult = null;
        this.recommendPois.clear();
        this.currentFenceInfo = null;
        this.hitForceTransferFence = false;
    }

    /**
     * 清除列表
     */
    public void clearRecommendPoiList() {
        if (this.recommendPois != null) {
            this.recommendPois.clear();
        }
    }

    /**
     * 推荐地址列表
     */
    public List<RpcPoi> getRecommendDepartureAddressList() {
        // Returns null when no reverse result is stored, even if setCurrentRecommendPoi filled the
        // list, and an empty list when a result exists but there are no points.
        if (this.reverseResult == null) {
            return null;
        } else {
            ArrayList<RpcPoi> recommendPoiList = new ArrayList<RpcPoi>();
            if (!CollectionUtil.isEmpty(this.recommendPois)) {
                for (RpcPoi poi : this.recommendPois) {
                    // Writes the search id onto the shared RpcPoi objects, so the items stored in
                    // the store are changed as well.
                    poi.searchId = this.reverseResult.searchId;
                }
                recommendPoiList.addAll(this.recommendPois);
            }
            return recommendPoiList;
        }
    }

    /**
     * 添加去掉原点 params ： 是否过滤原点
     */
    public List<RpcPoi> getRecommendDepartureAddressList(boolean filterOriginStart) {
        if (this.reverseResult == null) {
            return null;
        } else {
            ArrayList<RpcPoi> recommendPoiList = new ArrayList<RpcPoi>();
            if (!CollectionUtil.isEmpty(this.recommendPois)) {
                for (RpcPoi poi : this.recommendPois) {
                    poi.searchId = this.reverseResult.searchId;
                    if (filterOriginStart) {
                        // When filtering, a point with null extend_info is dropped, as is one with
                        // isOriginStartPoint == 1; without filtering every point is kept.
                        if (poi.extend_info != null && poi.extend_info.isOriginStartPoint != 1) {
                            recommendPoiList.add(poi);
                        }
                    } else {
                        recommendPoiList.add(poi);
                    }
                }
            }
            return recommendPoiList;
        }
    }

    /**
     * 当前定位地址
     */
    public CommonAddressResult getDepartureAddress() {
        return this.departureAddressResult;
    }

    /**
     * 设置上一次的地点信息
     */
    public void notifyDepartureAddressChanged(RpcPoi departureAddress, boolean isSug, LatLng latLng, String language,
                                              String operation, String absorb) {
        // The previous result is null on the first change and after clear.
        this.preDepartureAddressResult = this.departureAddressResult;
        // departureAddress and its base_info must be non-null here, since displayname is read from
        // them.
        this.departureAddressResult = new CommonAddressResult(departureAddress, isSug, departureAddress.base_info.displayname);
        this.departureAddressResult.setLanguage(language);
        this.departureAddressResult.setOperation(operation);
        this.departureLatLng = latLng;
        // Tags, recommended start points, bottom card image and station info are copied only while
        // a reverse result is stored. Fence info, absorb and center position are always set,
        // possibly to null.
        if (this.reverseResult != null) {
            this.departureAddressResult.setGeofenceTags(this.reverseResult.geofenceTags);
            this.departureAddressResult.setRecStartPoints(this.reverseResult.recStartPoints);
            this.departureAddressResult.setStartBottomCardImage(this.reverseResult.startBottomCardImage);
            this.departureAddressResult.setStationV3Info(this.reverseResult.stationInfoV3);
        }
        this.departureAddressResult.setFenceInfo(currentFenceInfo);
        this.departureAddressResult.setAbsorb(absorb);
        this.departureAddressResult.setCenterPos(this.orderStartPoint);
        // Code 1 carries the new CommonAddressResult as the event payload.
        this.dispatchEvent(new DefaultEvent(SyncDepartureLocationStore.ACTION_MODIFY_DEPARTURE_ADDRESS, 1,
                this.departureAddressResult));
    }

    /**
     * 设置上一次的地点信息
     */
    public void notifyDepartureAddressChanged(ReverseStationsInfo revResult,
                                              LatLng departureLatLng, RpcPoi departureAddress, String operation,
                                              String absorb) {
        // Stored before any other step, so the response is kept even when no address is found;
        // revResult itself must be non-null because it is read on the next lines.
        this.reverseResult = revResult;
        boolean isSugestion = true;
        // With no address from the caller, the response's own departure address is used and the
        // result is marked as not coming from a suggestion.
        if (departureAddress == null) {
            departureAddress = revResult.getDepartureAddress();
            isSugestion = false;
        }

        // Code 2 carries only the LatLng. The current and previous results and departureLatLng
        // stay as they were.
        if (departureAddress == null) {
            this.dispatchEvent(new DefaultEvent(
                    SyncDepartureLocationStore.ACTION_MODIFY_DEPARTURE_ADDRESS,
                    2, departureLatLng));
        } else {
            this.preDepartureAddressResult = this.departureAddressResult;
            // A city id of -1 is only logged; building the result goes on.
            if (revResult.cityId == -1) {
                Logger.t("DepartureLocationStore").d("getcityid is null");
            }
            this.departureAddressResult = new CommonAddressResult(
                    departureAddress, isSugestion,
                    departureAddress.base_info.displayname);
            this.departureAddressResult.setLanguage(revResult.language);
            this.departureAddressResult.setGeofenceTags(revResult.geofenceTags);
            this.departureAddressResult.setRecStartPoints(revResult.recStartPoints);
            this.departureAddressResult.setFenceInfo(currentFenceInfo);
            this.departureAddressResult.setOperation(operation);
            this.departureAddressResult.setAbsorb(absorb);
            // The int flag is turned into a boolean, where only the value 1 counts as true.
            this.departureAddressResult.setIsShowPassengerGuide(revResult.isShowPassengerGuide == 1);
            // The center position is set only when dragBorderInfo exists, and it gets the
            // response's search id first; orderStartPoint is not used in this overload.
            if (revResult.dragBorderInfo != null) {
                RpcPoi centerPos = revResult.dragBorderInfo.centerPos;
                if (centerPos != null) {
                    centerPos.searchId = revResult.searchId;
                }
                this.departureAddressResult.setCenterPos(centerPos);
            }
            this.departureAddressResult.setStartBottomCardImage(revResult.startBottomCardImage);
            this.departureAddressResult.setStationV3Info(revResult.stationInfoV3);
            this.departureLatLng = departureLatLng;
            this.dispatchEvent(new DefaultEvent(
                    SyncDepartureLocationStore.ACTION_MODIFY_DEPARTURE_ADDRESS,
                    1, this.departureAddressResult));
        }
    }

    /**
     * 获取上一次的地点信息
     */
    public CommonAddressResult getPreDepartureAddress() {
        return preDepartureAddressResult;
    }

    /**
     * 获取当前location的坐标
     */
    public LatLng getDepartureLatLng() {
        return this.departureLatLng;
    }

    /**
     * 设置推荐起点列表
     */
    public void setCurrentRecommendPoi(List<RpcPoi> rpcs) {
        // Replaces the list; a null or empty argument leaves it empty.
        this.recommendPois.clear();

        if (!CollectionUtil.isEmpty(rpcs)) {
            this.recommendPois.addAll(rpcs);
        }
    }


    public void fetchDeparturePoiInfo(CommonSelectorParamConfig provider, CommonLocation startPoiLocation,
                                      CommonLatLngInfo reverseLocation, final FetchCallback<ReverseStationsInfo> fetchCallback) {
        // Returns without calling fetchCallback, so the caller gets no result at all.
        // reverseLocation and its latLng must be non-null.
        if (provider == null || provider.getContext() == null) {
            return;
        }
        StartInfoParam param = new StartInfoParam();

        param.productid = provider.getBizId();
        param.acckey = provider.getAccKey();
        param.accessKeyId = provider.getAccessKeyId();
        param.reverseLng = reverseLocation.latLng.longitude;
        param.reverseLat = reverseLocation.latLng.latitude;
        if (startPoiLocation != null) {
            param.accuracy = startPoiLocation.accuracy;
            param.provider = startPoiLocation.provider;
            param.userLng = startPoiLocation.longtitude;
            param.userLat = startPoiLocation.latitude;
        }
        if (!TextUtils.isEmpty(provider.getCallerId())) {
            param.callerId = provider.getCallerId();
        }
        param.isPassenger = true;
        // When no type is given, the guessed one is written back onto reverseLocation and not
        // copied into param in this call; param.coordinateType is set only when the type was
        // already present.
        if (TextUtils.isEmpty(reverseLocation.coordinateType)) {
            Map map = provider.getMap();
            if (map != null) {
                MapVendor mapVendor = map.getMapVendor();
                // An outside map or a Google map gives "wgs84", any other vendor gives "gcj02";
                // with no map the type stays empty.
                if (map.getOutsideMapEnable()) {
                    reverseLocation.coordinateType = "wgs84";
                } else if (mapVendor == MapVendor.GOOGLE) {
                    reverseLocation.coordinateType = "wgs84";
                } else {
                    reverseLocation.coordinateType = "gcj02";
                }

            }
        } else {
            param.coordinateType = reverseLocation.coordinateType;
        }
        param.token = provider.getToken();
        param.callerId = provider.getCallerId();
        param.passengerId = provider.getPassengerId();

        // Seconds since the epoch, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
        param.departureTime = System.currentTimeMillis() / 1000;

        Map map = provider.getMap();
        if (map != null) {
            param.mapSdkType = CommonPoiSelectUtil.convert2MapType(map.getMapVendor());
        }

        param.filterRec = FILTER_REC_START;
        param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        param.requsterType = provider.getRequesterType();

        param.wifiInfor = CommonPoiSelectUtil.getLastScannedWifiInfoJson();

        // 扫码场景传入目标起点
        if (TextUtils.equals(operation, "scan_QR_poi")) {
            // The target start point is sent only for a scan operation, and only when it has been
            // set.
            if (targetStartPoint != null) {
                param.startPoint = targetStartPoint;
            }
        }

        param.orderStartPoint = getOrderStartPoint();
        //设置目的地点 - 填充使用 orderEndPoint 字段
        final RpcPoi orderDest = provider.getOrderDest();
        if (null != orderDest) {
            param.orderEndPoint = orderDest.base_info;
        }
        final RpcPoi dest = provider.getDest();
        // Without a destination that has base info, destPoint is set to null explicitly.
        if (null != dest && dest.isBaseInforNotEmpty()) {
            param.destPoint = dest.base_info;
        } else {
            param.destPoint = null;
        }

        // The operation at call time becomes the request source type; an empty value leaves
        // requestSrcType unset.
        String reqeustSrcType = operation;
        if (!TextUtils.isEmpty(reqeustSrcType)) {
            param.requestSrcType = reqeustSrcType;
        }

        // 请求场景
        param.requestScene = REQUEST_SCENE;

        // orderId is set only when it is non-empty.
        if (!TextUtils.isEmpty(provider.getOrderId())) {
            param.orderId = provider.getOrderId();
        }

        // 当前司机id
        param.driverId = String.valueOf(provider.getDriverId());
        //当前司机坐标
        LatLng driverPos = provider.getDriverPosition();
        if (null != driverPos) {
            param.driverLng = driverPos.longitude;
            param.driverLat = driverPos.latitude;
        }

        param.extendParams = provider.extraParam;
        // The request is asynchronous; fetchCallback runs later from the listener below.
        PoiBaseApiFactory.createDidiApi(provider.getContext(), provider.isRoaming())
                .startInfo(param, new IHttpListener<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo rpcInfo) {
                // Timestamps are applied before the checks; appendAddressTime ignores a null
                // response.
                appendAddressTime(rpcInfo);
                if (null == rpcInfo) {
                    // Failure codes: -1 for a null response, the server errno when it is non-zero,
                    // and -1 again when both the recommended start points and the list are empty.
                    fetchCallback.onFail(-1);
                } else if (rpcInfo.errno != 0) {
                    fetchCallback.onFail(rpcInfo.errno);
                } else {
                    if (!CollectionUtil.isEmpty(rpcInfo.getRecStartPoints())
                            || !CollectionUtil.isEmpty(rpcInfo.getList())) {
                        fetchCallback.onSuccess(rpcInfo);
                    } else {
                        fetchCallback.onFail(-1);
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                // An I/O failure is reported as -1, the same code as an empty or null response.
                fetchCallback.onFail(-1);
            }
        });
        // Runs right after the request is sent, not when the reply comes; requestSrcType was
        // already read, so the next fetch uses "default" unless the operation is set again.
        this.setOperation("default");
    }

    @Override
    public void dispatchEvent(Event event) {
        // Only passes the event to BaseStore.
        super.dispatchEvent(event);
    }

    public String getCurrentStoreLang() {
        // The language of the last stored reverse result, or null when none is stored.
        return reverseResult != null ? reverseResult.language : null;
    }

    public void setHitForceTransferFence(boolean hitForceTransferFence) {
        this.hitForceTransferFence = hitForceTransferFence;
    }

    public boolean isHitForceTransferFence() {
        return hitForceTransferFence;
    }

    public void setReverseResult(ReverseStationsInfo reverseResult) {
        this.reverseResult = reverseResult;
        // A null response is stored as is, and the fence, orderStartPoint and recommended points
        // keep their values.
        if (this.reverseResult != null) {
            // geo-fence
            if (this.reverseResult.startFenceInfo != null && !TextUtils.isEmpty(this.reverseResult.startFenceInfo.fenceId)) {
                currentFenceInfo = this.reverseResult.startFenceInfo;
            } else {
                this.currentFenceInfo = null;
            }
            // order center pos
            final DragBorderInfo dragBorderInfo = this.reverseResult.dragBorderInfo;
            if (dragBorderInfo != null) {
                final RpcPoi centerPos = dragBorderInfo.centerPos;
                // Overwrites orderStartPoint without checking trackingHash, and leaves it
                // unchanged when the response has no center position.
                if (null != centerPos) {
                    this.orderStartPoint = centerPos;
                }
            }

            // sug recommend pois

            this.recommendPois.clear();
            // 目前 recommendPois 在这里赋值
            if (this.reverseResult.recStartPoints != null) {
                // The recommendation list always matches recStartPoints of the last non-null
                // response, and is empty when that field is null.
                this.recommendPois.addAll(this.reverseResult.recStartPoints);
            }
        }
    }

    public String getOperation() {
        // The field starts as "default", but a null or empty value set later is reported as
        // "unknown".
        if (TextUtils.isEmpty(operation)) {
            return "unknown";
        }
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getMapDragTimes() {
        return mapDragTimes;
    }

    public boolean isSugOrRecOperation() {
        // Exact, case-sensitive match on the two values; a null operation gives false.
        return "rec_poi".equals(operation)
                || "sug_poi".equals(operation);
    }
}
