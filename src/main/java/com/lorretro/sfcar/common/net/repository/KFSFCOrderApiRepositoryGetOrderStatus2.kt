/*
 * Sends params to sfcApi.fetchOrderStatus and emits the bare model, not a Result, so an exception
 * from that call is not caught here.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.common.net.model.KFSFCOrderStatusModel
import kotlinx.coroutines.flow.FlowCollector

internal class KFSFCOrderApiRepositoryGetOrderStatus2 ( // 参数
    private val params: HashMap<String, Any?>,
) : suspend (FlowCollector<KFSFCOrderStatusModel>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<KFSFCOrderStatusModel>) {
        // Entries with a null value are not sent
        params.values.removeAll(sequenceOf(null))
        collector.emit(KFSFCOrderApiRepository.sfcApi.fetchOrderStatus(params))
    }
}
