/*
 * Emits a thrown Throwable as Result.failure to the order detail collector, turning the error into
 * a value instead of rethrowing it.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

internal class KFSFCOrderApiRepositoryGetOrderDetail3 :
    suspend (FlowCollector<Result<KFSFCOrderDetailModel>>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Result<KFSFCOrderDetailModel>>, e: Throwable) {
        collector.emit(Result.failure(e))
    }
}
