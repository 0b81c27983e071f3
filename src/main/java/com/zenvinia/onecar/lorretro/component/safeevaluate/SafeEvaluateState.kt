/*
 * Lists the outcomes the safe-evaluate presenter can emit: a loaded card, a failed submission, or
 * a successful one carrying the rating, the tags and the server texts to display.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate

import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.lorretro.component.safeevaluate.model.SafeEvaluateCardInfoResponse

sealed class SafeEvaluateState : ComponentState {
    data class LoadCardInfoSuccess(var data: SafeEvaluateCardInfoResponse.SafeEvaluateCardInfoData?) : SafeEvaluateState()
    object SubmitFail : SafeEvaluateState()
    data class SubmitSuccess(val rating: Int?, val tags: List<String>, val result: String, val title: String, val noticeText: String) : SafeEvaluateState()
}
