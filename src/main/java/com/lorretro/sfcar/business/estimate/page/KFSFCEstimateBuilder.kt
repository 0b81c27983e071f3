/*
 * Assembles the estimate page. build creates a component from the injected dependency, a fragment
 * as the view, and an interactor, then wraps them in a router together with the child builder
 * classes. scheme and identifier give the route string and the routing name for this page.
 */
package com.lorretro.sfcar.business.estimate.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldBuilder
import com.lorretro.sfcar.business.estimate.createorder.KFSFCCreateOrderBuilder
import com.lorretro.sfcar.business.estimate.estimateform.KFSFCEstimateFormBuilder
import com.lorretro.sfcar.common.mapbubble.KFSFCMapBubbleBuilder
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetBuilder

@Keep
class KFSFCEstimateBuilder : QUBuilder<KFSFCEstimateRouting, QUDependency, QUListener>() {

    override fun build(listener: QUListener?): KFSFCEstimateRouting {
        val component = KFSFCEstimateComponent(dependency)
        val view = KFSFCEstimateFragment()
        // The as? casts give null instead of throwing when the listener or dependency is not the
        // estimate-specific type, so the interactor must handle either being null.
        val interactor = KFSFCEstimateInteractor(listener as? KFSFCEstimateListener, view, dependency as? KFSFCEstimateDependency)
        return KFSFCEstimateRouter(interactor, childBuilders(), component)
    }

    /**
     * The router gets these five builder classes to create the child modules attached under the
     * estimate page.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFSFCMapResetBuilder::class.java,
            KFSFCEstimateFormBuilder::class.java,
            KFSFCCreateOrderBuilder::class.java,
            KFSFCMapBubbleBuilder::class.java,
            KFSFCSafetyShieldBuilder::class.java
        )
    }

    override fun scheme(): String {
        return "kfhxztravel://sfc/estimate"
    }

    override fun identifier(): String {
        return "KFSFCEstimateRouting"
    }
}
