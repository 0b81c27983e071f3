/*
 * Sends params, which may be null, to sfcApi.pGetOrderDetail and emits the reply as
 * Result.success.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

internal class KFSFCOrderApiRepositoryGetOrderDetail2(
    private val params: HashMap<String, Any?>?,
) : suspend (FlowCollector<Result<KFSFCOrderDetailModel>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Result<KFSFCOrderDetailModel>>) {
        // Entries with a null value are not sent
        params?.values?.removeAll(sequenceOf(null))
        collector.emit(Result.success(KFSFCOrderApiRepository.sfcApi.pGetOrderDetail(params)))
    }
}
