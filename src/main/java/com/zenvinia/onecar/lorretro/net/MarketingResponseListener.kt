/*
 * On success, keeps the returned operation card resources and reports them to TrackEventHelper.
 * The error, fail and finish hooks are empty, and subclasses of this open class may override them.
 */
package com.zenvinia.onecar.lorretro.net

import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

open class MarketingResponseListener : ResponseListener<OperationCardResponse>() {
    /**
     * Stays null until a success arrives with non-null data, and each later such success replaces
     * it.
     */
    var resources: List<LorreTroResExtendModel>? = null

    override fun onError(t: OperationCardResponse?) {

    }

    override fun onFail(t: OperationCardResponse?) {

    }

    override fun onFinish(t: OperationCardResponse?) {

    }

    override fun onSuccess(t: OperationCardResponse?) {
        super.onSuccess(t)
        if (t?.data != null) {
            resources = (t.data as OperationCardResponse.OperationCardModel).resources

            TrackEventHelper.fitTrackEventWithList(resources, "kf_mkt_resource_api_st")
        }
    }
}
