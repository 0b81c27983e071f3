/*
 * Sends address validity checks for a start and end address. Each check builds a flat parameter
 * map from the current device location, both addresses, the initial departure POI and the home
 * form store, then sends it through LorreTroRequest with the caller's listener. Both public entry
 * points send op type 0 and differ only in caller_id: empty for a general check, "modify_end" for
 * a destination change.
 */
package com.zenvinia.onecar.lorretro.component.service.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.location.DIDILocationManager;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.messagecenter.pb.CoordinateType;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.onecar.business.car.model.AddressValidityResponse;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lib.location.LocationController;
import com.zenvinia.sdk.map.Location;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.sdk.poibase.model.RpcPoi;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Builds the request parameters for address validity checks and sends them through LorreTroRequest.
 */
public class OrderPoiCheckHelper {

    private Context context;

    public OrderPoiCheckHelper(Context context) {
        // The context is required up front because every location lookup in buildRequestParams
        // uses it.
        this.context = Objects.requireNonNull(context);
    }

    public final void checkAddressValidity(int opType, @NonNull Address startAddress, @NonNull Address endAddress, ResponseListener<AddressValidityResponse> listener) {
        Map<String, Object> map = buildRequestParams(0, startAddress, endAddress, "");
        LorreTroRequest.checkAddressValidity(context, map, listener);
    }

    public final void checkModifyEndValidity(@NonNull Address startAddress, @NonNull Address endAddress, ResponseListener<AddressValidityResponse> listener) {
        Map<String, Object> map = buildRequestParams(0, startAddress, endAddress, "modify_end");
        LorreTroRequest.checkAddressValidity(context, map, listener);
    }

    private Map<String, Object> buildRequestParams(int opType, Address startAddress, Address endAddress, String caller_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("caller_id", caller_id);
        // Accuracy, latitude and longitude come from LocationController, while the provider comes
        // from DIDILocationManager's current fix.
        map.put("user_loc_accuracy", LocationController.getInstance().getAccuracy(context));

        com.didi.sdk.location.DIDILocation location = DIDILocationManager.getInstance(context).getLocation();
        // With no current fix the provider key is left out rather than sent empty.
        if (location != null) {
            map.put("user_loc_provider", location.getProvider());
        }
        map.put("user_loc_lat", LocationController.getInstance().getLatitude(context));
        map.put("user_loc_lng", LocationController.getInstance().getLongitude(context));

        // select_lng and select_lat repeat the start coordinates sent again as start_lat and
        // start_lng.
        map.put("select_lng", startAddress.getLongitude());
        map.put("select_lat", startAddress.getLatitude());
        map.put("app_id", WsgSecInfo.getAppId());

        try {
            // A coordinate type of 0 maps to WGS_84 and any other value to GCJ_02; without a last
            // location, or on any exception, the key is omitted.
            DIDILocation lctn = Location.getLastLocation(context);
            if (lctn != null) {
                map.put("coordinate_type", lctn.getCoordinateType() == 0 ? CoordinateType.WGS_84 : CoordinateType.GCJ_02);
            }
        }catch (Exception e){}

        map.put("requester_type", 1);
        map.put("start_lat", startAddress.getLatitude());
        map.put("start_lng", startAddress.getLongitude());
        map.put("end_lat", endAddress.getLatitude());
        map.put("end_lng", endAddress.getLongitude());

        map.put("phone", LoginFacade.getPhone());

        map.put("start_poi_id", startAddress.getUid());
        map.put("end_poi_id", endAddress.getUid());
        map.put("start_displayname", startAddress.getDisplayName());
        map.put("end_displayname", endAddress.getDisplayName());
        map.put("start_address", startAddress.getAddress());
        map.put("end_address", endAddress.getAddress());
        map.put("start_srctag", startAddress.getSrcTag());
        map.put("end_srctag", endAddress.getSrcTag());
        map.put("start_is_recommend_absorb", startAddress.isRecommendTag);
        map.put("end_is_recommend_absorb", endAddress.isRecommendTag);
        map.put("start_weight", startAddress.weight);
        map.put("end_weight", endAddress.weight);
        map.put("start_city_id", startAddress.cityId);
        map.put("end_city_id", endAddress.cityId);
        map.put("start_city_name", startAddress.cityName);
        map.put("end_city_name", endAddress.cityName);


        Object parkingProperty = FormStore.getInstance().findExtra("key_start_parking_property");
        // The stored extra is read as a String and sent only when non-empty.
        if (!TextUtils.isEmpty((String) parkingProperty)){
            map.put("specialPoiParkingProperty", parkingProperty);
        }
        RpcPoi rpcPoi = DepartureLocationStore.getInstance().getInitialPoi();
        // Without an initial departure POI the default search id is an empty string and the
        // default srctag and uid keys are omitted.
        map.put("default_f_searchid", rpcPoi == null ? "" : rpcPoi.searchId);
        map.put("choose_f_searchid", startAddress.getSearchId()); // 选择的起点的searchID
        map.put("choose_f_uid", startAddress.getUid()); // 起点选择的业务poi ID
        // The end address search id is sent under both default_t_searchid and choose_t_searchid.
        map.put("default_t_searchid", endAddress.getSearchId()); // 终点的searchID
        if (rpcPoi != null){
            map.put("default_f_srctag", rpcPoi.base_info.srctag);
            map.put("default_f_uid", rpcPoi.base_info.poi_id);
        }
        map.put("choose_t_searchid", endAddress.getSearchId());
        map.put("choose_t_uid", endAddress.getUid());

        map.put("extra", "");

        // The product id is taken from the form store's current level.
        map.put("product_id", FormStore.getInstance().level);
        map.put("acc_key", "YOUR_ACC_KEY");
        map.put("platform", 2);
        return map;
    }

}
