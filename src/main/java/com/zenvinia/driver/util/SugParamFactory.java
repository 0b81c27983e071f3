/*
 * Builds the parameter object for an address-search screen and opens it from a fragment. Driver
 * phone, token and ID are supplied through a callback object that reads them from
 * DriverInfoService on each call rather than copying them. City, product and access key come from
 * the current POI and business settings.
 */
package com.zenvinia.driver.util;

import androidx.fragment.app.Fragment;

import com.didi.sdk.business.api.BusinessInfoService;
import com.didi.sdk.business.api.DriverInfoService;
import com.didi.sdk.business.api.LogService;
import com.zenvinia.driver.psg.DriverTheOne;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;

import java.io.Serializable;

public class SugParamFactory {
    /**
     * Each getter queries DriverInfoService at call time, so credentials changed after the search
     * opens are still picked up.
     */
    private static class GetUserInfoCallback implements AddressGetUserInfoCallback, Serializable {
        @Override
        public String getPhoneNumber() {
            return DriverInfoService.getInstance().getDriverPhone();
        }

        @Override
        public String getToken() {
            return DriverInfoService.getInstance().getDriverToken();
        }

        @Override
        public String getUid() {
            return DriverInfoService.getInstance().getDriverId();
        }

        private GetUserInfoCallback() {
        }
    }

    /**
     * Does nothing when the fragment is null or has no activity. An AddressException from the
     * launch is logged.
     */
    public static void startSearch(Fragment fragment, String searchHint, int addressType, int requestCode) {
        if (fragment != null && fragment.getActivity() != null) {
            AddressParam addressParam = new AddressParam();
            addressParam.getUserInfoCallback = new GetUserInfoCallback();
            addressParam.mapType = "dmap";
            // The same POI object serves as both current and target address, and its city fills
            // city_id below.
            addressParam.targetAddress = addressParam.currentAddress = DriverTheOne.INSTANCE.getPoiBaseInfo();
            addressParam.searchHint = searchHint;
            addressParam.requester_type = "2";
            addressParam.accKey = "YOUR_ACC_KEY";
            // A non-numeric business ID or key throws NumberFormatException from parseInt, which
            // is not caught here.
            addressParam.productid = Integer.parseInt(BusinessInfoService.getInstance().getBusinessId());
            addressParam.lang = "zh-CN";
            addressParam.coordinate_type = "gcj02";
            // The city of the current address; 0 when there is none.
            addressParam.city_id = addressParam.currentAddress != null ? addressParam.currentAddress.city_id : 0;
            addressParam.accessKeyId = Integer.parseInt(BusinessInfoService.getInstance().getBusinessKey());
            addressParam.addressType = addressType;
            addressParam.hideHomeCompany = true;
            addressParam.showAllCity = true;
            addressParam.canSelectCity = true;
            addressParam.isCrossCity = false;
            addressParam.order_type = "1";
            addressParam.departure_time = "1";
            try {
                // The fragment and requestCode are handed to the address API so it can open the
                // screen from that fragment under that code.
                DidiAddressApiFactory.createApi(fragment.getActivity()).openAddress(fragment, addressParam, requestCode);
            } catch (AddressException e) {
                LogService.getInstance().logInfo("SugParamFactory", "startSearch openAddress failed:" + e);
            }
        }
    }
}
