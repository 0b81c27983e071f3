/*
 * Keeps the app-wide destination-selection state in one lazily created store: the last
 * destination-point response, the chosen destination address and its coordinates, the drop-off
 * fence and the recommended destinations. fetchDestinationPoiInfor builds a destination-point
 * request from the selector config, the last known device location and the one-shot fields
 * sugRpcPoi and operation, then clears both of those fields. Callers pass results to
 * setReverseResult and notifyDestinationAddressChanged, which fill the fields and dispatch
 * ACTION_MODIFY_DESTINATION_ADDRESS to store listeners. The getters read these fields back, and
 * clear() resets the destination data.
 */
package com.didi.sdk.map.common.search;

import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.StoreUtil;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.L;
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
import java.util.List;

public class SearchLocationStore extends BaseStore {

    public final String logTag = "SearchLocationStore";

    public static final String ACTION_MODIFY_DESTINATION_ADDRESS = "com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS";

    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly built
     * store to another thread.
     */
    public static volatile SearchLocationStore instance;

    public DestinationPointInfo destinationPointInfo;
    public CommonAddressResult destinationAddress;
    // 目的地经纬度
    public LatLng destinationLatLng;

    public CommonCityModel preDestinationCityModel;

    public FenceInfo currentFenceInfo = null;

    /**
     * One-shot input for the next fetchDestinationPoiInfor call: it picks the pre-chosen
     * destination and the address_book source type, and it is reset to null once that request is
     * issued.
     */
    public RpcPoi sugRpcPoi;

    /**
     * Raw list filled only by setReverseResult; its elements are cast to RpcPoi when read.
     */
    public final ArrayList recommendDestinations = new ArrayList();

    // 操作来源，对应接口的requestSourceType字段
    public String operation = "";

    public int mapDragTimes=0;

    public static SearchLocationStore getInstance() {
        if (instance == null) {
            synchronized (SearchLocationStore.class) {
                if (instance == null) {
                    // Runs only on first creation, inside the lock, so the business id is appended
                    // once per process.
                    StoreUtil.appendBaseStoreBusinessId("framework");
                    instance = new SearchLocationStore();
                }
            }
        }
        return instance;
    }

    private SearchLocationStore() {
        super("framework-SearchLocationStore");
    }

