package com.sdk.poibase;

import android.content.Intent;

/** Stands in for the missing callback that receives the address page's result. */
public interface AddressResultCallback {
    void onResult(int requestCode, int resultCode, Intent data);
}
