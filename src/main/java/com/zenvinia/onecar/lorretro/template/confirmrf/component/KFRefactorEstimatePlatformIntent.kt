/*
 * Declares the single intent: a retry of the estimate, whose isLogin flag is false unless given.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.component

import com.zenvinia.onecar.base.compstate.ComponentIntent

sealed class KFRefactorEstimatePlatformIntent : ComponentIntent {
    data class EstimateRetryIntent(val isLogin: Boolean = false): KFRefactorEstimatePlatformIntent()
}
