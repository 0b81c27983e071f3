package com.zenvinia.sdk.home.model

import com.didi.sdk.event.DefaultEvent
import com.didi.sdk.store.FetchCallback

class HomeTopMapFetchCallback : FetchCallback<HomeTopMapResourceResponse.OperationCardModel> {
    override fun onSuccess(data: HomeTopMapResourceResponse.OperationCardModel?) {
        dispatchModel(data)
    }

    override fun onFail(errno: Int) {
        // errors are ignored
    }

    // Posts the fetched model to the store's subscribers as an event
    private fun dispatchModel(data: HomeTopMapResourceResponse.OperationCardModel?) {
        // data may be null and is posted unchanged, so subscribers must handle a null model.
        val event = DefaultEvent("", 0, 0, 0, data)
        HomeTopMapStore.post(event)
    }
}
