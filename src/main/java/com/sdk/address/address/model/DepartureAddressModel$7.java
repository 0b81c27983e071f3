/*
 * Listener for HttpResultBase responses; onSuccess and onFail have empty bodies, so the result and
 * any IOException are ignored.
 */
package com.sdk.address.address.model;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;

import java.io.IOException;

class DepartureAddressModel$7 implements IHttpListener<HttpResultBase> {
    @Override
    public void onSuccess(HttpResultBase result) {

    }

    @Override
    public void onFail(IOException e) {

    }
}
