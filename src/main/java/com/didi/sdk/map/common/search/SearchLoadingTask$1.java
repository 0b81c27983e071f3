/*
 * Handles the result of a destination reverse lookup started for one SearchLoadingTask, holding
 * that task, the operation string and the sug poi it began with. Both callbacks first drop out
 * when the task is no longer the controller's newest. On success it resets the pin marker, records
 * the operation in controller.triggerRgoOperation and passes the result to the task's
 * handleDistanceLegal. On failure it records the operation too, clears SearchLocationStore,
 * dispatches a destination-change event and removes recommend markers, the fence and map elements.
 */
package com.didi.sdk.map.common.search;

import android.os.Bundle;

import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.store.FetchCallback;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;

/**
 * The three fields are fixed at construction, so a callback applies the operation and sug poi its
 * own task started with, not whatever the store holds when the reply arrives.
 */
class SearchLoadingTask$1 implements FetchCallback<DestinationPointInfo> {
    public final SearchLoadingTask task;
    public final String operation;
    public final RpcPoi sugRpcPoi;

    public SearchLoadingTask$1(SearchLoadingTask task, String operation, RpcPoi rpcPoi) {
        this.task = task;
        this.operation = operation;
        this.sugRpcPoi = rpcPoi;

    }

    @Override
    public final void onSuccess(final DestinationPointInfo destinationPointInfo) {
        // The fetch is asynchronous, so a newer task may have started meanwhile; only a task whose
        // id still equals the controller's last loading task id may change the map.
        if (!task.isLatestTask()) {
            L.i("SearchLoadingTask", "isLatestTask2 == false return");
            return;
        }
        if (task.controller.getHpCommonPoiMarker() != null) {
            task.controller.getHpCommonPoiMarker().setNormal();
        }
        task.controller.triggerRgoOperation = this.operation;
        L.i("SearchLoadingTask", "onSuccess handleDistancelegal op=" + this.operation);

        // The check runs again just before the hand-off, and handleDistanceLegal checks once more
        // itself.
        if (!task.isLatestTask()) {
            L.i("SearchLoadingTask", "checkDistance taskid is same operation: " + this.operation);
            return;
        }
        task.handleDistanceLegal(this.operation, this.sugRpcPoi, destinationPointInfo);

    }

    @Override
    public final void onFail(int error) {
        L.e("SearchLoadingTask", "reverseDestinationLocation failed error code %d", error);

        if (!task.isLatestTask()) {
            return;
        }

        task.controller.triggerRgoOperation = this.operation;
        if (task.controller.getHpCommonPoiMarker() != null) {
            task.controller.getHpCommonPoiMarker().setNormal();//反查失败，图钉返回同一个variant
        }

        // The store is cleared before the event goes out, and the event carries code 2, the pin
        // position and the operation under "operation_key".
        SearchLocationStore.getInstance().clear();
        L.i("SearchLoadingTask", "reverseDestinationLocation onFail op=" + this.operation);
        DefaultEvent loadingEvent = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS", 2, task.latLngInfo.latLng);
        Bundle bundle = new Bundle();
        bundle.putString("operation_key", this.operation);
        loadingEvent.extras = bundle;
        SearchLocationStore.getInstance().dispatchEvent(loadingEvent);
        // All three removals run so that nothing drawn by an earlier lookup stays on the map after
        // a failed one.
        task.controller.getRecommendMarkerController().removeRecommendMarks();
        task.controller.getCommonFenceController().removeFence();
        task.controller.mapElementController.removeAllElements();
    }
}
