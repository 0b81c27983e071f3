/*
 * Intents for the estimate form: retry a failed estimate, or show a force guide over a nullable
 * list of views.
 */
package com.zenvinia.onecar.lorretro.component.estimateform

import android.view.View
import com.zenvinia.onecar.base.compstate.ComponentIntent

sealed class EstimateFormIntent : ComponentIntent {
    object EstimateRetryIntent : EstimateFormIntent()

    data class ShowForceGuideIntent(val views: List<View>?) : EstimateFormIntent()
}
