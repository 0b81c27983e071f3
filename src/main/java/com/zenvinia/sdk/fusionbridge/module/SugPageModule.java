/*
 * Opens an address-picking page for a web page and returns the chosen place to it. startSugPage
 * parses the page's JSON into a SugPageEntity with Gson, keeps the page's callback, and
 * startAddressPage turns the entity plus the device's last known location into an AddressParam for
 * the address API. The picker is opened with REQUEST_CODE_START_SUGPAGE, and onActivityResult
 * matches that code and replies through the stored callback. Only one callback is held at a time:
 * every reply path clears it, and a new startSugPage call replaces one that is still waiting.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.google.gson.Gson;
import com.zenvinia.sdk.app.DIDIApplication;
import com.zenvinia.sdk.fusionbridge.entity.AddressInfo;
import com.zenvinia.sdk.fusionbridge.entity.CityInfo;
import com.zenvinia.sdk.fusionbridge.entity.LoginDelegate;
import com.zenvinia.sdk.fusionbridge.entity.LogionCallback;
import com.zenvinia.sdk.fusionbridge.entity.SugPageEntity;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.map.Location;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 处理常用地址的相关业务逻辑
 */
public class SugPageModule extends BaseHybridModule {
    private Logger logger = LoggerFactory.a("SugPageModule");
    private static String TAG = "SugPageModule";
    private FragmentActivity activity;
    private CallbackFunction callbackFunction;
    /**
     * The same value is passed to openAddress and checked in onActivityResult. Changing it in only
     * one place would stop results from being matched.
     */
    public static int REQUEST_CODE_START_SUGPAGE = 106;

