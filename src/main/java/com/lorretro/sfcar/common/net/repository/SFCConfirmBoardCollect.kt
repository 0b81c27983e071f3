/*
 * Removes the null-valued entries from the caller's params map in place, calls pSFCConfirmBoard on
 * the shared sfcApi with it, and emits the reply as a successful Result.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.inservice.model.KFSFCInServiceConfirmBtnModel
import kotlinx.coroutines.flow.FlowCollector
import kotlin.sequences.sequenceOf

internal suspend fun FlowCollector<Result<KFSFCInServiceConfirmBtnModel>>.emitSFCConfirmBoard(
    params: HashMap<String, Any?>
) {
    // Drop parameters whose value is null before sending the request.
    params.values.removeAll(sequenceOf(null))
    // If this call throws, nothing is emitted and the exception propagates to the collecting flow.
    val response = KFSFCOrderApiRepository.sfcApi.pSFCConfirmBoard(params)
    emit(Result.success(response))
}
