/*
 * Registers the guide-estimate page under its scheme and identifier, and builds its router from an
 * interactor, a new fragment and a component, listing the estimate-form and create-order builders
 * as children.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.estimate.createorder.KFSFCCreateOrderBuilder
import com.lorretro.sfcar.business.estimate.estimateform.KFSFCEstimateFormBuilder

@Keep
class KFSFCGuideEstimateBuilder : QUBuilder<KFSFCGuideEstimateRouting, QUDependency,
        QUListener>() {

    override fun scheme(): String = "kfhxztravel://sfc/estimate_guide"

    override fun identifier(): String = "KFSFCEstimateGuideRouting"

    override fun build(listener: QUListener?): KFSFCGuideEstimateRouting {
        // The listener and dependency are narrowed with safe casts, so values of other types reach
        // the interactor as null instead of failing here.
        val component = KFSFCGuideEstimateComponent(dependency)
        return KFSFCGuideEstimateRouter(
                KFSFCGuideEstimateInteractor(listener as? KFSFCGuideEstimateListener, KFSFCGuideEstimateFragment(), dependency as? KFSFCGuideEstimateDependency),
                childBuilders(),
                component
        )
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return mutableListOf(KFSFCEstimateFormBuilder::class.java, KFSFCCreateOrderBuilder::class.java)
    }
}
