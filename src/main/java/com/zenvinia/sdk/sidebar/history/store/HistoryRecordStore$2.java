/*
 * Takes the result of a delete-history-records RPC and sends the store one message under the
 * delete action, or none. Failure goes through a() as a cancel message, errno 0 becomes a response
 * message, and any other errno becomes a data message unless the login check returns true.
 */
package com.zenvinia.sdk.sidebar.history.store;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.push.http.BaseObject;
import com.zenvinia.sdk.sidebar.sdk.api.model.CommonDispatchMessage;
import com.zenvinia.sdk.sidebar.util.SideBarBusinessUtil;

import java.io.IOException;

class HistoryRecordStore$2 implements RpcService.Callback<BaseObject> {
    public final HistoryRecordStore store;
    public final FragmentActivity activity;

    public HistoryRecordStore$2(HistoryRecordStore historyRecordStore, FragmentActivity fragmentActivity) {
        this.store = historyRecordStore;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onFailure(IOException iOException) {
        // The cancel dispatch lives in a(), so a() also works as the failure handler when called
        // directly.
        a(iOException);
    }

    public final void a(IOException iOException) {
        this.store.dispatchMessage("com.didi.passenger.ACTION_DELETE_HISTORY_RECORDS", CommonDispatchMessage.createCancelMessage());
    }

    @Override
    public final void onSuccess(BaseObject baseObject) {
        BaseObject baseObject2 = baseObject;
        if (baseObject2.errno == 0) {
            this.store.dispatchMessage("com.didi.passenger.ACTION_DELETE_HISTORY_RECORDS", CommonDispatchMessage.createResponseMessage(baseObject2));
        } else if (!SideBarBusinessUtil.redirectToLoginIfNeeded(this.activity, baseObject2)) {
            this.store.dispatchMessage("com.didi.passenger.ACTION_DELETE_HISTORY_RECORDS", CommonDispatchMessage.createDataMessage(baseObject2));
        }
    }
}
