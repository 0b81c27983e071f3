/*
 * Batch-address listener whose callbacks each end in throw null, which in Java raises a
 * NullPointerException; onBatchFail first tests NetUtil.isNetworkError, but both branches end the
 * same way.
 */
package com.sdk.address.address.model;

import com.sdk.address.util.NetUtil;
import com.sdk.poibase.homecompany.BatchAddressResult;
import com.sdk.poibase.homecompany.OnBatchAddressListener;

import java.io.IOException;

class DepartureAddressModel$5 implements OnBatchAddressListener {
    @Override
    public void onBatchResult(BatchAddressResult result) {
        throw null;
    }

    @Override
    public void onBatchFail(IOException e) {
        if (NetUtil.isNetworkError(e)) {
            throw null;
        }
        throw null;
    }
}
