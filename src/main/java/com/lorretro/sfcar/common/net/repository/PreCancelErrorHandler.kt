/*
 * Emits any throwable downstream as a failed Result, so pre-cancel collectors receive errors as
 * values.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.waitservice.waitcancel.model.KFSFCPreCancelOrderModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Result<KFSFCPreCancelOrderModel>>.onPreCancelError(e: Throwable) {
    when (e) {
        else -> emit(Result.failure(e))
    }
}
