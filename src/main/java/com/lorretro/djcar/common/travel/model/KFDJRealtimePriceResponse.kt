/*
 * Response envelope whose data payload is KFDJRealtimePriceModel; clone only delegates to the base
 * class.
 */
package com.lorretro.djcar.common.travel.model

import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

class KFDJRealtimePriceResponse: KFPubBaseResponse<KFDJRealtimePriceModel>() {
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
