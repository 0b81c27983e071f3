/*
 * IHttpListener for RpcRecSug responses whose onSuccess and onFail bodies are empty, ignoring both
 * the response and the IOException.
 */
package com.sdk.address.address.model;

import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;

class DepartureAddressModel$4 implements IHttpListener<RpcRecSug> {
    @Override
    public void onSuccess(RpcRecSug rpcRecSug) {

    }

    @Override
    public void onFail(IOException e) {

    }
}
