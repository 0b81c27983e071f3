/*
 * Adapts a ResultCallback to an IReverseListener. success casts its payload to ReverseResult and
 * failure passes the IOException on. Each is forwarded only when the listener field has been set;
 * otherwise the result is dropped.
 */
package com.didi.sdk.map.mapbusiness;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.map.mapbusiness.reverselocation.IReverseListener;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;

import java.io.IOException;

class DidiMapBusinessApiImpl$1 extends ResultCallback {

    IReverseListener listener;

    @Override

    public void success(Object obj) {
        // A payload of any other type throws ClassCastException here.
        this.deliverResult((ReverseResult) obj);
    }

    private void deliverResult(ReverseResult result) {
        if(listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override

    public void failure(IOException exception) {
        if(listener != null) {
            listener.onFailure(exception);
        }
    }
}
