/*
 * Builds the AddressParam for the address suggestion picker and opens it. buildDefaultParam takes
 * the current position from LocationController, the target from ExpressShareStore's from-address
 * (or the current position when absent) and the city from that target; fillCommonParams then adds
 * callbacks, departure time, map type and coordinate type. showAddressPicker starts from these
 * defaults, overrides picker options and opens the picker for the fragment.
 */
package com.zenvinia.onecar.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.map.flow.utils.MapUtil;
import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.mapflow.model.AddressLoginManager;
import com.zenvinia.onecar.lorretro.component.mapflow.model.UserInfoCallback;
import com.zenvinia.onecar.lib.location.LocationController;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.sidebar.setup.model.CommonAddressCallbackImp;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class SugParamFactory {

    public static void showAddressPicker(Fragment fragment, int addressType, int productid, boolean isFromSchema,
                                         String accKey, int requestCode) {
        // The picker needs an attached activity; without one the call returns silently.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }


        AddressParam param = createAddressParam(fragment.getActivity(), addressType);
        // The fields below override the defaults; addressType and accessKeyId are set again with
        // the same values.
        param.addressType = addressType;
        param.productid = productid;
        param.showAllCity = true;
        param.canSelectCity = true;
        param.accKey = accKey;
        // KFConst.productLine must be numeric, otherwise parseInt throws NumberFormatException
        // before the picker opens.
        param.accessKeyId = Integer.parseInt(KFConst.productLine);
        param.setCities(null);
        // Only address type 2 sets hideHomeCompany to false; other types keep the AddressParam
        // default.
        if (param.addressType == 2 ) {
            param.hideHomeCompany = false;
        }
        param.isCrossCity = false;
        param.commonAddressCallback = new CommonAddressCallbackImp();

        // An AddressException is logged. The selection comes back to the fragment under
        // requestCode.
        try {
            DidiAddressApiFactory.createDidiAddress(fragment.getActivity()).openAddress(fragment, param, requestCode);
        } catch (AddressException e) {
            LogUtil.logErrorRemote("showAddressPicker openAddress failed: " + e);
        }
    }


    public static AddressParam createAddressParam(Context context, int addressType) {
        // Logs remotely and delegates; it adds nothing beyond buildDefaultParam.
        LogUtil.logDebugRemote("android_sug_no_default_params_toggle open scarSugNoDefaultParam");
        AddressParam param = buildDefaultParam(context, addressType);
        return param;
    }


    private static AddressParam buildDefaultParam(Context context, int addressType) {

        AddressParam param = new AddressParam();
        param.accessKeyId = Integer.parseInt(KFConst.productLine);

        param.currentAddress = new RpcPoiBaseInfo();
        // Values are read from the LocationController singleton at call time; poi_id takes
        // getAddressDetail().
        param.currentAddress.lat = LocationController.getInstance().getLatitude(context);
        param.currentAddress.lng = LocationController.getInstance().getLongitude(context);
        param.currentAddress.city_id = LocationController.getInstance().getCityId();
        param.currentAddress.city_name = LocationController.getInstance().getCityName();
        param.currentAddress.displayname = LocationController.getInstance().getDisplayName();
        param.currentAddress.address = LocationController.getInstance().getAddressString();
        param.currentAddress.poi_id = LocationController.getInstance().getAddressDetail();

        LogUtil.logDebugRemote("new_currentAddress currentAddress = " + param.currentAddress.toString());


        Address from = ExpressShareStore.getInstance().getFromAddress();

        if (from == null) {
            // The same object, not a copy, so later changes to targetAddress also change
            // currentAddress.
            param.targetAddress = param.currentAddress;
            LogUtil.logErrorRemote("new_targetAddress_null " + param.targetAddress);
        } else {
            param.targetAddress = new RpcPoiBaseInfo();
            param.targetAddress.lat = from.getLatitude();
            param.targetAddress.lng = from.getLongitude();
            param.targetAddress.city_id = from.getCityId();
            param.targetAddress.city_name = from.getCityName();
            param.targetAddress.displayname = from.getDisplayName();
            param.targetAddress.address = from.getAddress();
            param.targetAddress.poi_id = from.getUid();

            LogUtil.logDebugRemote("new_targetAddress_notnull " + param.targetAddress.toString());
        }

        // The city is the from-address city when one exists, otherwise the current one.
        param.city_id = param.targetAddress.city_id;


        fillCommonParams(context, param);

        return param;
    }

    private static void fillCommonParams(Context context, AddressParam param) {
        param.getUserInfoCallback = new UserInfoCallback();
        param.managerCallback = new AddressLoginManager();
        // A stored timestamp of 0 means none was set, so the current time is used; milliseconds
        // are divided by 1000 into a seconds string, e.g. 1234567 ms gives "1234".
        param.departure_time = (FormStore.getInstance().getTimestamp() == 0 ?
                System.currentTimeMillis() : FormStore.getInstance().getTimestamp()) / 1000 + "";
        param.order_type = "0";
        param.mapType = SdkMapTypeHelper.getMapVendorName();
        param.requester_type = "1";

        // Returns after the fixed fields are set, so only coordinate_type is left unset when there
        // is no business context.
        if (GlobalContext.getBusinessContext() == null) {
            return;
        }

        final Map openMap;
        final MapVendor mapVendor;
        openMap = GlobalContext.getBusinessContext().getMap();
        // coordinate_type is set only when both the map and its vendor are non-null.
        if (openMap != null && openMap.getMapVendor() != null) {
            mapVendor = openMap.getMapVendor();
            param.coordinate_type = MapUtil.getCoordType(mapVendor);
        }
    }
}
