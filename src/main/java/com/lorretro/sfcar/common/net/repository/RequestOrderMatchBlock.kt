/*
 * Requests order match info with null-valued params removed. The raw response is parsed into a new
 * match model, with parse resolved through the request manager's scope.
 */
package com.lorretro.sfcar.common.net.repository

import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.foundation.network.KFSFCRequestManager
import kotlin.sequences.sequenceOf

internal suspend inline fun requestOrderMatchBlock(
    param: HashMap<String, Any?>,
): KFSFCMatchInfoModel = with(KFSFCRequestManager) {
    KFSFCMatchInfoModel().apply {
        parse(KFSFCOrderApiRepository.sfcApi.requestOrderMatch(
            param.apply {
                values.removeAll(sequenceOf(null))
            }
        ))
    }
}
