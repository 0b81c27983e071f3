/*
 * Assembles the estimate-form unit: build wires a component, a new presenter and an interactor
 * into a router, with no child builders, and identifier names the routing type.
 */
package com.lorretro.djcar.business.estimate.estimate

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFDJEstimateFormBuilder : QUBuilder<KFDJEstimateFormRouting,QUDependency,QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFDJEstimateFormRouting"
    }

    override fun build(listener: QUListener?): KFDJEstimateFormRouting {
        val component = KFDJEstimateFormComponent(dependency)
        val presenter = KFDJEstimateFormPresenter()
        // If the listener or dependency does not implement the form-specific interface, the safe
        // casts pass null instead of throwing.
        val interactor = KFDJEstimateFormInteractor(listener as? KFDJEstimateFormListener,presenter,dependency as? KFDJEstimateFormDependency)
        return KFDJEstimateFormRouter(interactor,childBuilders(),component)
    }
}
