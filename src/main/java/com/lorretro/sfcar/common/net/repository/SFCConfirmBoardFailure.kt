/*
 * Emits the given throwable as a failed Result to a collector of KFSFCInServiceConfirmBtnModel
 * results, so the error reaches the consumer as a value.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.inservice.model.KFSFCInServiceConfirmBtnModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Result<KFSFCInServiceConfirmBtnModel>>.emitSFCConfirmBoardFailure(e: Throwable) {
    emit(Result.failure(e))
}
