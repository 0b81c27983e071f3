/*
 * Removes the null-valued entries from the caller's params map in place, then calls
 * pUpdateOrderInfo on the shared sfcApi and returns the reply directly instead of emitting it.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCCreateOrderResponseModel
import com.lorretro.sfcar.foundation.network.KFSFCRequestManager
import kotlin.sequences.sequenceOf

internal suspend fun updateOrderInfo(params: HashMap<String, Any?>): KFSFCCreateOrderResponseModel {
    // Drop parameters whose value is null before sending the request.
    params.values.removeAll(sequenceOf(null))
    // Exceptions from the request are not caught and pass straight to the caller.
    val response = KFSFCOrderApiRepository.sfcApi.pUpdateOrderInfo(params)
    return response
}
