/*
 * Lists the states the estimate platform can be put in: loading, a partner list with footer text,
 * diversion tabs, failure, an unsupported-stopover dialogue and bottom padding.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.component

import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateInterceptDialogueInfo
import com.zenvinia.sdk.business.lawpop.diversion.model.GuideModel
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel

sealed class KFRefactorEstimatePlatformState : ComponentState {
    /**
     * An object because loading carries no data, so every use is the same instance.
     */
    object EstimateLoading : KFRefactorEstimatePlatformState()

    data class SetCarPartner(val carPartners: List<CarPartner>, val footerText: String?) : KFRefactorEstimatePlatformState()

    data class SetDiversion(val tabModelList: ArrayList<TabModel>?, val guideModel: GuideModel?) : KFRefactorEstimatePlatformState()

    /**
     * Every field has a default, so EstimateFail() with no arguments is a valid state with all
     * texts null and isLogin false.
     */
    data class EstimateFail(
        val retryText: String? = null,
        val text: String? = null,
        val url: String? = null,
        val isLogin: Boolean = false
    ) : KFRefactorEstimatePlatformState()

    data class SetStopoverNotSupport(val interceptDialogueInfo: KFEstimateInterceptDialogueInfo) : KFRefactorEstimatePlatformState()

    data class SetPaddingBottom(val paddingBottom: Int) : KFRefactorEstimatePlatformState()
}
