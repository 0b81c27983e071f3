/*
 * Loads order detail and passes the response to convert, with a fresh KFDJOrderDetailModel as its
 * argument.
 */
package com.lorretro.djcar.common.net.repository

import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.pubmodule.foundation.network.KFPubRequestManager

internal suspend fun getOrderDetail(params: HashMap<String, Any?>?): KFDJOrderDetailModel {
    // A null map skips the null-stripping and reaches getOrderDetail as null, while a non-null map
    // is cleaned in place.
    return params?.apply {
        values.removeAll(sequenceOf(null))
    }.let { tempParam ->
        with(KFPubRequestManager) {
            KFDJOrderApiRepository.postTripApi.getOrderDetail(tempParam).convert(KFDJOrderDetailModel())
        }
    }
}