    public SugPageModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
        // The container's activity must be a FragmentActivity. Any other Activity makes this cast
        // throw ClassCastException when the module is built.
        this.activity = (FragmentActivity) hybridableContainer.getActivity();
    }

    @JsInterface(a = "startSugPage")
    public void startSugPage(JSONObject jsonObject, CallbackFunction callbackFunction) {
        Gson gson = new Gson();
        // Gson fills SugPageEntity by its field names. When the parse yields null, the method
        // returns without storing or calling the callback, so the page gets no reply.
        SugPageEntity sugPageEntity = gson.fromJson(jsonObject.toString(), SugPageEntity.class);
        if (sugPageEntity == null) {
            return;
        }
        // The callback is stored before the picker opens so the AddressException handler and
        // onActivityResult can both reach it.
        this.callbackFunction = callbackFunction;
        startAddressPage(sugPageEntity);
    }

    public void startAddressPage(SugPageEntity sugPageEntity) {
        AddressParam<FragmentManager, RpcCity> addressParam = new AddressParam<>();
        addressParam.getUserInfoCallback = new LoginDelegate();
        addressParam.managerCallback = new LogionCallback();
        addressParam.addressType = sugPageEntity.addressType;
        // The flag is inverted here: showCommonAddress true gives hideHomeCompany false.
        addressParam.hideHomeCompany = !sugPageEntity.showCommonAddress;
        addressParam.showSelectCity = sugPageEntity.showSelectCity;
        addressParam.departure_time = sugPageEntity.departureTime;
        addressParam.order_type = sugPageEntity.orderType;
        // A null or empty value falls back to the default, for example mapType "" becomes "soso"
        // and an empty coordinate type becomes "wgs84".
        addressParam.mapType = TextUtils.isEmpty(sugPageEntity.mapType) ? "soso" : sugPageEntity.mapType;
        addressParam.coordinate_type = TextUtils.isEmpty(sugPageEntity.coordinatetTpe) ? "wgs84" : sugPageEntity.coordinatetTpe;
        addressParam.requester_type = "1";
        addressParam.accKey = sugPageEntity.accKey;
        addressParam.productid = sugPageEntity.productId;
        // currentAddress is always the device's last location, whether or not the page gave a
        // departure address.
        addressParam.currentAddress = getCurAddress();
        addressParam.isGlobalRequest = sugPageEntity.isGlobalRequest;
        // A given departure address carries only lat, lng, city id and city name into the picker.
        if (sugPageEntity.departureAddress != null) {
            //出发地址已设定
            addressParam.targetAddress = convertAddress(sugPageEntity.departureAddress);
        } else { //出发地址未设定，用当前位置信息进行填充
            addressParam.targetAddress = getCurAddress();
        }

        // Both branches above return a new object, so city_id always comes from targetAddress. For
        // example, departure city 5 gives city_id 5 even if the device is in another city.
        if (addressParam.targetAddress != null) {
            //以目标地址的城市为准
            addressParam.city_id = addressParam.targetAddress.city_id;
        }

        // With no city list from the page, an empty list is set.
        addressParam.setCities(convertCityList(sugPageEntity.cityInfoList));
        try {
            // If the activity is null or finishing, nothing opens and the stored callback waits
            // without a reply.
            if (activity != null && !activity.isFinishing()) {
                int backStackEntryCount = activity.getSupportFragmentManager().getBackStackEntryCount();
                // The top back-stack entry's name is used as a fragment tag, so the picker opens
                // from that fragment. When the stack is empty or no fragment has that tag, it
                // opens from the activity instead.
                if (backStackEntryCount > 0) {//拿到最顶层的tag，然后通过tag找到点击的是哪个fragment
                    String fragmentTag = activity.getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount - 1).getName();
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
                    if (fragment != null) {
                        DidiAddressApiFactory.createApi(DIDIApplication.getAppContext()).openAddress(fragment, addressParam, REQUEST_CODE_START_SUGPAGE);
                        return;
                    }

                }
                DidiAddressApiFactory.createApi(DIDIApplication.getAppContext()).openAddress(activity, addressParam, REQUEST_CODE_START_SUGPAGE);
            }
        } catch (AddressException e) {
            if (callbackFunction != null) {
                callbackFunction.a(Activity.RESULT_CANCELED, "");
                callbackFunction = null;
            }
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored and leave the callback in place.
        if (REQUEST_CODE_START_SUGPAGE == requestCode) {
            if (resultCode != Activity.RESULT_OK) {
                // Any result code other than RESULT_OK reaches the page unchanged with empty data,
                // for example 0 for a back press.
                callbackFunction.a(resultCode, "");
                callbackFunction = null;
                return;
            }

            AddressResult addressResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            // If the address or its base_info is missing, the page receives RESULT_OK (-1) with an
            // empty string, not a cancel code.
            if (addressResult == null || addressResult.address == null
                    || addressResult.address.base_info == null) {

                callbackFunction.a(resultCode, "");
                callbackFunction = null;
                return;
            }

            RpcPoiBaseInfo poiBaseInfo = addressResult.address.base_info;

            Gson gson = new Gson();
            // The JSON keys follow RpcPoiBaseInfo's field names, as Gson writes them by default.
            String addressJson = gson.toJson(poiBaseInfo);


            callbackFunction.a(resultCode, addressJson);
            callbackFunction = null;

        }
    }

    /**
     * Copies seven fields per city and keeps the order. Null or empty input returns a new empty
     * list, never null.
     */
    private ArrayList<RpcCity> convertCityList(ArrayList<CityInfo> cityInfoList) {
        ArrayList<RpcCity> cityList = new ArrayList<>();
        if (cityInfoList == null || cityInfoList.isEmpty()) {
            return cityList;
        }

        for (CityInfo item : cityInfoList) {
            RpcCity rpcCity = new RpcCity();
            rpcCity.cityId = item.cityId;
            rpcCity.name = item.name;
            rpcCity.cityNamePinyin = item.cityNamePinyin;
            rpcCity.group = item.group;
            rpcCity.tags = item.tags;
            rpcCity.lat = item.lat;
            rpcCity.lng = item.lng;
            cityList.add(rpcCity);
        }

        return cityList;
    }


    /**
     * convert AddressInfo to poiBaseInfo
     */
    private RpcPoiBaseInfo convertAddress(AddressInfo poiBaseInfo) {
        // Only position and city are set; every other field of the result keeps its default.
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.lat = poiBaseInfo.lat;
        baseInfo.lng = poiBaseInfo.lng;
        baseInfo.city_id = poiBaseInfo.cityId;
        baseInfo.city_name = poiBaseInfo.cityName;
        return baseInfo;
    }


    /**
     * get current address info.
     *
     * @return current address.
     */
    private RpcPoiBaseInfo getCurAddress() {

        // With no last location, lat and lng stay 0.0, giving the point (0, 0), while the city
        // fields are still filled.
        DIDILocation location = Location.getLastLocation(DIDIApplication.getAppContext());
        double lat = 0.0d;
        double lng = 0.0d;

        if (location != null) {
            lng = location.getLongitude();
            lat = location.getLatitude();
        }

        RpcPoiBaseInfo poiBaseInfo = new RpcPoiBaseInfo();
        poiBaseInfo.lat = lat;
        poiBaseInfo.lng = lng;

        // The city comes from the reverse-location store, not from the location read above, so the
        // two can disagree.
        String city_name = ReverseLocationStore.a().getCityName();
        poiBaseInfo.city_id = ReverseLocationStore.a().c();
        poiBaseInfo.city_name = city_name;

        return poiBaseInfo;
    }

}
