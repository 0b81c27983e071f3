/*
 * Contract for launching address selection, with the result returned through the activity's
 * request code.
 */
package com.didi.sdk.address;

import com.sdk.address.address.AddressException;

import android.app.Activity;

import com.didi.sdk.address.address.AddressParam;

public interface IDidiAddressApi {
    void openAddress(Activity activity, AddressParam param, int requestCode) throws AddressException;

     /**
      * isLaunch chooses whether the single-top, clear-top launch flags are applied.
      */
     void openAddress(Activity activity, AddressParam param, int requestCode, boolean  isLaunch) throws AddressException;

}
