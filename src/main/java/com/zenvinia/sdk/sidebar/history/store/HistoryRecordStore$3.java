/*
 * Turns the result of an order-session-ids request into one store event under the
 * "ACTION_GET_ORDER_SESSIONIDS" action. A network failure dispatches a failure message, errno 0
 * dispatches a success message carrying the response, and any other errno is first offered to
 * SideBarBusinessUtil.handleBusinessError. An error message is dispatched only when that handler
 * returns false. The context and store fields have no initializer, so whoever creates the callback
 * must assign both before it fires.
 */
package com.zenvinia.sdk.sidebar.history.store;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.sidebar.history.model.OrderSessionIdsResponse;
import com.zenvinia.sdk.sidebar.sdk.api.model.CommonDispatchMessage;
import com.zenvinia.sdk.sidebar.util.SideBarBusinessUtil;

import java.io.IOException;

class HistoryRecordStore$3 implements RpcService.Callback {
    Context context;
    HistoryRecordStore store;
    
    @Override
    public void onFailure(IOException e)
    {
        this.store.dispatch("com.didi.passenger.ACTION_GET_ORDER_SESSIONIDS", CommonDispatchMessage.failureMessage(null));
    }
    
    @Override
    public void onSuccess(Object result)
    {
        // The cast assumes the RPC layer delivers an OrderSessionIdsResponse; any other type
        // throws ClassCastException here.
        handleResponse((OrderSessionIdsResponse) result);
    }

    private void handleResponse(OrderSessionIdsResponse response)
    {
        if (response.errno == 0)
        {
            this.store.dispatch("com.didi.passenger.ACTION_GET_ORDER_SESSIONIDS", CommonDispatchMessage.successMessage(response));
            return;
        }
        // A true return means the business handler consumed the error, so no event is dispatched
        // and listeners hear nothing for this request.
        if (SideBarBusinessUtil.handleBusinessError(this.context, response)) {
            return;
        }
        this.store.dispatch("com.didi.passenger.ACTION_GET_ORDER_SESSIONIDS", CommonDispatchMessage.errorMessage(response));
    }
}
