/*
 * Types the shared base response with the pre-cancel prompt payload; clone only defers to the base
 * class.
 */
package com.lorretro.djcar.business.waitservice.waitcancel.model

import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

class KFDJPreCancelOrderResponse : KFPubBaseResponse<KFDJPreCancelOrderModel>() {
    override fun clone(): Any {
        return super.clone()
    }
}
