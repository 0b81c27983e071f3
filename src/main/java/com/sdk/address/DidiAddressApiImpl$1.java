/*
 * Adapts a common-address request result to the caller's ResultCallback: onResult casts to
 * RpcCommon and passes on its commonAddresses, and onRequestFailed forwards the IOException.
 */
package com.sdk.address;

import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.common.RpcCommon;

import java.io.IOException;

class DidiAddressApiImpl$1 extends ResultCallback {
    ResultCallback callback;

    @Override
    public final void onResult(Object result) {
        this.onCommonLoaded((RpcCommon) result);
    }

    private void onCommonLoaded(RpcCommon response) {
        // A null response is reported as success with null, not as a failure; with no callback
        // set, both outcomes are dropped.
        if (response == null) {
            if (this.callback != null) {
                this.callback.onSuccess(null);
            }
        } else if (this.callback != null) {
            this.callback.onSuccess(response.commonAddresses);
        }

    }

    @Override
    public final void onRequestFailed(IOException exception) {
        if (this.callback != null) {
            this.callback.onFailure(exception);
        }

    }
}
