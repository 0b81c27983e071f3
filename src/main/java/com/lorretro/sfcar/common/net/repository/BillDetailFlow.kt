package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.endservice.bill.model.KFSFCEndBillCardModel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Emits at most one model and completes empty on failure. Null entries are removed from the
 * caller's map.
 */
internal fun billDetailFlow(params: HashMap<String, Any?>) = flow<KFSFCEndBillCardModel> {
    // drop null values before sending the request
    params.values.removeAll(sequenceOf(null))
    emit(KFSFCOrderApiRepository.sfcApi.pGetBillDetail(params))
}.catch {
    // errors are swallowed; nothing is emitted
}
