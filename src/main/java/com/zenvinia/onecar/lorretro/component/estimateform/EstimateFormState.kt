/*
 * States the estimate form can render: loading, and predicted info carrying an emotion, text and
 * background URL. There is also a failure with optional retry text, text and URL, a bottom padding
 * change, views to add, and a force-guide index.
 */
package com.zenvinia.onecar.lorretro.component.estimateform

import android.view.View
import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.sdk.misconfig.model.NewUserEmotion

sealed class EstimateFormState : ComponentState {

    object EstimateLoading : EstimateFormState()

    data class PredictInfoChanged(
        val userEmotion: NewUserEmotion?,
        val text: String?,
        val bgUrl: String?
    ) : EstimateFormState()

    /**
     * Every field defaults to null, so EstimateFail() alone is a valid failure state.
     */
    data class EstimateFail(val retryText: String? = null, val text: String? = null, val url: String? = null): EstimateFormState()

    data class ButtonHeightChanged(val bottomPadding: Int) : EstimateFormState()

    data class AddItemViews(var views: List<View>) : EstimateFormState()

    data class GetForceGuideView(var index: Int) : EstimateFormState()
}
