/*
 * Types the shared base response with the cancel-order payload; clone only defers to the base
 * class.
 */
package com.lorretro.djcar.business.waitservice.waitcancel.model

import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

class KFDJCancelOrderResponse : KFPubBaseResponse<KFDJCancelOrderModel>() {
    override fun clone(): Any {
        return super.clone()
    }
}
