/*
 * Sends params to sfcApi.getSFCUnfinishedOrder and emits the reply as Result.success to the given
 * collector.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.home.progressorder.model.KFSFCOrderUnfinishedModel
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

internal class KFSFCOrderApiRepositoryGetUnfinishedOrder2( // 参数
    private val params: HashMap<String, Any?>,
) : suspend (FlowCollector<Result<KFSFCOrderUnfinishedModel>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Result<KFSFCOrderUnfinishedModel>>) {
        // Entries with a null value are not sent
        params.values.removeAll(sequenceOf(null))
        collector.emit(Result.success(KFSFCOrderApiRepository.sfcApi.getSFCUnfinishedOrder(params)))
    }
}
