/*
 * Strips null-valued entries from the caller's parameter map in place, then calls the new-order
 * API inside the request manager's scope and returns the created-order response.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCCreateOrderResponseModel
import com.lorretro.sfcar.foundation.network.KFSFCRequestManager

suspend fun createNewOrder(param: HashMap<String, Any?>): KFSFCCreateOrderResponseModel {
    // drop null values before sending the request
    param.values.removeAll(sequenceOf(null))
    return with(KFSFCRequestManager) {
        KFSFCOrderApiRepository.sfcApi.pKFNewOrder(param)
    }
}
