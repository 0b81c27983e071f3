/*
 * Declares the estimate page module for the builder framework, giving its identifier, its scheme
 * and four child builders. build creates the component from the dependency and a new fragment. It
 * then creates an interactor that receives that fragment, and a router that holds the interactor,
 * the child builders and the component.
 */
package com.lorretro.djcar.business.estimate.page

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.estimate.createorder.KFDJCreateOrderBuilder
import com.lorretro.djcar.business.estimate.estimate.KFDJEstimateFormBuilder
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetBuilder
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldBuilder

/**
 * @description KFDJEstimateBuilder: KFDJEstimate 模块 Builder
 */

@Keep
internal class KFDJEstimateBuilder : QUBuilder<KFDJEstimateRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        // This list is passed to the router in build as well as being returned here.
        return listOf<Class<out QUBuilder<*, *, *>>>(
            KFPubMapResetBuilder::class.java,
            KFDJEstimateFormBuilder::class.java,
            KFDJCreateOrderBuilder::class.java,
            KFPubSafetyShieldBuilder::class.java
        )
    }

    override fun identifier(): String {
        return "KFDJEstimateRouting"
    }

    override fun scheme(): String {
        return "kfhxztravel://dj/estimate"
    }

    override fun build(listener: QUListener?): KFDJEstimateRouting {
        val component = KFDJEstimateComponent(dependency)
        val fragment = KFDJEstimateFragment()
        // The as? casts yield null instead of throwing when the listener or dependency is not the
        // estimate-specific type, so the interactor must accept null for either one.
        val intt = KFDJEstimateInteractor(listener as? KFDJEstimateListener, fragment, dependency as? KFDJEstimateDependency)
        val router = KFDJEstimateRouter(intt, childBuilders(), component)
        return router
    }

}
