/*
 * Requests the p_home_map_p2d resource and parses the reply into an OperationCardModel for the
 * caller's FetchCallback. As a BaseStore, this object also receives events posted by the fetch
 * callback.
 */
package com.zenvinia.sdk.home.model

import android.content.Context
import com.didi.sdk.store.BaseStore
import com.didi.sdk.store.FetchCallback
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.common.http.GeneralRequest

object HomeTopMapStore : BaseStore("framework-HomeTopMapStore") {

    fun fetch(ctx: Context?, callback: FetchCallback<HomeTopMapResourceResponse.OperationCardModel>) {
        // The host comes from the kf.rider.res.host system property when it is set, and from
        // KFConst.RESOURCE_API_HOST otherwise.
        GeneralRequest(ctx, System.getProperty("kf.rider.res.host", KFConst.RESOURCE_API_HOST))
                .fetchResource(ctx, "p_home_map_p2d", callback, HomeTopMapResourceResponse.OperationCardModel::class.java)
    }
}
