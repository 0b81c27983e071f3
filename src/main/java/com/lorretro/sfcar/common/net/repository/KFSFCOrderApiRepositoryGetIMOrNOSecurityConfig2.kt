/*
 * Sends params to sfcApi.getIMOrNOSecurityConfig and emits the reply as Result.success to the
 * given collector.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.common.im.model.KFSFCIMOrNOSecurity
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

internal class KFSFCOrderApiRepositoryGetIMOrNOSecurityConfig2(private val params: HashMap<String, Any?>) :
    suspend (FlowCollector<Result<KFSFCIMOrNOSecurity>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Result<KFSFCIMOrNOSecurity>>) {
        // Entries with a null value are not sent
        params.values.removeAll(sequenceOf(null))
        collector.emit(Result.success(KFSFCOrderApiRepository.sfcApi.getIMOrNOSecurityConfig(params)))
    }
}
