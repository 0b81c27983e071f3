/*
 * Takes the result of a history-orders RPC and turns it into a message the store dispatches under
 * the get-history-records action. An I/O failure sends a cancel message, errno 0 sends a response
 * message, and any other errno sends a data message unless
 * SideBarBusinessUtil.redirectToLoginIfNeeded returns true, in which case nothing is dispatched.
 */
package com.zenvinia.sdk.sidebar.history.store;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.sidebar.history.model.HistoryOrdersResponse;
import com.zenvinia.sdk.sidebar.sdk.api.model.CommonDispatchMessage;
import com.zenvinia.sdk.sidebar.util.SideBarBusinessUtil;

import java.io.IOException;

class HistoryRecordStore$1 implements RpcService.Callback<HistoryOrdersResponse> {
    public final HistoryRecordStore store;
    public final FragmentActivity activity;

    public HistoryRecordStore$1(HistoryRecordStore historyRecordStore, FragmentActivity fragmentActivity) {
        this.store = historyRecordStore;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onFailure(IOException iOException) {
        // An I/O failure brings no response body, so listeners get a cancel message instead of
        // data.
        this.store.dispatchMessage("com.didi.passenger.ACTION_GET_HISTORY_RECORDS", CommonDispatchMessage.createCancelMessage());
    }

    @Override
    public final void onSuccess(HistoryOrdersResponse historyOrdersResponse) {
        HistoryOrdersResponse historyOrdersResponse2 = historyOrdersResponse;
        // Only errno 0 takes the response path; any other value, such as 1, goes through the login
        // check first.
        if (historyOrdersResponse2.errno == 0) {
            this.store.dispatchMessage("com.didi.passenger.ACTION_GET_HISTORY_RECORDS", CommonDispatchMessage.createResponseMessage(historyOrdersResponse2));
        } else if (!SideBarBusinessUtil.redirectToLoginIfNeeded(this.activity, historyOrdersResponse2)) {
            this.store.dispatchMessage("com.didi.passenger.ACTION_GET_HISTORY_RECORDS", CommonDispatchMessage.createDataMessage(historyOrdersResponse2));
        }
    }
}