    // 目的地预搜索接口
    public void fetchDestinationPoiInfor(CommonSelectorParamConfig params
            , final CommonLatLngInfo info
            , final FetchCallback<DestinationPointInfo> fetchCallback) {
        // Without a context there is no location manager or API client to use, so the call does
        // nothing and fetchCallback is never invoked.
        if (params == null || params.getContext() == null) {
            return;
        }
        DestinationPointParam destinationPointParam = new DestinationPointParam();
        destinationPointParam.productid = params.getBizId();
        destinationPointParam.accKey = params.getAccKey();
        destinationPointParam.accessKeyId = params.getAccessKeyId();

        // The user's last known fix, if any, goes out as the current address together with its
        // accuracy and provider; a missing fix simply leaves those request fields unset.
        DIDILocation didiLocation = DIDILocationManager.getInstance(params.getContext()).getLastKnownLocation();
        if (didiLocation != null) {
            RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
            baseInfo.lat = didiLocation.getLatitude();
            baseInfo.lng = didiLocation.getLongitude();
            destinationPointParam.currentAddress = baseInfo;
            destinationPointParam.userLocAccuracy = didiLocation.getAccuracy();
            destinationPointParam.userLocProvider = didiLocation.getProvider();
        }
        if (info != null) {
            RpcPoiBaseInfo searchAddress = new RpcPoiBaseInfo();
            searchAddress.lat = info.latLng.latitude;
            searchAddress.lng = info.latLng.longitude;
            destinationPointParam.searchTargetAddress = searchAddress;
        }
        // 添加国际化定位参数
        if (info != null) {
            // The chosen type is written back onto info, so it sticks to that object for later
            // calls. Outside map enabled gives wgs84, a Google map gives wgs84, and any other
            // vendor gives gcj02; with no map the empty value is sent unchanged.
            if (TextUtils.isEmpty(info.coordinateType)) {
                Map map = params.getMap();
                if (map != null) {
                    MapVendor vendor = map.getMapVendor();
                    if (map.getOutsideMapEnable()) {
                        info.coordinateType = "wgs84";
                    } else {
                        if (vendor == MapVendor.GOOGLE) {
                            info.coordinateType = "wgs84";
                        } else {
                            info.coordinateType = "gcj02";
                        }
                    }
                }
            }
            destinationPointParam.coordinateType = info.coordinateType;
        }
        destinationPointParam.token = params.getToken();
        destinationPointParam.callerId = params.getCallerId();
        destinationPointParam.passengerId = params.getPassengerId();
        // search_poi is reported as sug_poi. Any other operation, including the empty default, is
        // sent as it stands.
        if ("search_poi".equalsIgnoreCase(operation)) {
            destinationPointParam.requestSourceType = "sug_poi";
        } else {
            destinationPointParam.requestSourceType = operation;
        }
        // 常用地址使用单独的requestSourceType
        if (sugRpcPoi != null) {
            RpcPoiBaseInfo base_info = sugRpcPoi.base_info;
            if (base_info != null) {
                if (base_info.isFromCommon == 1) {
                    destinationPointParam.requestSourceType = "address_book";
                }
            }
        }
        destinationPointParam.preChooseStartPoi = params.getStart() != null ? params.getStart().base_info : null;

        // Pre-chosen destination priority: first the sug/rec POI, but only for those operations;
        // then the config's destination when the operation is default; otherwise the currently
        // stored destination address. If none apply, the field stays null.
        if (isSugOrRecOperation() && sugRpcPoi != null) {
            destinationPointParam.preChooseDestationPoi = sugRpcPoi.base_info;
        } else if ("default".equalsIgnoreCase(operation)) {
            destinationPointParam.preChooseDestationPoi = params.getDest() != null ? params.getDest().base_info : null;
        } else if (destinationAddress != null && destinationAddress.getAddress() != null) {
            destinationPointParam.preChooseDestationPoi = destinationAddress.getAddress().base_info;
        }

        // 终点选择页面且未设置specialPoiTag时补充默认值
        if (params.isDestinationPage() && destinationPointParam.preChooseDestationPoi != null && TextUtils.isEmpty(destinationPointParam.preChooseDestationPoi.specialPoiTag)) {
            destinationPointParam.preChooseDestationPoi.specialPoiTag = "100";
        }

        destinationPointParam.requesterType = CommonPoiSelectUtil.getRequesterType(params.getContext());
        if (TextUtils.equals("common_address_confirm_mode", params.getPoiConfirmMode())) {
            destinationPointParam.requestScene = "hac_map_end";
        }

        destinationPointParam.transnationalType = params.getTransnationalType();

        PoiBaseApiFactory.createDidiApi(params.getContext(), params.isRoaming()).getDestationPoint(destinationPointParam, new IHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                // A null response still passes through appendAddressTime harmlessly, but it
                // reaches no callback, so the caller gets neither success nor failure.
                DestinationPointInfo destinationPointInfo = (DestinationPointInfo) obj;
                appendAddressTime(destinationPointInfo);
                if (fetchCallback != null) {
                    if (destinationPointInfo == null) {
                        return;
                    }
                    fetchCallback.onSuccess(destinationPointInfo);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A cancelled request is only logged and never reported as a failure.
                if (null != e && "Canceled".equals(e.getMessage())) {
                    L.i(logTag, "\u53d6\u6d88\u4e86\u8bf7\u6c42");
                    return;
                }
                if (fetchCallback != null) {
                    fetchCallback.onFail(-1);
                }
            }
        });
        // Runs right after the request is issued, not when it completes; the request fields were
        // already copied, so these one-shot values affect only this request.
        setSugRecPoi(null);//置空
        setOperation("");//置空
    }

    /**
     * Stamps every recommended end point and the recommended drop-off with one shared current
     * time, so all items from one response carry the same value.
     */
    public void appendAddressTime(DestinationPointInfo pointInfo) {
        if (pointInfo == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // 设置addrss list的时间戳
        if (!CollectionUtil.isEmpty(pointInfo.getRecEndPoints())) {
            for (RpcPoi address : pointInfo.getRecEndPoints()) {
                address.curTimeMills = time;
            }
        }
        // 设置address的时间戳
        if (pointInfo.getRecDropOffAddress() != null) {
            pointInfo.getRecDropOffAddress().curTimeMills = time;
        }
    }

    /**
     * data must not be null because it is dereferenced straight away. If poi is null, the
     * recommended drop-off is used and the address is marked not passive. If neither exists, only
     * event code 2 with latLng is sent, and destinationAddress and destinationLatLng keep their
     * old values.
     */
    public void notifyDestinationAddressChanged(DestinationPointInfo data, LatLng latLng, RpcPoi poi, int index, boolean fromRation, String language, String poi_tag) {
        this.destinationPointInfo = data;
        boolean isPassive = true;
        RpcPoi endAddress = poi;
        if (endAddress == null) {
            // 未传入地址时使用推荐下车地址
            endAddress = data.getRecDropOffAddress();
            isPassive = false;
        }
        if (endAddress == null) {
            this.dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS,
                    2, latLng));
            return;
        }
        L.i(logTag, "notifyDestinationAddressChanged cityId" + data.cityId);

        // endAddress.base_info must be non-null here, since displayname is read from it.
        destinationAddress = new CommonAddressResult(endAddress, isPassive, endAddress.base_info.displayname);
        destinationAddress.setLanguage(data.language);
        destinationAddress.setGeofenceTags(data.geofenceTags);
        destinationAddress.setRecommendDestinations(data.getRecEndPoints());
        destinationAddress.setFenceInfo(currentFenceInfo);
        destinationAddress.setOperation(language);
        destinationAddress.setAbsorb(poi_tag);
        destinationAddress.setEndBottomCardImage(data.endBottomCardImage);
        destinationAddress.setReGoResult(data.getRegoPoint());
        destinationAddress.setParkInfo(data.parkInfor);

        this.destinationLatLng = latLng;
        // 通知目的地地址出现了
        this.dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 1, destinationAddress));
    }

    /**
     * address and its base_info must be non-null. The geofence, recommendation, fence, image and
     * re-go data are copied only when a previous response exists in destinationPointInfo;
     * otherwise the event carries just the address, language and operation.
     */
    public void notifyDestinationAddressChanged(RpcPoi address, boolean isPassiveAddr, LatLng latLng, String language, String operation, String absorb) {
        destinationAddress = new CommonAddressResult(address, isPassiveAddr, address.base_info.displayname);
        destinationAddress.setLanguage(language);
        destinationAddress.setOperation(operation);
        destinationLatLng = latLng;
        if (destinationAddress != null && destinationPointInfo != null) {
            destinationAddress.setGeofenceTags(destinationPointInfo.geofenceTags);
            destinationAddress.setRecommendDestinations(destinationPointInfo.recEndPoints);
            destinationAddress.setFenceInfo(currentFenceInfo);
            destinationAddress.setEndBottomCardImage(destinationPointInfo.endBottomCardImage);
            destinationAddress.setAbsorb(absorb);
            destinationAddress.setReGoResult(destinationPointInfo.getRegoPoint());
        }
        this.dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 1, destinationAddress));
    }

    public CommonAddressResult getDestinationAddress() {
        return destinationAddress;
    }

    /**
     * Coordinates are updated only when the address has base info; a null or empty address leaves
     * the previous destinationLatLng in place.
     */
    public void setCommonAddressResult(CommonAddressResult address) {
        this.destinationAddress = address;
        if (address != null && address.getAddress() != null && address.getAddress().isBaseInforNotEmpty()) {
            this.destinationLatLng = new LatLng(address.getAddress().base_info.lat, address.getAddress().base_info.lng);
        }
    }

    public CommonCityModel getPreDestinationCityModel() {
        return preDestinationCityModel;
    }

    /**
     * preDestinationCityModel, sugRpcPoi, operation and mapDragTimes are not reset here.
     */
    public void clear() {
        destinationPointInfo = null;
        destinationAddress = null;
        destinationLatLng = null;
        recommendDestinations.clear();
        currentFenceInfo = null;
    }

    public void setPreDestinationCityModel(CommonCityModel preDestinationCityModel) {
        this.preDestinationCityModel = preDestinationCityModel;
    }

    public LatLng getDestinationLatLng() {
        return destinationLatLng;
    }

    public FenceInfo getCurrentFenceInfo() {
        return currentFenceInfo;
    }

    /**
     * Returns null when no response is stored, and an empty list when there are no
     * recommendations. The list is new, but its items are the stored objects, and each gets the
     * current response's searchId written onto it.
     */
    public List<RpcPoi> getRecommendDestinationAddressList() {
        if (destinationPointInfo == null) {
            return null;
        }
        List<RpcPoi> result = new ArrayList<>();
        // 为推荐目的地补充searchId
        if (!CollectionUtil.isEmpty(recommendDestinations)) {
            for (Object object : recommendDestinations) {
                RpcPoi recommendDestination = (RpcPoi) object;
                recommendDestination.searchId = destinationPointInfo.searchId;
            }
            result.addAll(recommendDestinations);
        }
        return result;
    }

    /**
     * A null result clears destinationPointInfo but leaves the fence info and recommendations from
     * the previous response.
     */
    public void setReverseResult(DestinationPointInfo reverseResult) {
        this.destinationPointInfo = reverseResult;
        if (reverseResult != null) {

            // A fence without a fenceId counts as no fence, so currentFenceInfo becomes null.
            if (destinationPointInfo.dropOffFenceInfoArray != null
                    && !TextUtils.isEmpty(destinationPointInfo.dropOffFenceInfoArray.fenceId)) {
                currentFenceInfo = destinationPointInfo.dropOffFenceInfoArray;
            } else {
                currentFenceInfo = null;
            }

            // Cleared before the emptiness check, so a response with no end points leaves the list
            // empty rather than stale.
            recommendDestinations.clear();
            if (CollectionUtil.isEmpty(destinationPointInfo.getRecEndPoints())) {
                return;
            }
            recommendDestinations.addAll(destinationPointInfo.getRecEndPoints());
        }
    }

    public String getCurrentStoreLang() {
        if (destinationPointInfo != null) {
            return destinationPointInfo.language;
        }
        return null;
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }

    public RpcPoi getSugRpcPoi() {
        return sugRpcPoi;
    }

    public void setSugRecPoi(RpcPoi rpcPoi) {
        sugRpcPoi = rpcPoi;
    }

    public RpcPoi getRegoReultpoint() {
        if (destinationPointInfo != null) {
            return destinationPointInfo.getRegoPoint();
        }
        return null;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * Only these four exact, case-sensitive values count; this controls whether sugRpcPoi is used
     * as the pre-chosen destination.
     */
    public boolean isSugOrRecOperation() {

        if ("rec_poi".equals(operation)
                || "sug_poi".equals(operation)
                || "search_poi".equals(operation)
                || "tab_poi".equals(operation)
                ) {
            return true;
        }
        return false;
    }

    /**
     * Returns unknown for null or empty; fetchDestinationPoiInfor reads the field directly and
     * sends the empty value instead.
     */
    public String getOperation() {
        if (TextUtils.isEmpty(operation)) {
            return "unknown";
        } else {
            return operation;
        }
    }

    public void setMapDragTimes(int mapDragTimes) {
        String sb = "setMapDragTimes--mapDragTimes=" + (mapDragTimes);
        CommonPoiSelectUtil.log(logTag,sb);
        this.mapDragTimes = mapDragTimes;
    }

    public int getMapDragtimes() {
        return mapDragTimes;
    }
    public DestationParkInfor getParkingInfor(){
        if (destinationPointInfo ==null){
            return  null;
        }

        return destinationPointInfo.parkInfor;
    }
    /**
     * Calls getParkingInfor twice; both calls read the same stored response unless it is replaced
     * in between.
     */
    public boolean isHasProhibitedData(){
        return getParkingInfor()!=null&&!TextUtils.isEmpty(getParkingInfor().parkLineList);
    }
}
