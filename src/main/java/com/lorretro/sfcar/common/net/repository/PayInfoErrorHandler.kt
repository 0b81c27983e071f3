/*
 * Error hook on prepay-model collectors, matching the given throwable in a when expression.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCPrepayModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<KFSFCPrepayModel>.onPayInfoError(e: Throwable) {
    when (e) {
    }
}
