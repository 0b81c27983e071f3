package com.sdk.poibase;

import com.sdk.address.address.AddressResult;

/** Told of the address the user confirmed on a poi page, besides the page's result intent. */
public interface AddressSelectCallback {
    void onAddressSelect(AddressResult result);
}
