/*
 * Error hook on collectors of cut-fee card models, matching the given throwable in a when
 * expression.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.endservice.cutfee.model.KFSFCEndCutFeeCardModel
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<KFSFCEndCutFeeCardModel>.onCutFareError(e: Throwable) {
    when (e) {
    }
}
