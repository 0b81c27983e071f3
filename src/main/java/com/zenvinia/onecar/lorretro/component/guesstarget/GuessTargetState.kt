/*
 * The outcomes of a recommendation request. Success may carry null data, which the view hides.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget

import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.lorretro.component.guesstarget.model.RecommendResponseData

sealed class GuessTargetState : ComponentState {

    data class LoadTargetSuccess(val data: RecommendResponseData?) : GuessTargetState()

    object LoadTargetFail : GuessTargetState()
}
