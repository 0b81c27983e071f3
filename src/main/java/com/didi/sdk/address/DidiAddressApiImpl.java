/*
 * Opens the address-selection screen. After checking the parameters, it starts AddressActivity for
 * a result, carrying them as an intent extra, with a bottom-in enter animation.
 */
package com.didi.sdk.address;

import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.AddressException;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.view.AddressActivity;
import com.didi.sdk.address.util.ParamUtil;
import com.zenvinia.rider.R;

class DidiAddressApiImpl implements IDidiAddressApi {

    private DidiAddressTheme mTheme = null;

    private DidiAddressApiImpl(DidiAddressTheme theme) {
        mTheme = null;
    }

    DidiAddressApiImpl() {
        this(null);
    }

    @Override
    public final void openAddress(Activity activity, AddressParam addressParam, int requestCode) throws AddressException {
        // The three-argument form always asks for the single-top, clear-top launch.
        openAddress(activity, addressParam, requestCode, true);
    }

    @Override
    public final void openAddress(Activity activity, AddressParam addressParam, int requestCode, boolean isLaunchTask) throws AddressException {
        // A null activity is ignored silently, so no result will come back for requestCode.
        if (null == activity) {
            return;
        }
        // Validation runs before the intent is built, so if it throws, no activity starts.
        ParamUtil.checkAddressParam(addressParam);
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("ExtraAddressParam", addressParam);
        if (null != mTheme) {
            intent.putExtra("extraTheme", mTheme);
        }
        if (isLaunchTask) {
            // With both flags, an AddressActivity already in the task is reused and the activities
            // above it are cleared, instead of a new instance being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        // An exit animation of 0 means the calling activity gets no exit animation.
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }
}
