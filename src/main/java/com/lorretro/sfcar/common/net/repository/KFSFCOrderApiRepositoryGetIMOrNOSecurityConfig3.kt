/*
 * Wraps a thrown Throwable in Result.failure and emits it to the given collector, so downstream
 * code sees the error as a value rather than as an exception.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.common.im.model.KFSFCIMOrNOSecurity
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Result

internal class KFSFCOrderApiRepositoryGetIMOrNOSecurityConfig3 :
    suspend (FlowCollector<Result<KFSFCIMOrNOSecurity>>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Result<KFSFCIMOrNOSecurity>>, e: Throwable) {
        collector.emit(Result.failure(e))
    }
}
