/*
 * Relays a reportPoi reply to a ResultCallback: success goes to onResult with the HttpResultBase
 * and failure goes to onFailure with the IOException. A null callback makes both do nothing.
 */
package com.sdk.address.address.model;

import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;

import java.io.IOException;

class DepartureAddressModel$8 implements IHttpListener<HttpResultBase> {
    public final ResultCallback callback;

    public DepartureAddressModel$8(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(HttpResultBase httpResultBase) {
        if (callback != null) {
            callback.onResult(httpResultBase);
        }
    }

    @Override
    public void onFail(IOException e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }
}
